package com.garnolio.kimichat.call.model

/**
 * The older voice pages of this package's era work on [ToneItem], while the voice services they
 * call (VoiceManager, VoiceApiService, VoicePreview, the call trackers) work on
 * com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem. Both carry the same fields; these copy
 * one into the other at the boundary.
 */
fun ToneItem.toVoiceModelToneItem(): com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem =
    com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem(
        auditionUpdateTime = auditionUpdateTime,
        brief = brief,
        id = id,
        kind = kind,
        title = title,
        shared = shared,
        valid = valid,
        status = status,
    )

/**
 * Inverse of toVoiceModelToneItem. A field added to either ToneItem has to be copied in both
 * functions to carry across.
 */
fun com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem.toCallModelToneItem(): ToneItem =
    ToneItem(
        auditionUpdateTime = auditionUpdateTime,
        brief = brief,
        id = id,
        kind = kind,
        title = title,
        shared = shared,
        valid = valid,
        status = status,
    )
