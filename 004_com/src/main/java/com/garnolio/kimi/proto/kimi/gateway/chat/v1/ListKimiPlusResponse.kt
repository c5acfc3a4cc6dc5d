/*
 * Serializable response holding KimiPlus entries under the key "kimiplus", defaulting to the list
 * from kimiListOf().
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListKimiPlusResponse(
  @SerialName("kimiplus")
  val kimiplus: List<KimiPlus> = kimiListOf()
) {
  /**
   * Accessor-style views of the same list; for Default, kimiplusCount is whatever size
   * kimiListOf() yields.
   */
  val kimiplusList: List<KimiPlus> get() = kimiplus

  val kimiplusCount: Int get() = kimiplus.size

  companion object {
    val Default = ListKimiPlusResponse()
    /**
     * Exposes the shared Default to Java as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ListKimiPlusResponse get() = Default
  }
}
