/*
 * Pairs each template status with its number. forNumber resolves a number back to its entry.
 * Serializer passes EnumKSerializer the generated serializer, the entries and that lookup.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = TemplateStatus.Serializer::class)
enum class TemplateStatus(val number: Int) {
    TEMPLATE_STATUS_UNSPECIFIED(0),
    TEMPLATE_STATUS_ON(1),
    TEMPLATE_STATUS_OFF(2),
    TEMPLATE_STATUS_FEAT(3),
    UNRECOGNIZED(-1),
    ;

    class Serializer : EnumKSerializer<TemplateStatus>(
        TemplateStatus.generatedSerializer(), entries, TemplateStatus.Companion::forNumber,
    )

    companion object {
        /**
         * Any value outside 0 to 3, negatives included, lands on UNRECOGNIZED, so forNumber(4)
         * returns UNRECOGNIZED.
         */
        fun forNumber(value: Int): TemplateStatus = when (value) {
            0 -> TEMPLATE_STATUS_UNSPECIFIED
            1 -> TEMPLATE_STATUS_ON
            2 -> TEMPLATE_STATUS_OFF
            3 -> TEMPLATE_STATUS_FEAT
            else -> UNRECOGNIZED
        }
    }
}
