/*
 * Lists the stages with their wire numbers, and forNumber decodes a number back into a constant.
 * The nested Serializer gives EnumKSerializer the generated serializer, the entries list and
 * forNumber.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

/**
 * Stage 枚举
 */
@Serializable(with = StageName.Serializer::class)
@KeepGeneratedSerializer
enum class StageName(val number: Int) {
    STAGE_NAME_UNSPECIFIED(0),
    STAGE_NAME_RESEARCH(1),
    STAGE_NAME_REPORT(2),
    STAGE_NAME_OUTLINE(3),
    STAGE_NAME_PART_REPORT(4),
    STAGE_NAME_FINAL_REPORT(5),
    STAGE_NAME_HTML_REPORT(6),
    STAGE_NAME_CLARIFY(7),
    /**
     * The numbering leaves gaps: after 7 it jumps to 11, 21 and 31, so values such as 8 to 10 have
     * no constant.
     */
    STAGE_NAME_THINKING(11),
    STAGE_NAME_OKC_REACT(21),
    STAGE_NAME_SUMMARY(31),
    UNRECOGNIZED(-1),
    ;

    companion object {
        /**
         * Only the eleven listed numbers match. A gap value such as 20 maps to UNRECOGNIZED
         * through else, and so does -1.
         */
        fun forNumber(number: Int): StageName {
            return when(number) {
                0 -> StageName.STAGE_NAME_UNSPECIFIED
                1 -> StageName.STAGE_NAME_RESEARCH
                2 -> StageName.STAGE_NAME_REPORT
                3 -> StageName.STAGE_NAME_OUTLINE
                4 -> StageName.STAGE_NAME_PART_REPORT
                5 -> StageName.STAGE_NAME_FINAL_REPORT
                6 -> StageName.STAGE_NAME_HTML_REPORT
                7 -> StageName.STAGE_NAME_CLARIFY
                11 -> StageName.STAGE_NAME_THINKING
                21 -> StageName.STAGE_NAME_OKC_REACT
                31 -> StageName.STAGE_NAME_SUMMARY
                else -> StageName.UNRECOGNIZED
            }
        }
    }

    internal class Serializer: com.garnolio.kimi.proto.EnumKSerializer<StageName>(StageName.generatedSerializer(), StageName.entries, StageName::forNumber)
}
