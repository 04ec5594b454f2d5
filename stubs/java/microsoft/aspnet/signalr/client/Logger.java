// Stand-in for the SignalR Java client's Logger: where a hub connection reports its failures.
package microsoft.aspnet.signalr.client;

public interface Logger {
    void log(String message);
}
