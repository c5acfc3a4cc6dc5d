/*
 * Carries a template id and type, defaulting to an empty id and the type numbered 0.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.slides.v1.TemplateType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetTemplateRequest(
  @SerialName("id")
  val id: String = "",
  @SerialName("type")
  val type: TemplateType = TemplateType.forNumber(0),
) {
  /**
   * Exposes the type's number, so UNRECOGNIZED yields -1.
   */
  val typeValue: Int
    get() = type.number

  companion object {
    val Default: GetTemplateRequest = GetTemplateRequest()
  }
}
