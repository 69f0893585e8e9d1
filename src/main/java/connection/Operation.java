package connection;

/**
 * Unit of work that reports its outcome through the callback; decorators wrap one Operation in
 * another.
 */
public interface Operation {
    void execute(Callback callback, ResourceLocks.Lock resourceLock);

    interface Callback {
        void onSuccess();
        void onFailure(Exception e);
    }
}
