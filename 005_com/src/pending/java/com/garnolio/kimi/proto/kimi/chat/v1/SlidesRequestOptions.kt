/*
 * Serializable request options that keep enum fields as types and expose their numbers. The style
 * id stays nullable, so an absent value survives serialization and is reported apart from an empty
 * one.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.slides.v1.TemplateType
import com.garnolio.kimi.proto.kimi.slides.v1.Type
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class SlidesRequestOptions(
    @SerialName("type")
    val type: Type = Type.forNumber(0),
    @SerialName("templateId")
    val templateId: String = "",
    @SerialName("templateType")
    val templateType: TemplateType = TemplateType.forNumber(0),
    @SerialName("bananaStyleId")
    val _bananaStyleId: String? = null,
) {
    companion object {
        val default: SlidesRequestOptions = SlidesRequestOptions()
    }

    val typeValue: Int
        inline get() = type.number

    val templateTypeValue: Int
        inline get() = templateType.number

    val bananaStyleId: String
        get() = _bananaStyleId ?: ""

    /**
     * True only when a value was set, even an empty one, because bananaStyleId returns "" in both
     * cases.
     */
    val hasBananaStyleId: Boolean
        get() = _bananaStyleId != null
}
