/*
 * Turns a block's possibly partial tool-argument string into ToolArgs. It returns null rather than
 * throwing when the input is empty, cannot be completed, or is malformed.
 */
package com.garnolio.kimichat.chat.ui.tool

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import kotlinx.serialization.builtins.nullable

internal suspend fun decodeToolArgs(block: Block): ToolArgs? {
    val args = block.tool.args
    if (args.isNullOrEmpty()) return null
    // Close any unterminated JSON before decoding
    val jsonStr = KimiJson.jsonCompleter.complete(args)
    return try {
        if (jsonStr.isNullOrEmpty()) return null
        // The nullable serializer makes a JSON null literal decode to null instead of failing.
        KimiJson.json.decodeFromString(ToolArgs.serializer().nullable, jsonStr)
    } catch (e: Throwable) {
        Log.e("KimiJson") { "decode failed, 01-str: $jsonStr - ${e.message}" }
        null
    }
}
