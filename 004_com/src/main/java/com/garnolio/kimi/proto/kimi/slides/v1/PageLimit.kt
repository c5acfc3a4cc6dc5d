/*
 * Models the slides page-limit enum as a sealed class whose seven singleton objects carry matching
 * index and wire number 0 to 6, while UNRECOGNIZED keeps any other number or name under index 7.
 * The companion resolves names and numbers to those singletons or falls back to UNRECOGNIZED.
 * Serializer hands the companion to EnumTypeKSerializer for conversion.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmName

@Serializable(with = PageLimit.Serializer::class)
@StabilityInferred(parameters = 1)
sealed class PageLimit(index: Int, number: Int, name: String, isDefault: Boolean = true) :
    EnumType<PageLimit>(index, number, name, isDefault) {
    object PAGE_LIMIT_UNSPECIFIED : PageLimit(0, 0, "PAGE_LIMIT_UNSPECIFIED", isDefault = false)

    object PAGE_LIMIT_XXSMALL : PageLimit(1, 1, "PAGE_LIMIT_XXSMALL", isDefault = false)

    object PAGE_LIMIT_XSMALL : PageLimit(2, 2, "PAGE_LIMIT_XSMALL", isDefault = false)

    object PAGE_LIMIT_SMALL : PageLimit(3, 3, "PAGE_LIMIT_SMALL", isDefault = false)

    object PAGE_LIMIT_MEDIUM : PageLimit(4, 4, "PAGE_LIMIT_MEDIUM", isDefault = false)

    object PAGE_LIMIT_LARGE : PageLimit(5, 5, "PAGE_LIMIT_LARGE", isDefault = false)

    object PAGE_LIMIT_XLARGE : PageLimit(6, 6, "PAGE_LIMIT_XLARGE", isDefault = false)

    @StabilityInferred(parameters = 1)
    data class UNRECOGNIZED(override val number: Int, override val name: String) : PageLimit(7, number, name, isDefault = false)

    class Serializer : EnumTypeKSerializer<PageLimit>(Companion)

    companion object : EnumCompanion<PageLimit>() {
        /**
         * Lists the known constants in index order; UNRECOGNIZED is left out because it has no
         * fixed value.
         */
        override fun buildEntries(): List<PageLimit> = kimiListOf(
            PAGE_LIMIT_UNSPECIFIED,
            PAGE_LIMIT_XXSMALL,
            PAGE_LIMIT_XSMALL,
            PAGE_LIMIT_SMALL,
            PAGE_LIMIT_MEDIUM,
            PAGE_LIMIT_LARGE,
            PAGE_LIMIT_XLARGE,
        )

        override fun unrecognized(number: Int, name: String): PageLimit = UNRECOGNIZED(number, name)

        /**
         * Matches names exactly and case-sensitively; any other string, such as "PAGE_LIMIT_HUGE",
         * becomes UNRECOGNIZED carrying that name, with the number taken from the inherited
         * declaration's parameter default.
         */
        override fun forName(name: String): PageLimit = when (name) {
            "PAGE_LIMIT_UNSPECIFIED" -> PAGE_LIMIT_UNSPECIFIED

            "PAGE_LIMIT_XXSMALL" -> PAGE_LIMIT_XXSMALL

            "PAGE_LIMIT_XSMALL" -> PAGE_LIMIT_XSMALL

            "PAGE_LIMIT_SMALL" -> PAGE_LIMIT_SMALL

            "PAGE_LIMIT_MEDIUM" -> PAGE_LIMIT_MEDIUM

            "PAGE_LIMIT_LARGE" -> PAGE_LIMIT_LARGE

            "PAGE_LIMIT_XLARGE" -> PAGE_LIMIT_XLARGE

            else -> unrecognized(name = name)
        }

        /**
         * Maps wire numbers 0 to 6 to their singletons; any other number, such as 9, yields
         * UNRECOGNIZED with number 9 and the name from the inherited parameter default.
         */
        override fun forNumber(number: Int): PageLimit = when (number) {
            0 -> PAGE_LIMIT_UNSPECIFIED

            1 -> PAGE_LIMIT_XXSMALL

            2 -> PAGE_LIMIT_XSMALL

            3 -> PAGE_LIMIT_SMALL

            4 -> PAGE_LIMIT_MEDIUM

            5 -> PAGE_LIMIT_LARGE

            6 -> PAGE_LIMIT_XLARGE

            else -> unrecognized(number = number)
        }

        /**
         * Exposes entries under the fixed JVM name get_entriesForJs.
         */
        @JvmName("get_entriesForJs")
        fun get_entriesForJs(): List<PageLimit> = entries

    }
}
