/*
 * Pull-parses a strings.xml-style stream into named texts. Both parse methods scan every event to
 * the end of the document and match elements by tag name alone, whatever their nesting. readText
 * then collects an element's text and leaves the parser on an end tag, so the scan goes on after
 * it.
 */
package app.resources

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream

/**
 * Reads the string file, laid out like Android's strings.xml: `<resources>` holding
 * `<string name="...">text</string>` and `<string-array name="..."><item>text</item>...</string-array>`.
 */
class ResourceParser {

    fun parseStrings(stream: InputStream): List<StringResource> {
        val result = ArrayList<StringResource>()
        val parser = newParser(stream)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "string") {
                // A <string> without a name attribute makes this throw, since StringResource's
                // name is non-null.
                result.add(StringResource(parser.getAttributeValue(null, "name"), readText(parser)))
            }
        }
        return result
    }

    fun parseStringArrays(stream: InputStream): List<StringArrayResource> {
        val result = ArrayList<StringArrayResource>()
        val parser = newParser(stream)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "string-array") {
                val name = parser.getAttributeValue(null, "name")
                val items = ArrayList<String>()
                // readText stops on </item>, which doesn't end this loop; only </string-array>
                // does.
                while (!(parser.next() == XmlPullParser.END_TAG && parser.name == "string-array")) {
                    if (parser.eventType == XmlPullParser.START_TAG && parser.name == "item") {
                        items.add(readText(parser))
                    }
                }
                result.add(StringArrayResource(name, items.toTypedArray()))
            }
        }
        return result
    }

    private fun newParser(stream: InputStream): XmlPullParser {
        val parser = Xml.newPullParser()
        parser.setInput(stream, "UTF-8")
        return parser
    }

    /** The text of the element the parser stands on; it is left on the element's end tag. */
    private fun readText(parser: XmlPullParser): String {
        val text = StringBuilder()
        // It stops at the first end tag of any element: <string>a<b>x</b>c</string> gives "ax",
        // and "c" is skipped.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType == XmlPullParser.TEXT) text.append(parser.text)
        }
        return text.toString()
    }
}
