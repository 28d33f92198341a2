/*
 * Serializable wrapper that holds a list of analytics events as one object.
 */
package event.storage

import kotlinx.serialization.Serializable

@Serializable
data class AppEventList(val events: List<AnalyticsEvent>)
