package ordinals

/** The plugin's write types, in the order of their codes. */
enum class OperationType {
  GET, UPDATE, SET, DELETE;

  companion object {
    /** The ordinal of the type with this code, or -1 for an unknown code. */
    @JvmStatic
    fun ordinalOf(type: Int) = values().getOrNull(type)?.ordinal ?: -1
  }
}
