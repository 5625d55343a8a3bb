package core;

/** A client operation run on the client's queue: 2 turns the network off, 3 turns it on. */
public final class ClientTask implements Runnable {
    private final StoreClient client;
    private final int index;

    public ClientTask(StoreClient client, int index) {
        this.client = client;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 2) {
            client.syncState.remoteStore.disableNetwork();
        } else {
            client.syncState.remoteStore.enableNetwork();
        }
    }
}
