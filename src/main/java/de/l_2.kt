package de

/** Reply callback: receives the success value, or an [sd.f_2] on failure. */
typealias l_2 = (Any?) -> Unit
