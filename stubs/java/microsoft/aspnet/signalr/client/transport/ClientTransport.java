// Stand-in for the SignalR Java client's ClientTransport: how HubConnection.start reaches the hub.
package microsoft.aspnet.signalr.client.transport;

public interface ClientTransport {
}
