/*
 * Gives ChatRequestOptions and its nested LBS editable counterparts. Each constructor copies an
 * existing value's fields, converting the slides, Kimi Claw and LBS parts into builders. build()
 * turns those builders and the CharSequence fields back into a fresh value.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

class ChatRequestOptionsBuilder {
    var _lbs: LBSBuilder?
    var _voiceId: CharSequence?
    var _thinking: Boolean?
    var _systemPrompt: CharSequence?
    var _slides: SlidesRequestOptionsBuilder?
    var _kimiClaw: KimiClawRequestOptionsBuilder?

    constructor() : this(ChatRequestOptions())

    /**
     * Absent nested options stay null instead of gaining an empty builder.
     */
    constructor(options: ChatRequestOptions) {
        _lbs = options._lbs?.newBuilder()
        _voiceId = options._voiceId
        _thinking = options._thinking
        _systemPrompt = options._systemPrompt
        _slides = options._slides?.newBuilder()
        _kimiClaw = options._kimiClaw?.newBuilder()
    }

    /**
     * Null fields stay null, and text fields that are set become Strings through toString().
     */
    fun build(): ChatRequestOptions = ChatRequestOptions(
        _lbs = _lbs?.build(),
        _voiceId = _voiceId?.toString(),
        _thinking = _thinking,
        _systemPrompt = _systemPrompt?.toString(),
        _slides = _slides?.build(),
        _kimiClaw = _kimiClaw?.build(),
    )

    /**
     * Edits the location sub-options. Only address is non-nullable, so build() always emits it as
     * a String.
     */
    class LBSBuilder {
        var _longitude: Double?
        var _latitude: Double?
        var _coordSystem: CharSequence?
        var address: CharSequence

        constructor() : this(ChatRequestOptions.LBS())

        constructor(lbs: ChatRequestOptions.LBS) {
            _longitude = lbs._longitude
            _latitude = lbs._latitude
            _coordSystem = lbs._coordSystem
            address = lbs.address
        }

        fun build(): ChatRequestOptions.LBS = ChatRequestOptions.LBS(
            _longitude = _longitude,
            _latitude = _latitude,
            _coordSystem = _coordSystem?.toString(),
            address = address.toString(),
        )
    }
}
