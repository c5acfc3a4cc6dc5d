/*
 * Pairs a ChatSession with a KimiPlusInfo, and each defaults to a new no-argument instance.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.ChatSession

data class UploadContext(
    val chatSession: ChatSession = ChatSession(),
    val kimiPlusInfo: KimiPlusInfo = KimiPlusInfo()
)
