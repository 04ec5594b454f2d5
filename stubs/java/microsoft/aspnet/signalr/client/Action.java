// Stand-in for the SignalR Java client's Action: a handler that receives a value.
package microsoft.aspnet.signalr.client;

public interface Action<E> {
    void run(E obj) throws Exception;
}
