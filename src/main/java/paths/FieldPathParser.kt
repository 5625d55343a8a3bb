package paths

object FieldPathParser {
  /** Dotted field paths from the plugin's paths, each a list of segments or one string. */
  @JvmStatic
  fun parse(paths: List<*>) = paths.map { if (it is List<*>) it.joinToString(".") else it.toString() }
}
