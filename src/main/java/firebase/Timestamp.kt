/*
 * A timestamp held as a java.util.Date field.
 */
package firebase

import java.util.Date

class Timestamp(@JvmField val date: Date)
