/*
 * Mutable counterpart of ChatRequestOptions, used by ChatRequestBuilder through its _options
 * field. Every option is nullable: a missing part yields a null builder, and build() maps each
 * builder back, so unset options stay absent. The nested LBSBuilder does the same for location
 * data.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder

public class ChatRequestOptionsBuilder(
  options: ChatRequestOptions = ChatRequestOptions(),
) {
  public var _lbs: LBSBuilder? = options._lbs?.let { it.newBuilder() }
  public var _voiceId: CharSequence? = options._voiceId
  public var _thinking: Boolean? = options._thinking
  public var _systemPrompt: CharSequence? = options._systemPrompt
  public var _slides: SlidesRequestOptionsBuilder? = options._slides?.let { it.newBuilder() }
  public var _kimiClaw: KimiClawRequestOptionsBuilder? = options._kimiClaw?.let { it.newBuilder() }

  /**
   * Arguments are positional and must follow the ChatRequestOptions constructor order. _thinking
   * passes through as it is, including null.
   */
  public fun build(): ChatRequestOptions = ChatRequestOptions(
    _lbs?.build(),
    _voiceId?.toString(),
    _thinking,
    _systemPrompt?.toString(),
    _slides?.build(),
    _kimiClaw?.build(),
  )

  public class LBSBuilder(
    lbs: ChatRequestOptions.LBS = ChatRequestOptions.LBS(),
  ) {
    public var _longitude: Double? = lbs._longitude
    public var _latitude: Double? = lbs._latitude
    public var _coordSystem: CharSequence? = lbs._coordSystem
    // address is the only non-null LBS field, so build() always outputs a string for it, even when
    // it was never changed.
    public var address: CharSequence = lbs.address

    public fun build(): ChatRequestOptions.LBS = ChatRequestOptions.LBS(
      _longitude,
      _latitude,
      _coordSystem?.toString(),
      address.toString(),
    )
  }
}
