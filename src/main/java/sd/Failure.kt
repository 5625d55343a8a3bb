/*
 * Holds a throwable as a plain value object.
 */
package sd

class Failure(val exception: Throwable)
