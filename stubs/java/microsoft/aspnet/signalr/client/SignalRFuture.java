// Stand-in for the SignalR Java client's SignalRFuture: get() waits for the outcome of a call.
package microsoft.aspnet.signalr.client;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public class SignalRFuture<V> {

    private final CountDownLatch done = new CountDownLatch(1);
    private V result;
    private Throwable error;

    // Only the first outcome counts.
    public synchronized void setResult(V value) {
        if (done.getCount() > 0) {
            result = value;
            done.countDown();
        }
    }

    public synchronized void triggerError(Throwable throwable) {
        if (done.getCount() > 0) {
            error = throwable;
            done.countDown();
        }
    }

    public V get() throws InterruptedException, ExecutionException {
        done.await();
        if (error != null) {
            throw new ExecutionException(error);
        }
        return result;
    }
}
