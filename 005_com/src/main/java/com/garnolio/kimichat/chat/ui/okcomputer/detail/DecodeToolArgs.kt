/*
 * Reads a block's tool argument string, passes it through KimiJson's completer, and decodes the
 * result into ToolArgs. It returns null for a null block, a missing or empty argument string, an
 * empty completion, or a failed decode.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log

import kotlinx.serialization.builtins.nullable

fun Block?.decodeToolArgs(): ToolArgs? {

    val str = this?.tool?.args ?: ""
    if (str.isEmpty()) {
        return null
    }
    val completed: String? = KimiJson.jsonCompleter.complete(str)
    return try {
        if (completed.isNullOrEmpty()) {
            null
        } else {
            KimiJson.json.decodeFromString(ToolArgs.serializer().nullable, completed)
        }
    } catch (e: Throwable) {
        Log.e("KimiJson", msg = DecodeWithJsonCompleterFailure(completed, e))
        null
    }
}
