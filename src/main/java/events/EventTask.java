/*
 * Fetches the cloud-bridge settings with a GET under the SDK's path prefix. The stored kind is
 * never read by run, so every instance makes this same request.
 */
package events;

/** Background SDK work; kind 4 fetches the cloud-bridge settings. */
public final class EventTask implements Runnable {
    public final int kind;

    public EventTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        new sdk.ApiRequest(null, sdk.SdkCore.getPathPrefix() + "/cloudbridge_settings", null, sdk.RequestMethod.GET,
                new callbacks.RequestCallback(0)).execute();
    }
}
