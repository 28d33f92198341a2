package app.features

import app.analytics.TerraSdk
import app.prefs.RemoteConfig

/**
 * Remote Config flags of the screens. Like app.prefs.RemoteConfig, each value is read as a string
 * under its "...rc" key, and a missing or unparseable value gives the default.
 */
object ConfigReader {

    private fun readInt(key: String, default: Int): Int =
        try {
            TerraSdk.getInstance().remoteConfigManager.getStringOrDefault(key, default.toString()).toInt()
        } catch (e: NumberFormatException) {
            default
        }

    /**
     * Steps that complete a feature: the same count FeatureProgressManager caps progress at.
     */
    @JvmStatic
    val anrcCount: Int
        get() = RemoteConfig.getDaSetting()

    /**
     * Four characters, one per main-screen card label; a '1' switches that label to its other
     * text.
     */
    @JvmStatic
    val anrcMode: String
        get() = TerraSdk.getInstance().remoteConfigManager.getStringOrDefault("anrcmrc", "0000")

    /** Step from which the step counter shows, for push and widget runs. */
    @JvmStatic
    fun readSiorc(): Int = readInt("siorc", 0)

    /** Step from which the step counter shows, for runs started in the app. */
    @JvmStatic
    fun readSiarc(): Int = readInt("siarc", 0)

    /** The typewriter advices on the start scan. */
    @JvmStatic
    val isTbrcEnabled: Boolean
        get() = readInt("tbrc", 0) == 1

    /** Partial progress shows as a percentage instead of "done/count". */
    @JvmStatic
    val isIvsarcDisabled: Boolean
        get() = readInt("ivsarc", 1) == 0

    /** The fast-clean tutorial over the main screen. */
    @JvmStatic
    val isTfcrcEnabled: Boolean
        get() = readInt("tfcrc", 1) == 1

    /** No fast-clean button: the main screen shows neither its animation nor its progress. */
    @JvmStatic
    val isNfcbrcEnabled: Boolean
        get() = readInt("nfcbrc", 0) == 1
}
