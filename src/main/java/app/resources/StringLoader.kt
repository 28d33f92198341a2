/*
 * Looks up localized strings and string arrays in an encrypted asset bundle. Each lookup reads the
 * language's strings.dat into a map and has SecretStore turn it into text. It then parses that
 * text with ResourceParser and takes the first entry with the requested name. Nothing is cached,
 * so every call repeats the read, decryption and parse.
 */
package app.resources

import android.content.Context
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.nio.charset.StandardCharsets
import java.util.Locale

object StringLoader {
    fun getString(context: Context, resStringId: String): String {
        // The context is set on SecretStore before decryptString runs. A null result makes the !!
        // throw NullPointerException.
        SecretStore.getInstance().setContext(context)
        val stream =
            ByteArrayInputStream(SecretStore.getInstance().decryptString(loadStrings(context), "sch100")!!.toByteArray(StandardCharsets.UTF_8))


        // Only an IOException from parsing is caught here. Failures in loadStrings or in
        // decryption happen before the try and reach the caller.
        try {
            val resources: ArrayList<StringResource> =
                ResourceParser().parseStrings(stream).filterTo(ArrayList()) { e -> e.name == resStringId }
            if (resources.size > 0) {
                // Replaces the two-character sequence backslash-n with a real newline, so a stored
                // value a\nb comes back as two lines.
                return resources[0].value.replace("\\n","\n")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Also returned when no entry matches, so a missing name and a parse failure look the same
        // to the caller.
        return ""
    }

    fun getStringArray(context: Context, resArrayId: String): Array<String> {
        SecretStore.getInstance().setContext(context)
        val stream =
            ByteArrayInputStream(SecretStore.getInstance().decryptString(loadStrings(context), "sch100")!!.toByteArray(StandardCharsets.UTF_8))


        try {
            val resources: ArrayList<StringArrayResource> =
                ResourceParser().parseStringArrays(stream).filterTo(ArrayList()) { e -> e.name == resArrayId }
            if (resources.size > 0) {
                // texts is the same array as values, so the replacement happens in place.
                val texts: Array<String> = resources[0].values
                for (i in 0 until resources[0].values.size){
                    texts[i] = resources[0].values[i].replace("\\n","\n")
                }
                return texts
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return emptyArray()
    }

    fun loadStrings(context: Context):HashMap<String,ByteArray>{
        // Russian strings for a Russian locale, English ones otherwise
        val langDir =
            if (Locale.getDefault().language != "ru") {
                "en"
            }
            else {
                "ru"
            }
        // The cast is unchecked, so a file that holds another serialized type fails with
        // ClassCastException.
        return ObjectInputStream(context.assets.open("$langDir/strings.dat")).readObject() as HashMap<String,ByteArray>
    }


}
