/*
 * Models a protobuf-style enum of display rules as a sealed class with four known singleton
 * values, plus UNRECOGNIZED to hold any other wire number or name. The companion maps numbers and
 * names to values and falls back to unrecognized for anything else. Serializer passes the
 * companion to EnumTypeKSerializer, and the @Serializable annotation uses it for this type.
 */
package com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ShowRule.Serializer::class)
public sealed class ShowRule(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true
) : EnumType<ShowRule>(index, number, name, isKnown) {

    public object SHOW_RULE_UNSPECIFIED : ShowRule(index = 0, number = 0,
        name = "SHOW_RULE_UNSPECIFIED")

    public object SHOW_RULE_ALWAYS : ShowRule(index = 1, number = 1, name =
        "SHOW_RULE_ALWAYS")

    public object SHOW_RULE_ONCE : ShowRule(index = 2, number = 2, name =
        "SHOW_RULE_ONCE")

    public object SHOW_RULE_DAILY : ShowRule(index = 3, number = 3, name =
        "SHOW_RULE_DAILY")

    /**
     * Every instance shares index 4 and isKnown false, so equality rests on the data class fields
     * number and name.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String
    ) : ShowRule(index = 4, number = number, name = name, isKnown = false)

    public companion object : EnumCompanion<ShowRule>() {
        /**
         * Exposes the inherited entries under a fixed JVM getter name.
         */
        @get:JvmName("get_entriesForJs")
        public val entriesForJs: List<ShowRule>
            get() = super.entries

        /**
         * Lists only the known values, in index order 0 to 3, so UNRECOGNIZED never appears in
         * entries.
         */
        override fun buildEntries(): List<ShowRule> = kimiListOf(
            SHOW_RULE_UNSPECIFIED, SHOW_RULE_ALWAYS, SHOW_RULE_ONCE,
                SHOW_RULE_DAILY
            )

        /**
         * For example, 2 gives SHOW_RULE_ONCE, while 9 gives UNRECOGNIZED with number 9 and the
         * default name of unrecognized.
         */
        override fun forNumber(number: Int): ShowRule = when(number) {
            0 -> SHOW_RULE_UNSPECIFIED
            1 -> SHOW_RULE_ALWAYS
            2 -> SHOW_RULE_ONCE
            3 -> SHOW_RULE_DAILY
            else -> unrecognized(number = number)
        }

        /**
         * Matching is exact and case-sensitive, so "show_rule_once" falls through to unrecognized.
         */
        override fun forName(name: String): ShowRule = when(name) {
            "SHOW_RULE_UNSPECIFIED" -> SHOW_RULE_UNSPECIFIED
            "SHOW_RULE_ALWAYS" -> SHOW_RULE_ALWAYS
            "SHOW_RULE_ONCE" -> SHOW_RULE_ONCE
            "SHOW_RULE_DAILY" -> SHOW_RULE_DAILY
            else -> unrecognized(name = name)
        }

        override fun unrecognized(number: Int, name: String): ShowRule =
            UNRECOGNIZED(number = number, name = name)

        /**
         * Returns a serializer with custom logic for unrecognized [ShowRule] instances.
         */
    }

    public class Serializer :
        EnumTypeKSerializer<ShowRule>(Companion)
}
