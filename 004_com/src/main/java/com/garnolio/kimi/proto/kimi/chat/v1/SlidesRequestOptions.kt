/*
 * Holds slide request options with protobuf-style accessors: nullable backing fields for the two
 * style ids are exposed as non-null getters with presence flags, and styleOptionCase reports which
 * id is set.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.slides.v1.PageLimit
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
    @SerialName(value = "bananaStyleId")
    val _bananaStyleId: String? = null,
    @SerialName(value = "htmlStyleId")
    val _htmlStyleId: String? = null,
    val pageLimit: PageLimit = PageLimit.forNumber(0)
) {
    val typeValue: Int get() = type.number
    val templateTypeValue: Int get() = templateType.number
    /**
     * Absent and empty both read as empty here; only hasBananaStyleId tells them apart.
     */
    val bananaStyleId: String get() = _bananaStyleId ?: ""
    val hasBananaStyleId: Boolean get() = _bananaStyleId != null
    val htmlStyleId: String get() = _htmlStyleId ?: ""
    val hasHtmlStyleId: Boolean get() = _htmlStyleId != null
    val pageLimitValue: Int get() = pageLimit.number
    /**
     * If both ids are non-null, bananaStyleId wins, so a value with both set reports
     * BANANA_STYLE_ID.
     */
    val styleOptionCase: StyleOptionCase get() = when {
        _bananaStyleId != null -> StyleOptionCase.BANANA_STYLE_ID
        _htmlStyleId != null -> StyleOptionCase.HTML_STYLE_ID
        else -> StyleOptionCase.STYLEOPTION_NOT_SET
    }
    enum class StyleOptionCase(val number: Int) {
        STYLEOPTION_NOT_SET(0),
        BANANA_STYLE_ID(4),
        HTML_STYLE_ID(5);
        companion object {
            /**
             * Unknown numbers, such as 3, fall back to STYLEOPTION_NOT_SET instead of throwing.
             */
            fun forNumber(number: Int): StyleOptionCase = when (number) {
                0 -> STYLEOPTION_NOT_SET
                4 -> BANANA_STYLE_ID
                5 -> HTML_STYLE_ID
                else -> STYLEOPTION_NOT_SET
            }
        }
    }
    companion object {
        /**
         * Gives Java callers getDefaultInstance(); every field is at its default, so both has
         * flags are false.
         */
        @get:JvmName("getDefaultInstance")
        val default = SlidesRequestOptions()
        val Default: SlidesRequestOptions get() = default
    }
}
