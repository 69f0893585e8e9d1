package connection;

public class LoggingDecorator implements Operation {
    public final Operation delegate;

    public LoggingDecorator(Operation delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Callback callback, ResourceLocks.Lock resourceLock) {
        // The formatted text is discarded; only the delegate call has an effect.
        String.format("execute() called with: callback = [%s], resourceLock = [%s]", callback, resourceLock);
        delegate.execute(callback, resourceLock);
    }
}
