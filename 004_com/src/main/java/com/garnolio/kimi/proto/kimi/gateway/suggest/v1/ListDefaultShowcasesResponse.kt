/*
 * Serializable response that carries the showcases list under the JSON key "showcases"; when the
 * key is missing, the list from kimiListOf is used instead.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListDefaultShowcasesResponse(
  @SerialName("showcases")
  val showcases: List<Showcase> = kimiListOf<Showcase>(),
) {
  /**
   * Both accessors read showcases directly, so the count is the list's size at each read.
   */
  val showcasesList: List<Showcase>
    get() = showcases

  val showcasesCount: Int
    get() = showcases.size

  companion object {
    val Default: ListDefaultShowcasesResponse = ListDefaultShowcasesResponse()
    @get:JvmName("getDefaultInstance")
    val default: ListDefaultShowcasesResponse get() = Default
  }
}
