package ea;

/**
 * The source of a kind 23 holder's entries.
 */
public interface EntrySource {
}
