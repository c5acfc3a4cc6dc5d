/*
 * Holds a ChatRequestOptions as editable fields, copied from a source value that defaults to an
 * empty one. Nested location and slides options become their own builders through newBuilder.
 * build() rebuilds the nested builders and turns text back into Strings.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder

public class ChatRequestOptionsBuilder(source: ChatRequestOptions = ChatRequestOptions()) {
  public var _lbs: LBSBuilder? = source._lbs?.newBuilder()

  public var _voiceId: CharSequence? = source._voiceId

  public var _thinking: Boolean? = source._thinking

  public var _systemPrompt: CharSequence? = source._systemPrompt

  public var _slides: SlidesRequestOptionsBuilder? = source._slides?.newBuilder()

  /**
   * Null fields stay null. Each CharSequence is converted with toString, so a StringBuilder set
   * after construction is captured as it stands at build time.
   */
  public fun build(): ChatRequestOptions = ChatRequestOptions(_lbs?.build(), _voiceId?.toString(),
      _thinking, _systemPrompt?.toString(), _slides?.build())

  public class LBSBuilder(source: ChatRequestOptions.LBS = ChatRequestOptions.LBS()) {
    public var _longitude: Double? = source._longitude

    public var _latitude: Double? = source._latitude

    public var _coordSystem: CharSequence? = source._coordSystem

    // Unlike the nullable fields, address always has a value, so the built LBS always receives a
    // String.
    public var address: CharSequence = source.address

    public fun build(): ChatRequestOptions.LBS = ChatRequestOptions.LBS(_longitude, _latitude,
        _coordSystem?.toString(), address.toString())
  }
}
