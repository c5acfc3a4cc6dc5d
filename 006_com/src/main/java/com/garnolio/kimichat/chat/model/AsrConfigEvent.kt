/*
 * Serializable "initialize" event that describes an audio stream; every field has a default, so
 * AsrConfigEvent() needs no arguments.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class AsrConfigEvent(
    val event: String = "initialize",
    val config: Config = Config()
) {
    /**
     * The defaults describe raw, 16-bit, single-channel samples at 16000 per second.
     */
    @Serializable
    data class Config(
        val format: String = "raw",
        val engine: String = "tencent",
        val rate: Int = 16000,
        val bits: Int = 16,
        val channel: Int = 1
    )
}
