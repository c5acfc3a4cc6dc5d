/*
 * Defines chat screen events, each implementing Event and reporting a name string. SendFileOpt and
 * TtsOpt wrap an operation object that says which action is meant. Copy and Like carry the
 * MessageItem directly.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.file.RemoteFileType
import com.garnolio.kimichat.image.ImageCaptureState

class ChatEvents {
    /**
     * 发送文件相关的事件
     */
    class SendFileOpt(
        val opt: ChatEvents.SendFileOpt.Opt,

        /**
         * 区分是从哪里进入的
         */
        val entrance: String = "",

        val mode: ImageCaptureState.Mode? = null,
    ) : Event {

        /**
         * Opt is open rather than sealed, so a when over it cannot be exhaustive and needs an else
         * branch.
         */
        open class Opt

        /**
         * 检查相机权限
         */
        object CheckCameraPermission : Opt()

        /**
         * 输入框点击拍摄图片的按钮
         */
        object InputBarCameraClick : Opt()

        /**
         * 发送相机拍摄的图片
         */
        object SendCameraImage : Opt()

        /**
         * 发送本地图片，跳过编辑
         */
        data class SendLocalImageSkipEditing(val countLimit: Int = 20) : Opt()

        /**
         * 发送本地图片
         */
        data class SendLocalImage(val countLimit: Int = 20) : Opt()

        /**
         * 发送文件，type 为文件类型
         */
        class SendFile(
            val type: RemoteFileType = RemoteFileType.FILE
        ) : Opt()

        /**
         * Both carry the FileUploadInfo of the upload they act on, rather than a position in a
         * list.
         */
        class DeleteFile(val fileUploadInfo: FileUploadInfo) : Opt()
        class ResendFile(val fileUploadInfo: FileUploadInfo) : Opt()

        /**
         * The check is equality against the InputBarCameraClick singleton, so only that opt gives
         * "input_camera_btn"; any other, such as SendFile or CheckCameraPermission, gives
         * "local_file_upload".
         */
        override val name: String
            get() = if (this.opt == InputBarCameraClick) {
                "input_camera_btn"
            } else {
                "local_file_upload"
            }
    }

    /**
     * enterMethod defaults to "click" and needShowToast to true, so callers pass only the
     * MessageItem in the common case.
     */
    data class Copy(
        val enterMethod: String = "click",
        val messageItem: MessageItem,
        val needShowToast: Boolean = true,
    ) : Event {

        override val name: String
            get() = "copy"
    }

    class TtsOpt(val opt: Opt) : Event {
        /**
         * Being sealed, a when over opt can be exhaustive without an else branch.
         */
        sealed interface Opt

        data class Start(val messageItem: MessageItem, val enterMethod: String) : Opt
        data class SetSpeed(val speed: Float, val enterMethod: String) : Opt

        data object Pause : Opt
        data object Resume : Opt

        /**
         * stopBy：停止的来源
         */
        data class Stop(val stopBy: String) : Opt
        data object Reset : Opt
        data object PrepareToSend : Opt
        data class SeekBy(val stepTimeMs: Int) : Opt
        data class ClickRange(val start: Int, val end: Int) : Opt

        /**
         * The name is "tts" whichever Opt is wrapped.
         */
        override val name: String
            get() = "tts"
    }

    data class Like(val messageItem: MessageItem) : Event {
        override val name: String
            get() = "like"
    }
}
