package crashshield

/** The same kill switch as guard.CrashShield, under the names this package's callers use. */
object CrashShield {
    fun isDisabled(owner: Any) = guard.CrashShield.isDisabled(owner)

    fun handleThrowable(owner: Any, error: Throwable) = guard.CrashShield.handle(owner, error)
}
