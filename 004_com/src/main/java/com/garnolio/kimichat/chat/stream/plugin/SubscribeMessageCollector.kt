/*
 * Feeds each grouped streaming result into OkcTaskStreamPlugin.onStream for one message. It
 * prefers the parsed result. When no parsed result is present, it decodes the raw JSON, and it
 * logs and skips a payload that fails to decode.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatResponse
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class SubscribeMessageCollector(
    private val plugin: OkcTaskStreamPlugin,
    private val messageId: String
) : FlowCollector<StreamingResultGroup<ChatResponse>> {
    override suspend fun emit(value: StreamingResultGroup<ChatResponse>) {
        // On Harmony, when a group holds more than 15 results, an 8 delay is inserted before each
        // result to spread the updates out.
        val isHarmony = isHarmony() && value.results.size > 15
        value.results.forEach {
            Log.d("TaskStreamPlugin") { "handleStream: ${it.raw}"}
            if (isHarmony) delay(8)
            // fall back to decoding the raw payload when no parsed result is present
            val response =
                it.result ?: runCatching {
                    // An empty or null raw payload yields null, so the result is skipped without
                    // logging.
                    if (it.raw.isNullOrEmpty()) null else KimiJson.decodeFromString<ChatResponse?>(it.raw)
                }.getOrElse {
                    Log.e("KimiJson") { it.message ?: "" }
                    null
                }
            // A null response, from empty or undecodable data, is never forwarded to the plugin.
            response?.let { plugin.onStream(messageId, it) }
        }
    }
}
