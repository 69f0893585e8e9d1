/*
 * Holds the Reporter callback that receives exceptions caught from operations.
 */
package connection;

/**
 * Where ErrorReportingDecorator sends the exceptions an Operation throws.
 */
public class ErrorReports {
    public interface Reporter {
        void report(Exception e);
    }
}
