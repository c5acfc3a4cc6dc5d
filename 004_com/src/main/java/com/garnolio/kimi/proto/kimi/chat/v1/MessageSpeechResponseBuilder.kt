/*
 * Mutable builder that copies every field of a MessageSpeechResponse when constructed, lets
 * callers change them, and assembles a new response in build(). The nested RawTextBuilder does the
 * same for the optional raw text.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.newBuilder

@StabilityInferred(parameters = 0)
class MessageSpeechResponseBuilder @JvmOverloads constructor(
  response: MessageSpeechResponse = MessageSpeechResponse(),
) {
  var sequenceId: Int = response.sequenceId

  var synthesisStatus: MessageSpeechResponse.SynthesisStatus = response.synthesisStatus

  /**
   * Held as a CharSequence so that any text can be assigned; build() turns it into a String.
   */
  var audioUrl: CharSequence = response.audioUrl

  /**
   * Stays null when the source has no raw text, because of the safe call, so build() then passes
   * null for it too.
   */
  var _rawText: RawTextBuilder? = response._rawText?.newBuilder()

  @StabilityInferred(parameters = 0)
  class RawTextBuilder @JvmOverloads constructor(text: MessageSpeechResponse.RawText = MessageSpeechResponse.RawText()) {
    var _text: CharSequence? = text._text

    var startOffset: Int = text.startOffset

    var endOffset: Int = text.endOffset

    var blockId: CharSequence = text.blockId

    fun build(): MessageSpeechResponse.RawText = MessageSpeechResponse.RawText(
      _text?.toString(),
      startOffset,
      endOffset,
      blockId.toString(),
    )
  }

  fun build(): MessageSpeechResponse = MessageSpeechResponse(
    sequenceId,
    synthesisStatus,
    audioUrl.toString(),
    _rawText?.build(),
  )
}
