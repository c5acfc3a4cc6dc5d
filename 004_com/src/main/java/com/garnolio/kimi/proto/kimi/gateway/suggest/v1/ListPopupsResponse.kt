/*
 * Holds a response's popups as an immutable, serializable value. popupsCount and popupsList both
 * read that one list, and the companion keeps one shared instance built from the defaults.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListPopupsResponse(
  @SerialName("popups")
  public val popups: List<Popup> = kimiListOf(),
) {
  public val popupsCount: Int
    get() = popups.size
  public val popupsList: List<Popup>
    get() = popups

  public companion object {
    public val Default: ListPopupsResponse = ListPopupsResponse()
    /**
     * Exposes the same Default object to Java callers as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ListPopupsResponse get() = Default
  }
}
