/*
 * Maps integer codes 0 to 3 to upgrade strategy constants, with UNRECOGNIZED as the catch-all, and
 * hands the generated serializer, all entries and forNumber to the shared enum serializer.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = UpgradeStrategy.Serializer::class)
enum class UpgradeStrategy(val number: Int) {
    UPGRADE_STRATEGY_UNSPECIFIED(0),
    UPGRADE_STRATEGY_NORMAL(1),
    UPGRADE_STRATEGY_FORCE(2),
    UPGRADE_STRATEGY_MANUAL(3),
    UNRECOGNIZED(-1)
    ;

    class Serializer : EnumKSerializer<UpgradeStrategy>(
        generatedSerializer(),
        entries,
        Companion::forNumber,
    )

    companion object {
        /**
         * A lookup of 4 returns UNRECOGNIZED, so adding a constant needs a matching branch here
         * too.
         */
        fun forNumber(number: Int): UpgradeStrategy = when (number) {
            0 -> UPGRADE_STRATEGY_UNSPECIFIED
            1 -> UPGRADE_STRATEGY_NORMAL
            2 -> UPGRADE_STRATEGY_FORCE
            3 -> UPGRADE_STRATEGY_MANUAL
            else -> UNRECOGNIZED
        }
    }
}
