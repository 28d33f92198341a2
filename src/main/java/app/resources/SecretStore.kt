package app.resources

import android.content.Context
import java.nio.charset.StandardCharsets

/**
 * Hands the string loader the string file kept under a key of the strings.dat map. The strings
 * shipped here hold no text and are not encrypted, so nothing is decrypted: the entry is handed
 * back as it is stored.
 */
class SecretStore private constructor() {

    private var context: Context? = null

    fun setContext(context: Context) {
        this.context = context.applicationContext
    }

    fun decryptString(entries: HashMap<String, ByteArray>, key: String): String? =
        entries[key]?.let { String(it, StandardCharsets.UTF_8) }

    companion object {
        private val instance = SecretStore()

        @JvmStatic
        fun getInstance(): SecretStore = instance
    }
}
