/*
 * A unit of database work that returns its result as an Object.
 */
package guard;

public interface GuardedTask {
    Object runDatabaseTask();
}
