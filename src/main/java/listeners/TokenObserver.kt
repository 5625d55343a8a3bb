package listeners

/** A stream of token events to the UI engine. */
class TokenObserver(@JvmField val sink: sinks.Callback)
