/*
 * Holds optional style settings for a homepage showcase item, mostly light and dark variants of
 * colors, pictures and icons, plus one flag and one integer width. Each serialized field is kept
 * as a nullable underscore-prefixed property, so the code can still tell when a field was absent.
 * Public getters put in a fallback value (empty string, false or 0) when a field is missing. A
 * matching has-property reports whether the field was actually set. The companion hands out one
 * shared instance with nothing set.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every constructor parameter defaults to null, so input without a given key still decodes, and
 * the no-argument constructor gives an instance with no field set.
 */
@Serializable
@Stable
data class MobileHomepageShowcaseStyleHint(
    @SerialName("color") val _color: String? = null,
    @SerialName("backgroundPicLight") val _backgroundPicLight: String? = null,
    @SerialName("backgroundPicDark") val _backgroundPicDark: String? = null,
    @SerialName("useBackgroundPic") val _useBackgroundPic: Boolean? = null,
    @SerialName("prefixIconLight") val _prefixIconLight: String? = null,
    @SerialName("prefixIconDark") val _prefixIconDark: String? = null,
    @SerialName("backgroundColorLight") val _backgroundColorLight: String? = null,
    @SerialName("backgroundColorDark") val _backgroundColorDark: String? = null,
    @SerialName("fontForegroundColorLight") val _fontForegroundColorLight: String? = null,
    @SerialName("fontForegroundColorDark") val _fontForegroundColorDark: String? = null,
    @SerialName("trailingBackgroundPicLight") val _trailingBackgroundPicLight: String? = null,
    @SerialName("trailingBackgroundPicDark") val _trailingBackgroundPicDark: String? = null,
    @SerialName("highlightedTextColorLight") val _highlightedTextColorLight: String? = null,
    @SerialName("highlightedTextColorDark") val _highlightedTextColorDark: String? = null,
    @SerialName("trailingSpaceInsetWidth") val _trailingSpaceInsetWidth: Int? = null,
) {
    /**
     * Returns "" when the field is absent, so an empty string that was sent and a missing one read
     * the same here; only hasColor tells them apart. Each string field below follows this pattern.
     */
    val color: String get() = _color ?: ""
    val hasColor: Boolean get() = _color != null
    val backgroundPicLight: String get() = _backgroundPicLight ?: ""
    val hasBackgroundPicLight: Boolean get() = _backgroundPicLight != null
    val backgroundPicDark: String get() = _backgroundPicDark ?: ""
    val hasBackgroundPicDark: Boolean get() = _backgroundPicDark != null
    /**
     * A null value reads as false with hasUseBackgroundPic false, while an explicit false reads as
     * false with hasUseBackgroundPic true.
     */
    val useBackgroundPic: Boolean get() = _useBackgroundPic ?: false
    val hasUseBackgroundPic: Boolean get() = _useBackgroundPic != null
    val prefixIconLight: String get() = _prefixIconLight ?: ""
    val hasPrefixIconLight: Boolean get() = _prefixIconLight != null
    val prefixIconDark: String get() = _prefixIconDark ?: ""
    val hasPrefixIconDark: Boolean get() = _prefixIconDark != null
    val backgroundColorLight: String get() = _backgroundColorLight ?: ""
    val hasBackgroundColorLight: Boolean get() = _backgroundColorLight != null
    val backgroundColorDark: String get() = _backgroundColorDark ?: ""
    val hasBackgroundColorDark: Boolean get() = _backgroundColorDark != null
    val fontForegroundColorLight: String get() = _fontForegroundColorLight ?: ""
    val hasFontForegroundColorLight: Boolean get() = _fontForegroundColorLight != null
    val fontForegroundColorDark: String get() = _fontForegroundColorDark ?: ""
    val hasFontForegroundColorDark: Boolean get() = _fontForegroundColorDark != null
    val trailingBackgroundPicLight: String get() = _trailingBackgroundPicLight ?: ""
    val hasTrailingBackgroundPicLight: Boolean get() = _trailingBackgroundPicLight != null
    val trailingBackgroundPicDark: String get() = _trailingBackgroundPicDark ?: ""
    val hasTrailingBackgroundPicDark: Boolean get() = _trailingBackgroundPicDark != null
    val highlightedTextColorLight: String get() = _highlightedTextColorLight ?: ""
    val hasHighlightedTextColorLight: Boolean get() = _highlightedTextColorLight != null
    val highlightedTextColorDark: String get() = _highlightedTextColorDark ?: ""
    val hasHighlightedTextColorDark: Boolean get() = _highlightedTextColorDark != null
    /**
     * A missing width reads as 0, the same as an explicit 0 unless hasTrailingSpaceInsetWidth is
     * checked.
     */
    val trailingSpaceInsetWidth: Int get() = _trailingSpaceInsetWidth ?: 0
    val hasTrailingSpaceInsetWidth: Boolean get() = _trailingSpaceInsetWidth != null
    companion object {
        /**
         * Built once with every field null, so each has-property on it is false; all properties
         * are val, so callers can share it.
         */
        private val Default = MobileHomepageShowcaseStyleHint()
        /**
         * Returns the same cached object on each access instead of building a new one.
         */
        val default: MobileHomepageShowcaseStyleHint get() = Default
    }
}
