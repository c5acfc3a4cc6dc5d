/*
 * Mutable copy of a ChattyRequestOptionsSlides, seeded from orig; build() makes a new immutable
 * instance.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

public class ChattyRequestOptionsSlidesBuilder(
  orig: ChattyRequestOptionsSlides = ChattyRequestOptionsSlides(),
) {
  public var mode: ChattyRequestOptionsSlides.Mode = orig.mode

  public var _style: CharSequence? = orig._style

  @Suppress("TRAILING_COMMA_ILLEGAL")
  public fun build(): ChattyRequestOptionsSlides = ChattyRequestOptionsSlides(
    mode = mode,
    _style = if (_style is String || _style == null) _style as String? else _style.toString(),
  )
}
