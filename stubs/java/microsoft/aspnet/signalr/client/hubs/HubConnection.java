// Stand-in for the SignalR Java client's HubConnection over HTTP(S) (java.net, so the JVM's http(s).proxyHost/Port apply).
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CompletableFuture;

import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

// GET <url>/connect?hub=<hub> is an event stream whose "data:" lines are {"C": connectionId} first, then
// {"M": event, "A": [args]}; a hub method is called by POST <url>/send with {"C": id, "H": hub, "M": method, "A": [args]}.
public class HubConnection {

    private final String url;
    private final Gson gson = new Gson();
    private final CompletableFuture<Void> started = new CompletableFuture<>();
    private HubProxy proxy;
    private volatile String connectionId;
    private volatile HttpURLConnection stream;

    // The default URL ends in /signalr.
    public HubConnection(String url, boolean useDefaultUrl) {
        this.url = useDefaultUrl && !url.endsWith("/signalr") ? url + "/signalr" : url;
    }

    // Where failures are reported.
    public Object getLogger() {
        return System.err;
    }

    public HubProxy createHubProxy(String hubName) {
        return proxy = new HubProxy(this, hubName);
    }

    // Done once the connection id has arrived; a reader thread then hands each event to the proxy's handlers.
    public CompletableFuture<Void> start(ServerSentEventsTransport transport) {
        background(this::read);
        return started;
    }

    public void stop() {
        HttpURLConnection connection = stream;
        if (connection != null) {
            connection.disconnect();
        }
    }

    private void read() {
        try {
            stream = (HttpURLConnection) new URL(url + "/connect?hub=" + proxy.hubName).openConnection();
            BufferedReader lines = new BufferedReader(new InputStreamReader(stream.getInputStream(), "UTF-8"));
            for (String line; (line = lines.readLine()) != null; ) {
                if (!line.startsWith("data:")) {
                    continue;
                }
                JsonObject message = gson.fromJson(line.substring(5), JsonObject.class);
                if (message.has("C")) {
                    connectionId = message.get("C").getAsString();
                    started.complete(null);
                } else {
                    try {
                        proxy.dispatch(message.get("M").getAsString(), gson.fromJson(message.get("A"), JsonElement[].class));
                    } catch (Exception e) { // a failing handler does not end the stream
                        System.err.println("SignalR: " + e);
                    }
                }
            }
            throw new IOException("The hub closed the stream");
        } catch (Exception e) {
            System.err.println("SignalR: " + e);
            started.completeExceptionally(e);
        }
    }

    // Posts once the connection has started, on a thread of its own.
    CompletableFuture<Void> send(String hubName, String method, Object[] args) {
        CompletableFuture<Void> sent = new CompletableFuture<>();
        background(() -> {
            try {
                started.get();
                JsonObject body = new JsonObject();
                body.addProperty("C", connectionId);
                body.addProperty("H", hubName);
                body.addProperty("M", method);
                body.add("A", gson.toJsonTree(args));
                HttpURLConnection post = (HttpURLConnection) new URL(url + "/send").openConnection();
                post.setRequestMethod("POST");
                post.setDoOutput(true);
                post.setRequestProperty("Content-Type", "application/json");
                post.getOutputStream().write(body.toString().getBytes("UTF-8"));
                if (post.getResponseCode() >= 300) {
                    throw new IOException(method + ": HTTP " + post.getResponseCode());
                }
                post.disconnect();
                sent.complete(null);
            } catch (Exception e) {
                System.err.println("SignalR: " + e);
                sent.completeExceptionally(e);
            }
        });
        return sent;
    }

    private static void background(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }
}
