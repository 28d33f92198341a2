/*
 * Serializable server reply holding only a success flag, under a fixed serial name.
 */
package app.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lanbelix.analytics.api.ServerResponse")
data class ServerResponse(val success: Boolean)
