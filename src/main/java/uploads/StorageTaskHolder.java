/*
 * Task state with a volatile closed flag that other threads see, and two distinct monitor objects
 * for resume and pause.
 */
package uploads;

public final class StorageTaskHolder {
    public volatile boolean closed;
    public final Object resumeLock = new Object();
    public final Object pauseLock = new Object();
}
