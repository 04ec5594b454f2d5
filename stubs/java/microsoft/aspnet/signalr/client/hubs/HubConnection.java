// Stand-in for the SignalR Java client's HubConnection, over plain HTTP (java.net, so the JVM's
// http.proxyHost/http.proxyPort apply). GET <url>/connect?hub=<hub> is an event stream whose
// "data:" lines are {"C": connectionId} first, then {"M": event, "A": [args]}; a hub method is
// called by POST <url>/send with {"C": id, "H": hub, "M": method, "A": [args]}.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

public class HubConnection {

    private final String url;
    private final Gson gson = new Gson();
    private final Logger logger = message -> System.err.println("SignalR: " + message);
    private final SignalRFuture<Void> started = new SignalRFuture<>();
    private HubProxy proxy;
    private volatile String connectionId;
    private volatile HttpURLConnection stream;

    // The default URL ends in /signalr.
    public HubConnection(String url, boolean useDefaultUrl) {
        this.url = useDefaultUrl && !url.endsWith("/signalr") ? url + "/signalr" : url;
    }

    public Logger getLogger() {
        return logger;
    }

    public HubProxy createHubProxy(String hubName) {
        proxy = new HubProxy(this, hubName);
        return proxy;
    }

    // The returned future is done once the connection id has arrived; a reader thread then hands
    // each event to the proxy's handlers.
    public SignalRFuture<Void> start(ClientTransport transport) {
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
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "/connect?hub=" + URLEncoder.encode(proxy.hubName, "UTF-8")).openConnection();
            stream = connection;
            BufferedReader lines = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            for (String line; (line = lines.readLine()) != null; ) {
                if (!line.startsWith("data:")) {
                    continue;
                }
                JsonObject message = gson.fromJson(line.substring(5), JsonObject.class);
                if (message.has("C")) {
                    connectionId = message.get("C").getAsString();
                    started.setResult(null);
                } else if (message.has("M")) {
                    dispatch(message.get("M").getAsString(), message.getAsJsonArray("A"));
                }
            }
            started.triggerError(new IOException("The hub closed the stream before connecting"));
        } catch (Exception e) {
            logger.log(e.toString());
            started.triggerError(e);
        }
    }

    // A failing handler is logged and does not end the stream.
    private void dispatch(String eventName, JsonArray args) {
        try {
            proxy.dispatch(eventName, gson.fromJson(args, JsonElement[].class));
        } catch (Exception e) {
            logger.log(eventName + ": " + e);
        }
    }

    // Posts once the connection has started, on a thread of its own.
    SignalRFuture<Void> send(String hubName, String method, Object[] args) {
        SignalRFuture<Void> sent = new SignalRFuture<>();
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
                try (OutputStream out = post.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                int code = post.getResponseCode();
                post.disconnect();
                if (code >= 300) {
                    throw new IOException(method + ": HTTP " + code);
                }
                sent.setResult(null);
            } catch (Exception e) {
                logger.log(e.toString());
                sent.triggerError(e);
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
