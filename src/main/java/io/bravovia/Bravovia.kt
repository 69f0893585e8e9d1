/*
 * Handles consent and config requests to a backend. Each public call captures the application
 * context and queues work on one daemon thread, so calls run one at a time in submit order. post
 * sends JSON and returns the body only for HTTP 200. Any failure is caught in submit and logged,
 * so the returned Future completes normally and the config keeps its previous value. config is
 * volatile and is the only state shared with callers.
 */
package io.bravovia

import android.app.Activity
import android.content.Context
import android.util.Log
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.bravovia.config.models.Config
import io.bravovia.config.models.ConfigRequest
import io.bravovia.consent.models.ConsentData
import io.bravovia.consent.models.ConsentRequest
import kotlinx.coroutines.runBlocking
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Consent and config for the host app, whose package name is the asset sent to the backend. Calls
 * return at once; their network work runs in call order on one background thread, and a failed
 * call is logged and leaves the kept config as it was.
 */
object Bravovia {

    private const val TAG = "Bravovia"

    /**
     * Base URL of the consent and config backend; "config" and "consent" are resolved against it.
     */
    @JvmField
    var baseUrl = "http://localhost:8089/bravovia/"

    /**
     * The config the backend answered last, with the consent set since; null until one is kept.
     */
    @Volatile
    @JvmField
    internal var config: Config? = null

    /**
     * Dates are read and written as RFC 3339 text. nullSafe also lets a null date pass through.
     */
    private val moshi = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .build()

    /**
     * A single thread gives the ordering. As a daemon thread, it does not keep the process alive.
     */
    private val worker = Executors.newSingleThreadExecutor { Thread(it, TAG).apply { isDaemon = true } }

    object Consent {

        /**
         * Posts a ConfigRequest and keeps the Config the backend answers. Without refresh this
         * happens only while no config is kept; with refresh it asks again and replaces it.
         */
        @JvmStatic
        @JvmOverloads
        fun request(activity: Activity, refresh: Boolean = false): Future<*> {
            // The application context is captured up front, so the queued work does not hold the
            // activity.
            val context = activity.applicationContext
            return submit {
                // The check runs on the worker, after earlier queued calls. Two requests without
                // refresh therefore post only once if the first one succeeded.
                if (refresh || config == null) {
                    val request = ConfigRequest.create(context, context.packageName)
                    val answer = post("config", moshi.adapter(ConfigRequest::class.java).toJson(request))
                    // The assignment happens only after a 200 answer parses. A failure throws
                    // before it, so the old config is kept.
                    config = moshi.adapter(Config::class.java).fromJson(answer)
                }
            }
        }

        /**
         * Posts the user's answer, dated now, as a ConsentRequest; once the backend has it, the
         * kept config (if any) records it.
         */
        @JvmStatic
        fun set(context: Context, granted: Boolean): Future<*> {
            val appContext = context.applicationContext
            // The date is taken when set is called, not when the worker posts it.
            val data = ConsentData(granted, Date())
            return submit {
                val request = ConsentRequest.create(appContext, appContext.packageName, data)
                post("consent", moshi.adapter(ConsentRequest::class.java).toJson(request))
                // Only an existing config is updated. When none is kept, the consent is posted but
                // not stored locally.
                config = config?.copy(consent = data)
            }
        }

    }

    /**
     * runBlocking runs the suspend block on the worker thread itself, which keeps calls
     * sequential.
     */
    private fun submit(work: suspend () -> Unit): Future<*> = worker.submit {
        try {
            runBlocking { work() }
        } catch (e: Exception) {
            // Exceptions are logged and not rethrown, so Future.get never shows a backend failure.
            Log.w(TAG, "Backend call failed", e)
        }
    }

    private fun post(path: String, json: String): String {
        val connection = URL(URL(baseUrl), path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            // Timeouts are in milliseconds: 10 seconds to connect and 15 to read.
            connection.connectTimeout = 10_000
            connection.readTimeout = 15_000
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // toByteArray encodes as UTF-8, which matches the declared charset. use closes the
            // stream, and the request is sent on close.
            connection.outputStream.use { it.write(json.toByteArray()) }
            // Only 200 counts as success. Any other code, including other 2xx codes, throws, and
            // the caller's change is skipped.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} from $path")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // disconnect runs on every path, including after the exception above.
            connection.disconnect()
        }
    }

}
