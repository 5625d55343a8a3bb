/*
 * Holds the device SDK level in a mutable static field, read from Build.VERSION when the class is
 * initialized.
 */
package util;

public final class Platform {
    public static int SDK_INT = android.os.Build.VERSION.SDK_INT;
}
