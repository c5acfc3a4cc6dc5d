/*
 * Mutable builder for a speech response and its nested raw-text part, each seeded from an existing
 * value. The nested part becomes its own builder through newBuilder, and build rebuilds it, so
 * edits made on that builder reach the output. A null part stays null.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder

class MessageSpeechResponseBuilder(origin: MessageSpeechResponse = MessageSpeechResponse()) {
    var sequenceId: Int = origin.sequenceId

    var synthesisStatus: MessageSpeechResponse.SynthesisStatus = origin.synthesisStatus

    var audioUrl: CharSequence = origin.audioUrl

    var _rawText: RawTextBuilder? = origin._rawText?.run { this.newBuilder() }

    fun build(): MessageSpeechResponse =
        MessageSpeechResponse(
            sequenceId = sequenceId,
            synthesisStatus = synthesisStatus,
            audioUrl = audioUrl.toString(),
            _rawText = _rawText?.build(),
        )

    class RawTextBuilder(origin: MessageSpeechResponse.RawText = MessageSpeechResponse.RawText()) {
        // Unlike blockId, _text stays nullable, so an absent text survives build as null rather
        // than as an empty string.
        var _text: CharSequence? = origin._text

        var startOffset: Int = origin.startOffset

        var endOffset: Int = origin.endOffset

        var blockId: CharSequence = origin.blockId

        fun build(): MessageSpeechResponse.RawText = MessageSpeechResponse.RawText(
            _text = _text?.toString(),
            startOffset = startOffset,
            endOffset = endOffset,
            blockId = blockId.toString(),
        )
    }
}
