/*
 * Immutable, serializable slide request options; enums default to forNumber(0), and the optional
 * style id lives in a nullable field serialized as bananaStyleId.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.slides.v1.TemplateType
import com.garnolio.kimi.proto.kimi.slides.v1.Type
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class SlidesRequestOptions(
  val type: Type = Type.forNumber(0),
  val templateId: String = "",
  val templateType: TemplateType = TemplateType.forNumber(0),
  @SerialName("bananaStyleId")
  val _bananaStyleId: String? = null,
) {
  val typeValue: Int
    get() = type.number

  val templateTypeValue: Int
    get() = templateType.number

  // Unset optional field reads as an empty string
  val bananaStyleId: String
    get() = _bananaStyleId ?: ""

  /**
   * Tells an unset id (null) apart from an explicit empty one, which bananaStyleId alone cannot
   * do.
   */
  val hasBananaStyleId: Boolean
    get() = _bananaStyleId != null

  companion object {
    /**
     * Equal to any instance built with no arguments.
     */
    val Default: SlidesRequestOptions = SlidesRequestOptions()
  }
}
