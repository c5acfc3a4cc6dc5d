/*
 * Models the UpgradeStrategy enum as a sealed class: four singleton objects carry a fixed index,
 * number and name, and UNRECOGNIZED wraps any other value with isKnown false. The companion
 * resolves values by name or number and falls back to UNRECOGNIZED. The Serializer passes the
 * companion to EnumTypeKSerializer, so serialization uses the same lookups.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlin.jvm.JvmName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = UpgradeStrategy.Serializer::class)
sealed class UpgradeStrategy private constructor(
    index: Int, number: Int, name: String, isKnown: Boolean = true
) : EnumType<UpgradeStrategy>(
    index, number, name, isKnown
) {
    object UPGRADE_STRATEGY_UNSPECIFIED : UpgradeStrategy(
        0,
        0,
        "UPGRADE_STRATEGY_UNSPECIFIED"
    )

    object UPGRADE_STRATEGY_NORMAL : UpgradeStrategy(1, 1, "UPGRADE_STRATEGY_NORMAL")

    object UPGRADE_STRATEGY_FORCE : UpgradeStrategy(2, 2, "UPGRADE_STRATEGY_FORCE")

    object UPGRADE_STRATEGY_MANUAL : UpgradeStrategy(3, 3, "UPGRADE_STRATEGY_MANUAL")

    /**
     * All unknown values share index 4, one past the known entries, so index alone cannot tell two
     * of them apart. As a data class, equality compares number and name.
     */
    data class UNRECOGNIZED(override val number: Int, override val name: String) :
        UpgradeStrategy(
            4
        , number, name, isKnown = false)

    class Serializer : EnumTypeKSerializer<UpgradeStrategy>(Companion)

    companion object : EnumCompanion<UpgradeStrategy>() {

        /**
         * Lists only the four known objects, in number order. UNRECOGNIZED instances never appear
         * here.
         */
        override fun buildEntries(): List<UpgradeStrategy> = kimiListOf<UpgradeStrategy>(
            UPGRADE_STRATEGY_UNSPECIFIED, UPGRADE_STRATEGY_NORMAL, UPGRADE_STRATEGY_FORCE, UPGRADE_STRATEGY_MANUAL
        )

        @get:JvmName("get_entriesForJs")
        val _entriesForJs: List<UpgradeStrategy> get() = super.entries

        override fun unrecognized(number: Int, name: String): UpgradeStrategy = UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive, so "upgrade_strategy_force" falls through to
         * unrecognized.
         */
        override fun forName(name: String): UpgradeStrategy {
            return when (name) {
                "UPGRADE_STRATEGY_FORCE" -> UPGRADE_STRATEGY_FORCE

                "UPGRADE_STRATEGY_MANUAL" -> UPGRADE_STRATEGY_MANUAL

                "UPGRADE_STRATEGY_NORMAL" -> UPGRADE_STRATEGY_NORMAL

                "UPGRADE_STRATEGY_UNSPECIFIED" -> UPGRADE_STRATEGY_UNSPECIFIED
                else ->
                    unrecognized(name = name)
            }
        }

        /**
         * Any number outside 0 to 3, such as 5 or -1, goes to unrecognized instead of failing.
         */
        override fun forNumber(number: Int): UpgradeStrategy {
            return when (number) {
                0 -> UPGRADE_STRATEGY_UNSPECIFIED

                1 -> UPGRADE_STRATEGY_NORMAL

                2 -> UPGRADE_STRATEGY_FORCE

                3 -> UPGRADE_STRATEGY_MANUAL
                else ->
                    unrecognized(number)
            }
        }
    }
}
