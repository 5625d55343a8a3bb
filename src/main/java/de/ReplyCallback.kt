package de

/** Reply callback: receives the success value, or an [sd.Failure] on failure. */
typealias ReplyCallback = (Any?) -> Unit
