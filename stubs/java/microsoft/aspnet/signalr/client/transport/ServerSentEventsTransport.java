// Stand-in for the SignalR Java client's ServerSentEventsTransport: the event stream HubConnection reads is the only transport here.
package microsoft.aspnet.signalr.client.transport;

public class ServerSentEventsTransport {

    public ServerSentEventsTransport(Object logger) {
    }
}
