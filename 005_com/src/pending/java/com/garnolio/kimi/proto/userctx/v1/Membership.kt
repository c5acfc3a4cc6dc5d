/*
 * Serializable membership record holding a single Level, which defaults to LEVEL_UNSPECIFIED
 * through forNumber(0). Level pairs each entry with a fixed numeric code, forNumber maps a code
 * back to its entry, and the nested Serializer hands the generated serializer, the entry list and
 * forNumber to EnumKSerializer.
 */
package com.garnolio.kimi.proto.userctx.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class Membership(
    @SerialName("level")
    public val level: Level = Level.forNumber(0)
) {
    /**
     * Numeric code of level, e.g. 30 for LEVEL_STANDARD.
     */
    public val levelValue: Int
        get() = level.number

    @KeepGeneratedSerializer
    @Serializable(with = Level.Serializer::class)
    public enum class Level(
        public val number: Int
    ) {
        LEVEL_UNSPECIFIED(0),

        LEVEL_ANONYMOUS(1),

        LEVEL_FREE(10),

        LEVEL_TRIAL(15),

        LEVEL_BASIC(20),

        LEVEL_INTERMEDIATE(25),

        LEVEL_STANDARD(30),

        LEVEL_PLUS(40),

        LEVEL_PREMIUM(50),

        LEVEL_ELITE(60),

        /**
         * Fallback for unknown enum numbers.
         */
        UNRECOGNIZED(-1);

        public companion object {
            /**
             * Codes are sparse, so unlisted numbers such as 12 or -1 fall to UNRECOGNIZED.
             */
            public fun forNumber(number: Int): Level = when (number) {
                0 -> Level.LEVEL_UNSPECIFIED
                1 -> Level.LEVEL_ANONYMOUS
                10 -> Level.LEVEL_FREE
                15 -> Level.LEVEL_TRIAL
                20 -> Level.LEVEL_BASIC
                25 -> Level.LEVEL_INTERMEDIATE
                30 -> Level.LEVEL_STANDARD
                40 -> Level.LEVEL_PLUS
                50 -> Level.LEVEL_PREMIUM
                60 -> Level.LEVEL_ELITE
                else -> Level.UNRECOGNIZED
            }
        }

        public class Serializer : EnumKSerializer<Level>(Level.generatedSerializer(),
            Level.entries, Level::forNumber)
    }

    public companion object {
        public val Default: Membership = Membership()
    }
}
