/*
 * An empty class. InstrumentRegistry keeps a list of its instances.
 */
package events;

public class EventListener {
}
