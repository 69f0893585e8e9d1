// Stand-in for Play services' GoogleApiClient. The location service it is built for is the
// framework's LocationManager, so connecting always succeeds: onConnected runs on the client's handler.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public final Context context;
    public final Handler handler;
    public final List<ConnectionCallbacks> callbacks;
    public final List<Api> apis;
    public volatile boolean connected;
    public volatile boolean connecting;

    public GoogleApiClient(Context context, Handler handler, List<ConnectionCallbacks> callbacks, List<Api> apis) {
        this.context = context;
        this.handler = handler;
        this.callbacks = callbacks;
        this.apis = apis;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public static final class Builder {
        public final Context context;
        public final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        public final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        public final List<Api> apis = new ArrayList<>();
        public Handler handler;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            if (!this.callbacks.contains(callbacks)) {
                this.callbacks.add(callbacks);
            }
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            if (!failedListeners.contains(listener)) {
                failedListeners.add(listener);
            }
            return this;
        }

        public Builder addApi(Api api) {
            if (!apis.contains(api)) {
                apis.add(api);
            }
            return this;
        }

        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Failure listeners are dropped here, so none is ever called. An empty API list is also
         * accepted, whereas the Play services builder throws when addApi was never called.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(context,
                    handler != null ? handler : new Handler(Looper.getMainLooper()),
                    new ArrayList<>(callbacks), new ArrayList<>(apis));
        }
    }
}
