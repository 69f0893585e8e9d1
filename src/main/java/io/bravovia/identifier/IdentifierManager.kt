/*
 * Returns a per-install identifier: a random UUID created on first use and stored in the app's
 * private preferences. fetchAsync reads or creates it on the IO dispatcher and returns a Deferred.
 * installId is synchronized, so concurrent first calls in one process produce a single id.
 */
package io.bravovia.identifier

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.util.UUID

data class Identifier(val id: String)

object IdentifierManager {

    private const val PREFS = "io.bravovia.identifier"
    private const val KEY_ID = "id"

    /**
     * The id is made once per install, a random UUID kept in the app's preferences; every later
     * call reads it back. The preferences are read on the IO dispatcher.
     */
    fun fetchAsync(context: Context): Deferred<Identifier?> {
        val appContext = context.applicationContext
        // Each call starts in a new scope that nothing cancels. The Deferred always holds an
        // Identifier unless the read throws.
        return CoroutineScope(Dispatchers.IO).async { Identifier(installId(appContext)) }
    }

    /**
     * The lock is the IdentifierManager object itself. The in-memory preferences change at once
     * under apply, so a second caller reads the new id back.
     */
    @Synchronized
    private fun installId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_ID, it).apply()
        }
    }

}
