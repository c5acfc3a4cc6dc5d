/*
 * Response carrying the citations list, serialized under "citations" and empty by default.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetCitationsByShareResponse(
  @SerialName("citations")
  val citations: List<SearchCitation> = kimiListOf(),
) {
  /**
   * Read from citations on each access, as is citationsCount below; three citations give a count
   * of 3.
   */
  val citationsList: List<SearchCitation>
    get() = citations

  val citationsCount: Int
    get() = citations.size

  companion object {
    @get:JvmName("getDefaultInstance")
    val default: GetCitationsByShareResponse = GetCitationsByShareResponse()
    val Default: GetCitationsByShareResponse get() = default
  }
}
