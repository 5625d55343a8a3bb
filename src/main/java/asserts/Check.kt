package asserts

object Check {
  /** The error for a broken internal invariant, for the caller to throw. */
  @JvmStatic
  fun fail(message: String): Throwable = IllegalStateException("Internal invariant broken: $message")
}
