/*
 * Holds serializable slide-generation request options, exposing each enum's int number and
 * treating the two nullable style IDs as a choice whose set member is reported by styleOptionCase.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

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
    @SerialName("bananaStyleId")
    val _bananaStyleId: String? = null,
    @SerialName("htmlStyleId")
    val _htmlStyleId: String? = null,
    val pageLimit: PageLimit = PageLimit.forNumber(0),
) {
    val typeValue: Int get() = type.number

    val templateTypeValue: Int get() = templateType.number

    val bananaStyleId: String get() = _bananaStyleId ?: ""

    val hasBananaStyleId: Boolean get() = _bananaStyleId != null

    val htmlStyleId: String get() = _htmlStyleId ?: ""

    val hasHtmlStyleId: Boolean get() = _htmlStyleId != null

    val pageLimitValue: Int get() = pageLimit.number

    /**
     * The banana ID wins when both are set, e.g. banana "a" plus html "b" gives BANANA_STYLE_ID.
     */
    val styleOptionCase: StyleOptionCase get() = when {
        _bananaStyleId != null -> StyleOptionCase.BANANA_STYLE_ID
        _htmlStyleId != null -> StyleOptionCase.HTML_STYLE_ID
        else -> StyleOptionCase.STYLEOPTION_NOT_SET
    }

    companion object {
        /**
         * One shared all-defaults instance, reached from Java as getDefaultInstance.
         */
        val Default: SlidesRequestOptions = SlidesRequestOptions()
        @get:JvmName("getDefaultInstance")
        val default: SlidesRequestOptions get() = Default
    }

    enum class StyleOptionCase(val number: Int) {
        STYLEOPTION_NOT_SET(0),
        BANANA_STYLE_ID(4),
        HTML_STYLE_ID(5),
        ;

        companion object {
            /**
             * Unknown numbers, e.g. 7, give STYLEOPTION_NOT_SET instead of throwing.
             */
            fun forNumber(number: Int): StyleOptionCase = when (number) {
                4 -> BANANA_STYLE_ID
                5 -> HTML_STYLE_ID
                else -> STYLEOPTION_NOT_SET
            }
        }
    }
}
