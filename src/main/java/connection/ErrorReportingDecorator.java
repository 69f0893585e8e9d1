package connection;

public class ErrorReportingDecorator implements Operation {
    public final ErrorReports.Reporter errorReporter;
    public final Operation delegate;

    public ErrorReportingDecorator(Operation delegate,
        ErrorReports.Reporter errorReporter) {
        this.delegate = delegate;
        this.errorReporter = errorReporter;
    }

    @Override
    public void execute(Callback callback, ResourceLocks.Lock resourceLock) {
        // A synchronous throw from the delegate is reported and turned into onFailure; errors
        // raised later on another thread are not caught here.
        try {
            delegate.execute(callback, resourceLock);
        } catch (Exception e) {
            errorReporter.report(e);
            callback.onFailure(e);
        }
    }
}
