// Stand-in for the SignalR Java client's Platform: java.net serves every platform here, so a component is not needed.
package microsoft.aspnet.signalr.client;

public class Platform {

    public static void loadPlatformComponent(Object platformComponent) {
    }
}
