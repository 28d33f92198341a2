package app.features

import java.util.regex.Pattern

/**
 * The pattern that tells cleaner and booster apps by their lowercased name or package name: any
 * of the words found anywhere in it.
 */
object JunkFilterPattern {

    private val junkWords = listOf(
        "clean", "junk", "boost", "speed", "optimi", "cooler", "cache", "antivirus", "virus"
    )

    @JvmStatic
    fun buildJunkPattern(): Pattern = Pattern.compile(junkWords.joinToString("|"))
}
