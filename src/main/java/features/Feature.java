/*
 * Report kinds. Each constant's name is its key in the settings' features object.
 */
package features;

public enum Feature {
    CrashReport,
    ErrorReport,
    AnrReport
}
