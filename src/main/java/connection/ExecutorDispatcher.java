package connection;

import java.util.concurrent.ExecutorService;

/**
 * Moves the delegate's execute() onto the executor; execute() returns before the delegate has run.
 */
public class ExecutorDispatcher implements Operation {
    public final ExecutorService executor;
    public final Operation delegate;

    public ExecutorDispatcher(Operation delegate, ExecutorService executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void execute(Callback callback, ResourceLocks.Lock resourceLock) {
        executor.execute(new CallbackRunnable(this, callback, resourceLock));
    }
}
