/*
 * Declares the bot type enumeration as a sealed class, with one object for each known value and an
 * UNRECOGNIZED case that keeps any number or name outside that set instead of rejecting it. The
 * companion supplies the ordered entry list and the lookups by name and by number. forName and
 * forNumber map each known key to its object and send anything else to unrecognized. The companion
 * is also handed to the shared EnumTypeKSerializer.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BotType.Serializer::class)
@Suppress(
    names = [
        "DuplicatedCode",
        "EmptyRange",
        "RedundantVisibilityModifier",
        "REDUNDANT_ELSE_IN_WHEN",
        "RedundantUnitReturnType",
        "RemoveRedundantQualifierName",
        "UnusedImport",
        "ConstPropertyName",
        "EnumEntryName",
        "EXTENSION_SHADOWED_BY_MEMBER",
        "CanBeVal",
        "RemoveRedundantBackticks",
        "TestOnlyProblems",
        "TestFunctionName",
        "UnusedReceiverParameter",
        "UnnecessaryVariable",
        "ObjectPropertyName",
    ],
)
/**
 * isClosed defaults to true and is passed on as exactly. Only UNRECOGNIZED passes false.
 */
public sealed class BotType(
    index: Int,
    number: Int,
    name: String,
    isClosed: Boolean = true,
) : EnumType<BotType>(
    ordinal = index,
    number = number,
    name = name,
    exactly = isClosed,
) {
    /**
     * For each known object, index and number are equal. index becomes the ordinal, while number
     * is the key that forNumber matches.
     */
    @Suppress(names = ["NON_REIFIED_OPERATOR_MARKER"])
    public object BOT_TYPE_UNSPECIFIED : BotType(
        index = 0,
        number = 0,
        name = "BOT_TYPE_UNSPECIFIED",
    )

    @Suppress(names = ["NON_REIFIED_OPERATOR_MARKER"])
    public object BOT_TYPE_LOCAL : BotType(
        index = 1,
        number = 1,
        name = "BOT_TYPE_LOCAL",
    )

    @Suppress(names = ["NON_REIFIED_OPERATOR_MARKER"])
    public object BOT_TYPE_VOLCENGINE : BotType(
        index = 2,
        number = 2,
        name = "BOT_TYPE_VOLCENGINE",
    )

    @Suppress(names = ["NON_REIFIED_OPERATOR_MARKER"])
    public object BOT_TYPE_ALIYUN : BotType(
        index = 3,
        number = 3,
        name = "BOT_TYPE_ALIYUN",
    )

    @Suppress(names = ["NON_REIFIED_OPERATOR_MARKER"])
    public object BOT_TYPE_REMOTE : BotType(
        index = 4,
        number = 4,
        name = "BOT_TYPE_REMOTE",
    )

    @Suppress(names = ["NON_REIFIED_OPERATOR_MARKER"])
    public object BOT_TYPE_ANDROID : BotType(
        index = 5,
        number = 5,
        name = "BOT_TYPE_ANDROID",
    )

    /**
     * Every UNRECOGNIZED uses index 6, one past the last known entry, whatever number and name it
     * carries. Because it is a data class, two instances with the same number and name are equal.
     */
    public data class UNRECOGNIZED(
        public override val number: Int,
        public override val name: String,
    ) : BotType(
        index = 6,
        number = number,
        name = name,
        isClosed = false,
    )

    /**
     * Reuses the generic enum serializer by giving it the BotType companion.
     */
    internal class Serializer : EnumTypeKSerializer<BotType>(BotType)

    public companion object : EnumCompanion<BotType>() {
        /**
         * Returns the same list as entries.
         */
        public val _entriesForJs: List<BotType>
            get() = entries

        /**
         * The order here matches the indices 0 to 5. UNRECOGNIZED is not listed, so entries holds
         * only the six known values.
         */
        override fun buildEntries(): List<BotType> = kimiListOf(
            BOT_TYPE_UNSPECIFIED,
            BOT_TYPE_LOCAL,
            BOT_TYPE_VOLCENGINE,
            BOT_TYPE_ALIYUN,
            BOT_TYPE_REMOTE,
            BOT_TYPE_ANDROID,
        )

        /**
         * Each call creates a new UNRECOGNIZED instance rather than a cached one.
         */
        override fun unrecognized(number: Int, name: String): BotType =
            BotType.UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive, so "bot_type_local" does not match and falls to
         * the single-argument unrecognized overload.
         */
        override fun forName(name: String): BotType = when (name) {
            "BOT_TYPE_UNSPECIFIED" -> BotType.BOT_TYPE_UNSPECIFIED
            "BOT_TYPE_LOCAL" -> BotType.BOT_TYPE_LOCAL
            "BOT_TYPE_VOLCENGINE" -> BotType.BOT_TYPE_VOLCENGINE
            "BOT_TYPE_ALIYUN" -> BotType.BOT_TYPE_ALIYUN
            "BOT_TYPE_REMOTE" -> BotType.BOT_TYPE_REMOTE
            "BOT_TYPE_ANDROID" -> BotType.BOT_TYPE_ANDROID
            else -> unrecognized(name = name)
        }

        /**
         * For example, forNumber(3) returns BOT_TYPE_ALIYUN, while forNumber(7) falls through to
         * unrecognized(7).
         */
        override fun forNumber(number: Int): BotType = when (number) {
            0 -> BotType.BOT_TYPE_UNSPECIFIED
            1 -> BotType.BOT_TYPE_LOCAL
            2 -> BotType.BOT_TYPE_VOLCENGINE
            3 -> BotType.BOT_TYPE_ALIYUN
            4 -> BotType.BOT_TYPE_REMOTE
            5 -> BotType.BOT_TYPE_ANDROID
            else -> unrecognized(number)
        }

    }
}
