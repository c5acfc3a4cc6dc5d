/*
 * Data models for a voice-clone flow: serializable responses for a created clone, a list of texts
 * and a status poll, plus an unserialized request carrying audio bytes, title and text; status
 * checks compare against the companion's strings.
 */
package com.garnolio.kimichat.chat.ui.call.voice.model

import kotlinx.serialization.Serializable

class VoiceClone {
    @Serializable
    data class Resp(
        val data: Data = Data(),
    ) {
        @Serializable
        data class Data(
            val id: String = "",
            val kind: String = "",
            val status: String = ""
        )

        /**
         * Defaults make a missing data field yield an empty id, so such a response counts as
         * invalid.
         */
        fun valid(): Boolean {
            return data.id.isNotEmpty()
        }
    }

    @Serializable
    data class TextResp(
        val data: List<String> = listOf(),
    )

    @Serializable
    data class StatusResp(
        val data: Data = Data(),
    ) {
        @Serializable
        data class Data(
            val status: String = ""
        )

        val isProcessing: Boolean
            get() {
                return data.status == VoiceClone.STATUS_PROCESSING
            }

        val isSuccess: Boolean
            get() {
                return data.status == VoiceClone.STATUS_SUCCESS
            }

        private val isFailed: Boolean
            get() {
                return data.status == VoiceClone.STATUS_FAIL
            }

        /**
         * Any status other than success or failed, including the empty default, reads as
         * unfinished.
         */
        val isFinished: Boolean
            get() {
                return isSuccess || isFailed
            }
    }

    data class Req(
        val byteArray: ByteArray,
        val title: String,
        val text: String,
    )

    companion object {
        const val STATUS_SUCCESS = "success"
        const val STATUS_FAIL = "failed"
        const val STATUS_PROCESSING = "processing"
    }
}
