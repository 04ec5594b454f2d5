// Stand-in for the SignalR Java client's Android platform component (see Platform).
package microsoft.aspnet.signalr.client.http.android;

public class AndroidPlatformComponent {
}
