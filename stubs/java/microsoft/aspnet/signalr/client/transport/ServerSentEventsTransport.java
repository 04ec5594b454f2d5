// Stand-in for the SignalR Java client's ServerSentEventsTransport: the event stream that
// HubConnection reads is the only transport here.
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.Logger;

public class ServerSentEventsTransport implements ClientTransport {

    public ServerSentEventsTransport(Logger logger) {
    }
}
