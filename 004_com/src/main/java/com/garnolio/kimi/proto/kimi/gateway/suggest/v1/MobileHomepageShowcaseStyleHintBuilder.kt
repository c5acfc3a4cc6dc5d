/*
 * Holds a MobileHomepageShowcaseStyleHint in editable form and turns it back into a new message.
 * The constructor copies each nullable field of the given message, or of an empty one by default,
 * into a var. Text fields are typed CharSequence? so any char sequence can be assigned. build()
 * calls toString() only on non-null text values and passes the Boolean and Int through unchanged.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

public class MobileHomepageShowcaseStyleHintBuilder constructor(
  message: MobileHomepageShowcaseStyleHint = MobileHomepageShowcaseStyleHint()
) {
  /**
   * The underscore fields are all nullable, and null means the field is unset; build keeps it as
   * null rather than turning it into an empty string.
   */
  public var _color: CharSequence? = message._color
  public var _backgroundPicLight: CharSequence? = message._backgroundPicLight
  public var _backgroundPicDark: CharSequence? = message._backgroundPicDark
  public var _useBackgroundPic: Boolean? = message._useBackgroundPic
  public var _prefixIconLight: CharSequence? = message._prefixIconLight
  public var _prefixIconDark: CharSequence? = message._prefixIconDark
  public var _backgroundColorLight: CharSequence? = message._backgroundColorLight
  public var _backgroundColorDark: CharSequence? = message._backgroundColorDark
  public var _fontForegroundColorLight: CharSequence? = message._fontForegroundColorLight
  public var _fontForegroundColorDark: CharSequence? = message._fontForegroundColorDark
  public var _trailingBackgroundPicLight: CharSequence? = message._trailingBackgroundPicLight
  public var _trailingBackgroundPicDark: CharSequence? = message._trailingBackgroundPicDark
  public var _highlightedTextColorLight: CharSequence? = message._highlightedTextColorLight
  public var _highlightedTextColorDark: CharSequence? = message._highlightedTextColorDark
  /**
   * Passed to build as is, with no range check on the width.
   */
  public var _trailingSpaceInsetWidth: Int? = message._trailingSpaceInsetWidth

  /**
   * Arguments are positional and must follow the order of the message constructor's parameters, so
   * a new field has to be added at the same position in both places.
   */
  public fun build(): MobileHomepageShowcaseStyleHint = MobileHomepageShowcaseStyleHint(
    _color?.toString(),
    _backgroundPicLight?.toString(),
    _backgroundPicDark?.toString(),
    _useBackgroundPic,
    _prefixIconLight?.toString(),
    _prefixIconDark?.toString(),
    _backgroundColorLight?.toString(),
    _backgroundColorDark?.toString(),
    _fontForegroundColorLight?.toString(),
    _fontForegroundColorDark?.toString(),
    _trailingBackgroundPicLight?.toString(),
    _trailingBackgroundPicDark?.toString(),
    _highlightedTextColorLight?.toString(),
    _highlightedTextColorDark?.toString(),
    _trailingSpaceInsetWidth
  )
}
