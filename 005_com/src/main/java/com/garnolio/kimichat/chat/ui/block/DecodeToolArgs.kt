/*
 * Decodes a tool-arguments JSON string into ToolArgs, returning null for null, empty or
 * undecodable input.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import kotlinx.serialization.builtins.nullable

fun decodeToolArgs(str: String?): ToolArgs? {
    return try {
        // The nullable serializer lets a JSON null literal decode to null instead of throwing.
        if (str.isNullOrEmpty()) null else KimiJson.json.decodeFromString(
            deserializer = ToolArgs.serializer().nullable,
            string = str
        )
    } catch (e: Throwable) {
        Log.e("KimiJson") { "decode failed, 02-str: $str - ${e.message}" }
        null
    }
}
