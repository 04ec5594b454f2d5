// Stand-in for the SignalR Java client's Subscription: the handlers of one hub event.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import microsoft.aspnet.signalr.client.Action;

public class Subscription {

    private final List<Action<JsonElement[]>> handlers = new CopyOnWriteArrayList<>();

    public void addReceivedHandler(Action<JsonElement[]> handler) {
        handlers.add(handler);
    }

    void onReceived(JsonElement[] args) throws Exception {
        for (Action<JsonElement[]> handler : handlers) {
            handler.run(args);
        }
    }
}
