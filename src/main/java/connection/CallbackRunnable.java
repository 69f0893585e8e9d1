package connection;

/**
 * Runs the delegate on the executor's thread, so callbacks fire there rather than on the thread
 * that called execute().
 */
public class CallbackRunnable implements Runnable {
    public final ExecutorDispatcher dispatcher;
    public final ResourceLocks.Lock resourceLock;
    public final Operation.Callback callback;

    public CallbackRunnable(ExecutorDispatcher dispatcher, Operation.Callback callback,
        ResourceLocks.Lock resourceLock) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.resourceLock = resourceLock;
    }

    @Override
    public void run() {
        dispatcher.delegate.execute(callback, resourceLock);
    }
}
