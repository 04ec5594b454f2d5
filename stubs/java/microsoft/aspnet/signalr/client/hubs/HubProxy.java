// Stand-in for the SignalR Java client's HubProxy: calls hub methods and keeps the subscriptions
// to hub events of one hub.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubProxy {

    private final HubConnection connection;
    final String hubName;
    private final Map<String, Subscription> subscriptions = new HashMap<>();

    HubProxy(HubConnection connection, String hubName) {
        this.connection = connection;
        this.hubName = hubName;
    }

    public SignalRFuture<Void> invoke(String method, Object... args) {
        return connection.send(hubName, method, args);
    }

    public synchronized Subscription subscribe(String eventName) {
        Subscription subscription = subscriptions.get(eventName);
        if (subscription == null) {
            subscription = new Subscription();
            subscriptions.put(eventName, subscription);
        }
        return subscription;
    }

    void dispatch(String eventName, JsonElement[] args) throws Exception {
        Subscription subscription;
        synchronized (this) {
            subscription = subscriptions.get(eventName);
        }
        if (subscription != null) {
            subscription.onReceived(args);
        }
    }
}
