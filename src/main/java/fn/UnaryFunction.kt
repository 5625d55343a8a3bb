/*
 * A fun interface, so a Kotlin lambda can stand for it.
 */
package fn

fun interface UnaryFunction {
  fun invoke(value: Any?): Any?
}
