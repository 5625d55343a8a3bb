package m;

/**
 * The state a kind 3 holder keeps beside its channel.
 */
public final class ChannelState {
}
