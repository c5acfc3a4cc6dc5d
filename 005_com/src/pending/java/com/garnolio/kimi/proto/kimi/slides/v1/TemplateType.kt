/*
 * Template kinds carry fixed numbers. forNumber maps 0, 1 and 2 back to their entries and anything
 * else to UNRECOGNIZED.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = TemplateType.Serializer::class)
enum class TemplateType(val number: Int) {
    TEMPLATE_TYPE_UNSPECIFIED(0),
    TEMPLATE_TYPE_PPTX(1),
    TEMPLATE_TYPE_HTML(2),
    UNRECOGNIZED(-1),
    ;

    /**
     * Hands EnumKSerializer the plugin-generated serializer kept by KeepGeneratedSerializer, the
     * entries list and forNumber as its number lookup.
     */
    class Serializer : EnumKSerializer<TemplateType>(
        TemplateType.generatedSerializer(), entries, TemplateType.Companion::forNumber,
    )

    companion object {
        fun forNumber(value: Int): TemplateType = when (value) {
            0 -> TEMPLATE_TYPE_UNSPECIFIED
            1 -> TEMPLATE_TYPE_PPTX
            2 -> TEMPLATE_TYPE_HTML
            else -> UNRECOGNIZED
        }
    }
}
