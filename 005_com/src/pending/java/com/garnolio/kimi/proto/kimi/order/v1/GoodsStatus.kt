/*
 * Gives each goods status a fixed integer code and resolves codes back to statuses for
 * serialization.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = GoodsStatus.Serializer::class)
public enum class GoodsStatus(
    public val number: Int,
) {
    GOODS_STATUS_UNSPECIFIED(0),
    GOODS_STATUS_ACTIVE(1),
    GOODS_STATUS_INACTIVE(2),
    UNRECOGNIZED(-1),
    ;

    public class Serializer : EnumKSerializer<GoodsStatus>(generatedSerializer(), entries, Companion::forNumber)

    public companion object {
        /**
         * Codes 0 to 2 map directly; anything else, such as 3 or -1, returns UNRECOGNIZED rather
         * than throwing, so callers always get a value.
         */
        public fun forNumber(number: Int): GoodsStatus = when (number) {
            0 -> GOODS_STATUS_UNSPECIFIED
            1 -> GOODS_STATUS_ACTIVE
            2 -> GOODS_STATUS_INACTIVE
            else -> UNRECOGNIZED
        }
    }
}
