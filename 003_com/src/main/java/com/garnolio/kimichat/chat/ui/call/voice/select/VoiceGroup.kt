/*
 * Holds one section of the voice list: an optional title resource, a type tag and its tone items.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import com.garnolio.kimichat.call.model.ToneItem
import org.jetbrains.compose.resources.StringResource

data class VoiceGroup(
    // 可能为空，为空时不显示分组标题
    val groupName: StringResource? = null,
    val groupType: String,
    val items: List<ToneItem>
)
