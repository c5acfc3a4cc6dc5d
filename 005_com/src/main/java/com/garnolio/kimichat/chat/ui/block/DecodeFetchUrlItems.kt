/*
 * Reads the text of a block's first tool content and parses it as a JSON list of FetchUrlItem. It
 * returns null when that text is absent or empty, or when parsing throws.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.model.FetchUrlItem
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

internal suspend fun decodeFetchUrlItems(block: Block): List<FetchUrlItem>? {
    val text = block.tool.contents.firstOrNull()?.text ?: ""
    return try {
        if (text.isEmpty()) {
            null
        } else {
            // The nullable serializer turns a JSON null literal into a null result instead of an
            // error.
            KimiJson.json.decodeFromString(ListSerializer(FetchUrlItem.serializer()).nullable, text)
        }
    } catch (e: Throwable) {
        Log.e("KimiJson") { "decode failed, 01-str: $text - ${e.message}" }
        null
    }
}
