/*
 * Turns the scan screen's state into list rows, one AppListItem per scanned app, in the same
 * order. ScannedApp pairs a scan result with its trust progress, State adds a global buttons flag,
 * and buildItems merges both into each row's enabled flag and colors.
 */
package appsmanager

import android.graphics.drawable.Drawable
import com.lanbelix.sdk.business.ScanAppInfo
import com.app.champion.pro.R
import listitems.ListItem

object AppListMapper {

    data class ScannedApp(
        val app: ScanAppInfo,
        val state: TrustState,
    ) {
        /**
         * Only Idle lets a row be enabled; every other state keeps it disabled.
         */
        enum class TrustState {
            Idle,
            PreTrusting,
            Trusting,
            Trusted,
        }
    }

    /**
     * buildItems reads only areButtonsEnabled and apps; the three counts are not used there.
     */
    data class State(
        val areButtonsEnabled: Boolean,
        val apps: List<ScannedApp>,
        val appsCount: Int,
        val potentialThreats: Int,
        val trustedApps: Int,
    )

    data class AppListItem(
        override val id: String,
        val name: String,
        val icon: Drawable,
        val permissionsCount: Int,
        val isEnabled: Boolean,
        val state: ScannedApp.TrustState,
        val permissionsStartColor: Int,
        val permissionsEndColor: Int,
    ) : ListItem()

    fun buildItems(state: State): List<AppListItem> = mutableListOf<AppListItem>().apply {
        /**
         * A row is enabled only when both conditions hold, so a Trusting app stays disabled even
         * with buttons enabled. An empty apps list gives an empty result.
         */
        addAll(state.apps.map { scannedApp ->
            AppListItem(
                id = scannedApp.app.packageName,
                name = scannedApp.app.name,
                icon = scannedApp.app.icon,
                permissionsCount = scannedApp.app.threats.size,
                isEnabled = state.areButtonsEnabled && scannedApp.state == ScannedApp.TrustState.Idle,
                permissionsStartColor = when (scannedApp.app.level) {
                    // Start and end colors are color resource ids chosen by the same threat level.
                    ScanAppInfo.ThreatLevel.HIGH -> R.color.button_background_start_high
                    ScanAppInfo.ThreatLevel.MEDIUM -> R.color.button_background_start_medium
                    ScanAppInfo.ThreatLevel.LOW -> R.color.button_background_start_low
                },
                permissionsEndColor = when (scannedApp.app.level) {
                    ScanAppInfo.ThreatLevel.HIGH -> R.color.button_background_end_high
                    ScanAppInfo.ThreatLevel.MEDIUM -> R.color.button_background_end_medium
                    ScanAppInfo.ThreatLevel.LOW -> R.color.button_background_end_low
                },
                state = scannedApp.state,
            )
        })
    }
}
