// Stand-in for the SignalR Java client's PlatformComponent: what a platform hands to Platform.
package microsoft.aspnet.signalr.client;

public interface PlatformComponent {
}
