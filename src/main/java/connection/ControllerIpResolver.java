package connection;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Caches the controller address for ttlMillis and records it in ControllerAddresses.Store when it
 * is not stored yet.
 */
public class ControllerIpResolver implements Operation {
    public final long ttlMillis;
    public final Context context;
    public long resolvedAt = 0;
    public InetAddress resolvedAddress = null;

    public ControllerIpResolver(Context context, long ttlMillis) {
        this.context = context;
        this.ttlMillis = ttlMillis;
    }

    @Override
    public void execute(Callback callback, ResourceLocks.Lock resourceLock) {
        // resolve when nothing is cached or the cached address is outside its time-to-live
        boolean shouldResolve = resolvedAddress == null || (System.currentTimeMillis() - resolvedAt > ttlMillis || System.currentTimeMillis() < resolvedAt);
        // A clock earlier than resolvedAt also counts as expired.
        if (resolvedAddress != null && shouldResolve) {
            // The message is formatted and then discarded.
            String.format("resolved controller ip expired: %d, %d, %d", System.currentTimeMillis(), resolvedAt, ttlMillis);
        }

        if (shouldResolve) {
            try {
                resolvedAddress = InetAddress.getByName("control.example");
                resolvedAt = System.currentTimeMillis();
            } catch (UnknownHostException e) {
                callback.onFailure(e);
                return;
            } catch (Exception e) {
                // ignore
            }
        }

        if (resolvedAddress != null && !ControllerAddresses.Store.isStored(resolvedAddress)) {
            // The lock is flagged as updated before the new address is stored.
            resourceLock.updated().set(true);
            ControllerAddresses.Store.store(context, resolvedAddress);
        }

        callback.onSuccess();
    }
}
