/*
 * Remembers controller addresses by their textual IP. Store keeps them in a static in-memory set
 * and writes the whole set to private preferences. Both methods synchronize on the Store class.
 * isStored checks memory only, so in a new process an address counts as unknown until a store call
 * has merged the persisted set back in.
 */
package connection;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The controller addresses seen so far, kept in memory and persisted in the context's preferences.
 */
public class ControllerAddresses {
    public static final String PREFS_NAME = "controller_addresses";
    public static final String KEY_ADDRESSES = "addresses";

    public static class Store {
        /**
         * Static and empty at process start. The preferences are read only inside store.
         */
        public static final Set<String> addresses = new HashSet<>();

        public static synchronized boolean isStored(InetAddress address) {
            return addresses.contains(address.getHostAddress());
        }

        public static synchronized void store(Context context, InetAddress address) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Persisted addresses are merged first, so the write below keeps those saved by
            // earlier processes.
            addresses.addAll(prefs.getStringSet(KEY_ADDRESSES, Collections.<String>emptySet()));
            addresses.add(address.getHostAddress());
            // A fresh copy is written. The set from getStringSet must not be modified, and a new
            // instance makes sure the change is stored.
            prefs.edit().putStringSet(KEY_ADDRESSES, new HashSet<>(addresses)).apply();
        }
    }
}
