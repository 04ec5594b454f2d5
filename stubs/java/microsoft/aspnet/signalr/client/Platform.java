// Stand-in for the SignalR Java client's Platform: java.net.HttpURLConnection serves every
// platform here, so a loaded platform component is not needed.
package microsoft.aspnet.signalr.client;

public class Platform {

    public static void loadPlatformComponent(PlatformComponent platformComponent) {
    }
}
