// Stand-in for the SignalR Java client's HubProxy: calls the methods of one hub and keeps the handlers of its events.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import microsoft.aspnet.signalr.client.Action;

/**
 * Sends hub method calls through its HubConnection and keeps, per event name, a list of handlers
 * that dispatch runs in the order they were added.
 */
public class HubProxy {

    private final HubConnection connection;
    final String hubName;
    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();

    HubProxy(HubConnection connection, String hubName) {
        this.connection = connection;
        this.hubName = hubName;
    }

    public CompletableFuture<Void> invoke(String method, Object... args) {
        return connection.send(hubName, method, args);
    }

    public Subscription subscribe(String eventName) {
        return subscriptions.computeIfAbsent(eventName, name -> new Subscription());
    }

    void dispatch(String eventName, JsonElement[] args) throws Exception {
        for (Action<JsonElement[]> handler : subscribe(eventName).handlers) {
            handler.run(args);
        }
    }

    // The handlers of one hub event.
    public static class Subscription {

        private final List<Action<JsonElement[]>> handlers = new CopyOnWriteArrayList<>();

        public void addReceivedHandler(Action<JsonElement[]> handler) {
            handlers.add(handler);
        }
    }
}
