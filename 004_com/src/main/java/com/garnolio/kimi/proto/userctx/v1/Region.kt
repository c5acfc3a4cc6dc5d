/*
 * Defines the Region enum in the same pattern: three singleton objects for unspecified, China and
 * overseas, each with matching index and number. An UNRECOGNIZED data class with isKnown false
 * covers any other input. The companion's forName and forNumber map exact names and numbers to
 * those objects and hand everything else to unrecognized. buildEntries fixes the list order, and
 * the Serializer is built on the companion.
 */
package com.garnolio.kimi.proto.userctx.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * 区域
 *
 * @property REGION_CN 中国
 * @property REGION_OVERSEA 海外
 */
@Serializable(with = Region.Serializer::class)
public sealed class Region(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : EnumType<Region>(index, number, name, isKnown) {
    public object REGION_UNSPECIFIED : Region(0, 0, "REGION_UNSPECIFIED")

    public object REGION_CN : Region(1, 1, "REGION_CN")

    public object REGION_OVERSEA : Region(2, 2, "REGION_OVERSEA")

    /**
     * Index 3 is one past REGION_OVERSEA; the looked-up number and name are kept as given.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : Region(3, number, name, false)

    public class Serializer : EnumTypeKSerializer<Region>(Region.Companion)

    public companion object : EnumCompanion<Region>() {
        @JvmName("get_entriesForJs")
        public fun get_entriesForJs(): List<Region> = super.entries

        /**
         * Listed in index order 0, 1, 2.
         */
        override fun buildEntries(): List<Region> =
            kimiListOf(
                REGION_UNSPECIFIED,
                REGION_CN,
                REGION_OVERSEA,
            )

        override fun unrecognized(
            number: Int,
            name: String,
        ): Region = Region.UNRECOGNIZED(number, name)

        /**
         * Only the exact upper-case constant names match, so "region_cn" becomes unrecognized.
         */
        public override fun forName(name: String): Region =
            when (name) {
                "REGION_UNSPECIFIED" -> Region.REGION_UNSPECIFIED
                "REGION_CN" -> Region.REGION_CN
                "REGION_OVERSEA" -> Region.REGION_OVERSEA
                else -> unrecognized(name = name)
            }

        /**
         * Example: forNumber(2) gives REGION_OVERSEA, but forNumber(3) goes to unrecognized,
         * because UNRECOGNIZED's own index 3 is not a wire number.
         */
        public override fun forNumber(number: Int): Region =
            when (number) {
                0 -> Region.REGION_UNSPECIFIED
                1 -> Region.REGION_CN
                2 -> Region.REGION_OVERSEA
                else -> unrecognized(number = number)
            }

    }
}
