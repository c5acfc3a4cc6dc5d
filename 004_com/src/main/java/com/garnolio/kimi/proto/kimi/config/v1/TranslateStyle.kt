/*
 * Defines translation styles as a sealed enumeration with three fixed entries and a catch-all for
 * values outside that set. The companion object builds the entry list and maps names and numbers
 * to entries, falling back to UNRECOGNIZED. The nested Serializer passes that companion to the
 * shared enum serializer.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TranslateStyle.Serializer::class)
sealed class TranslateStyle(number: Int, index: Int, name: String, known: Boolean = true) :
    EnumType<TranslateStyle>(number, index, name, known) {
    object TRANSLATE_STYLE_UNSPECIFIED : TranslateStyle(0, 0, "TRANSLATE_STYLE_UNSPECIFIED", false) {
    }
    
    object TRANSLATE_STYLE_SIMPLE : TranslateStyle(1, 1, "TRANSLATE_STYLE_SIMPLE", false) {
    }
    
    object TRANSLATE_STYLE_COMPLEX : TranslateStyle(2, 2, "TRANSLATE_STYLE_COMPLEX", false) {
    }
    
    /**
     * Keeps an unmatched number or name instead of rejecting it; as a data class, two instances
     * with the same number and name are equal.
     */
    data class UNRECOGNIZED(
        override val number: Int,
        override val name: String
    ) : TranslateStyle(3, number, name, false) {
    }
    
    class Serializer : EnumTypeKSerializer<TranslateStyle>(Companion)
    
    companion object : EnumCompanion<TranslateStyle>() {
        val _entriesForJs by ::entries
    
        /**
         * UNRECOGNIZED values are never part of this fixed list.
         */
        override fun buildEntries(): List<TranslateStyle> = kimiListOf(
            TRANSLATE_STYLE_UNSPECIFIED,
            TRANSLATE_STYLE_SIMPLE,
            TRANSLATE_STYLE_COMPLEX,
        )
    
        override fun unrecognized(number: Int, name: String): TranslateStyle = UNRECOGNIZED(number, name)
    
        /**
         * Matching is exact and case-sensitive: "TRANSLATE_STYLE_SIMPLE" returns the singleton,
         * but "translate_style_simple" becomes UNRECOGNIZED.
         */
        override fun forName(name: String): TranslateStyle {
            return when (name) {
                "TRANSLATE_STYLE_UNSPECIFIED" -> TRANSLATE_STYLE_UNSPECIFIED
                "TRANSLATE_STYLE_SIMPLE" -> TRANSLATE_STYLE_SIMPLE
                "TRANSLATE_STYLE_COMPLEX" -> TRANSLATE_STYLE_COMPLEX
                else -> unrecognized(name = name)
            }
        }
    
        /**
         * For example, 2 gives TRANSLATE_STYLE_COMPLEX, while 7 or -1 gives an UNRECOGNIZED value
         * rather than an error.
         */
        override fun forNumber(number: Int): TranslateStyle = when (number) {
            0 -> TRANSLATE_STYLE_UNSPECIFIED
            1 -> TRANSLATE_STYLE_SIMPLE
            2 -> TRANSLATE_STYLE_COMPLEX
            else -> unrecognized(number = number)
        }
        
    }
}
