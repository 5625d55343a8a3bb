package app.dispatch2

/** Holds the player whose events are sent to its listeners. */
class PlayerHolder(@JvmField val player: PlayerImpl)
