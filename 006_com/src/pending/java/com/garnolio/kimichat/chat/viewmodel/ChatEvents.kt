/*
 * Defines the events a chat view model receives: typed text, file and camera operations, sends
 * tagged with their source, and message retries. Each event reports a name string, fixed except
 * for the file event.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem

// Groups the chat event types and their send-source and file-operation variants.
object ChatEvents {
    data class Input(val text: String) : Event {
        override val name: String
            get() = "input"
    }

    class SendFileOpt(
        val opt: Opt,
        val entrance: String = ""
    ) : Event {
        /**
         * The objects below are single shared instances, so a whoWhat value set on one stays for
         * later events.
         */
        open class Opt(var whoWhat: String = "")
        object SendLocalImage : Opt()
        object SendFile : Opt()
        object SendCameraImage : Opt()
        object CheckCameraPermission : Opt()
        object InputBarCameraClick : Opt()
        class DeleteFile(val fileUploadInfo: FileUploadInfo) : Opt()
        class ResendFile(val fileUploadInfo: FileUploadInfo) : Opt()

        override val name: String
            get() {
                // Identity check against the singleton: only the input bar camera click gets its
                // own name; every other operation reports the upload name.
                return if (opt == InputBarCameraClick) {
                    "input_camera_btn"
                } else "local_file_upload"
            }
    }

    data class Send(
        val text: String,
        val sendBy: SendBy,
        val resultBlock: (Boolean) -> Unit = {}
    ) : Event {
        override val name: String
            get() = "send"

    }

    /**
     * Sealed, so a when over send sources must cover each variant or have an else branch.
     */
    sealed interface SendBy {
        data object StartupConfigAutoSend : SendBy
        data object PcLauncher : SendBy
        data object SendBtn : SendBy
        data class ReGenPrompt(val ratio: String = "") : SendBy
        data object RecommendPrompt : SendBy
        data class AskKimi(val newChat: Boolean) : SendBy
        data class Asr(
            val voiceRecordId: String,
            val recognitionId: String
        ) : SendBy

        data object RouteIn : SendBy
    }

    data class RetrySendMessage(val messageItem: MessageItem) : Event {
        override val name: String
            get() = "retry_send_message"
    }

}
