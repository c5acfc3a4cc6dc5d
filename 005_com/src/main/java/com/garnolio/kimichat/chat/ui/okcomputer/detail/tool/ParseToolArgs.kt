/*
 * Turns a tool block's argument text into ToolArgs and stores it in a Compose state. The text is
 * first completed as JSON, then decoded with a nullable serializer, and every failure path gives
 * null.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import androidx.compose.runtime.MutableState
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import kotlinx.serialization.builtins.nullable

fun parseToolArgs(toolBlock: ToolBlock, toolArgs: MutableState<ToolArgs?>) {
    val jsonStr = toolBlock.args
    val args: ToolArgs? = if (jsonStr.isNullOrEmpty()) {
        null
    } else {
        // Complete the possibly partial JSON before decoding
        val completed = KimiJson.jsonCompleter.complete(jsonStr)
        try {
            if (completed.isNullOrEmpty()) {
                null
            } else {
                KimiJson.json.decodeFromString(ToolArgs.serializer().nullable, completed)
            }
        } catch (e: Throwable) {
            Log.e("KimiJson") { "decode failed, 01-str: " + completed + " - " + e.message }
            null
        }
    }

    // Null never overwrites the state, so an empty, undecodable or null result leaves the last
    // decoded args in toolArgs.
    args?.let { toolArgs.value = it }
}
