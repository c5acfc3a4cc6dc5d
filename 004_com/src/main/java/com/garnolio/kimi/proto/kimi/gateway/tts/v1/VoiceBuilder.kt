/*
 * Holds editable copies of a base Voice's fields, and build() turns each CharSequence into a
 * String to make a new Voice.
 */
package com.garnolio.kimi.proto.kimi.gateway.tts.v1

class VoiceBuilder(
  base: Voice = Voice()
) {
  var id: CharSequence = base.id

  var displayName: CharSequence = base.displayName

  var description: CharSequence = base.description

  var isDefault: Boolean = base.isDefault

  var playGreetingUrl: CharSequence = base.playGreetingUrl

  /**
   * Stays nullable so build() keeps the absent-versus-empty difference that hasLegacyVoiceId
   * reports.
   */
  var _legacyVoiceId: CharSequence? = base._legacyVoiceId

  fun build(): Voice = Voice(
      id = id.toString(),
      displayName = displayName.toString(),
      description = description.toString(),
      isDefault = isDefault,
      playGreetingUrl = playGreetingUrl.toString(),
      _legacyVoiceId = _legacyVoiceId?.toString(),
    )
}
