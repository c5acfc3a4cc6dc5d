/*
 * Models a file or web link attached to a chat message. The server's snake_case JSON is mapped
 * onto the fields through kotlinx.serialization. Parse-progress events are merged into a live
 * attachment through updateWithParse. The display name, icon and description are then derived from
 * type, contentType, name and title. TrackInfo carries in-memory context that is never serialized,
 * and the AI PPT factory fills it in after construction.
 */
package com.garnolio.kimichat.chat.model

import androidx.compose.runtime.Composable
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.ui.UIUtils2
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.file_url
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.jetbrains.compose.resources.DrawableResource

/**
 * Every field has a default, so partial server payloads still decode. Most fields are var so that
 * progress updates can change the attachment in place.
 */
@Serializable
data class Attachment(
    var id: String = "",
    var name: String = "",
    @SerialName("highlight_name") var highlightName: String = "",
    var localUrl: String = "",
    @SerialName("presigned_url") var url: String = "",
    @SerialName("text_presigned_url") var textUrl: String = "",
    var type: String = "",
    @SerialName("content_type") var contentType: String = "",
    @SerialName("created_at") var createdAt: String = "",
    @SerialName("updated_at") var updatedAt: String = "",
    @SerialName("uploaded_at") var uploadedAt: String = "",
    var size: Long = 0,
    var status: String? = FileParseStatus.INITIALIZED,
    @SerialName("thumbnail_url") var thumbnailUrl: String = "",
    var wc: Long = 0,
    var fileParseProgress: FileParseProgress = FileParseProgress(),
    var percent: Int = 0,
    val title: String = "",
) {
    /**
     * These are the status strings that status and the progress status are compared against; any
     * other string the server sends is stored unchanged.
     */
    object FileParseStatus {
        const val INITIALIZED = "initialized" // 初始化
        const val PARSED = "parsed" // 解析成功
        const val FAILED = "failed" // 解析失败
        const val UPLOADING = "uploading" // 上传中
        const val FILTERED = "filtered" // 失败
        const val PARSE_ERROR = "parse_error" // 解析失败
        const val UPLOAD_ERROR = "upload_error" // 上传失败
        const val NO_CONTENT = "no_content" // 无内容
    }


    @Serializable
    data class FileInfo(
        var id: String = "",
        var size: Long = 0,
        @SerialName("content_type") var contentType: String = "",
        var type: String = "",
        var name: String = "",
        var status: String = FileParseStatus.INITIALIZED,
        @SerialName("token_size") var tokenSize: Long = 0,
        @SerialName("failed_reason") var failedReason: String = "",
    )

    @Serializable
    data class FileParseProgress(
        var id: String = "",
        var status: String = FileParseStatus.INITIALIZED,
        var event: String = "",
        @SerialName("file_info") var fileInfo: FileInfo = FileInfo(),
    )

    @Serializable
    data class TrackInfo(
        // MessageItem is not serializable; the message is kept only in memory.
        @Transient
        var messageItem: MessageItem? = null,
        var chatId: String = "",
        var pptInfo: ChatAIPptInfo? = null,
        var fromHistory: Boolean = false,
    )

    /**
     * Neither trackInfo nor quotedTime is a constructor property, so data-class equals, hashCode
     * and copy ignore them. A copy() therefore starts with an empty TrackInfo.
     */
    @Transient
    val trackInfo = TrackInfo()

    /**
     * When the file was last quoted in a chat (an ISO time string like createdAt); history lists
     * sort attachments by it, newest first. Empty when the server sends none.
     */
    @SerialName("quoted_time")
    var quotedTime: String = ""

    /**
     * A null event is ignored. Text fields from fileInfo replace the current values only when they
     * are non-empty, so a sparse event never blanks out known data.
     */
    fun updateWithParse(parseProgress: FileParseProgress?) {
        if (parseProgress == null) {
            return
        }

        fileParseProgress = parseProgress
        // The size is overwritten unconditionally, so an event whose fileInfo lacks a size resets
        // it to 0.
        size = parseProgress.fileInfo.size

        with(parseProgress.fileInfo.type) {
            if (isNotEmpty()) {
                this@Attachment.type = this@with
            }

        }

        with(parseProgress.fileInfo.contentType) {
            if (isNotEmpty()) {
                this@Attachment.contentType = this@with
            }
        }

        with(parseProgress.fileInfo.name) {
            if (isNotEmpty()) {
                this@Attachment.name = this@with
            }
        }

        // An INITIALIZED status never overwrites progress. For example, status "uploading" plus an
        // event with fileInfo.status "parsed" gives "parsed", while an event with the default
        // "initialized" leaves "uploading".
        if (parseProgress.fileInfo.status != FileParseStatus.INITIALIZED) {
            status = parseProgress.fileInfo.status
        }
    }

    /**
     * This checks both the event-level progress status and the attachment's own status, which can
     * be set independently.
     */
    fun fileParsed(): Boolean {
        return fileParseProgress.status == FileParseStatus.PARSED || status == FileParseStatus.PARSED
    }

    fun isWebUrl(): Boolean {
        return type == "url"
    }

    fun isAiPpt(): Boolean {
        return type == "aippt"
    }

    fun getWebUrl(): String {
        return name
    }

    /**
     * For a file with an empty name, title "Report" and contentType "pdf" give "Report.pdf". A URL
     * with an empty title falls back to name, which holds the link itself.
     */
    fun getDisplayName(useHighlight: Boolean = false): String {
        if (useHighlight && highlightName.isNotBlank()) {
            return highlightName
        }

        return if (isWebUrl()) {
            title.ifEmpty { name }
        } else {
            name.ifEmpty {
                "$title.$contentType"
            }
        }
    }

    /**
     * A non-empty contentType wins; otherwise the type is taken from the extension of name.
     */
    private fun getValidContentType(): String {
        if (contentType.isNotEmpty()) {
            return contentType
        }

        return CommonFileUtils.getFileExtension(name)
    }

    @Composable
    fun getIconResId(): DrawableResource {
        if (isWebUrl()) {
            return Res.drawable.file_url
        } else {
            return UIUtils2.getFileIconByType(getValidContentType())
        }
    }

    /**
     * URLs show the word count wc, while files show the upper-cased type and the formatted size,
     * for example "PDF，" followed by the size text.
     */
    fun getDisplayDesc(): String {
        if (isWebUrl()) {
            return "URL，$wc 字"
        }
        return getValidContentType().uppercase() + "，" + CommonFileUtils.getFileDisplaySize(size)
    }

    companion object {
        fun newAiPptAttachment(
            pptInfo: ChatAIPptInfo,
            messageItem: MessageItem,
            chatId: String
        ): Attachment {
            // The type "aippt" makes isAiPpt true, and contentType "ppt" picks the icon. With name
            // left empty, the display name becomes title plus ".ppt".
            val attachment = Attachment(
                id = pptInfo.id,
                type = "aippt",
                contentType = "ppt",
                title = pptInfo.title
            )

            // trackInfo has no constructor parameter, so its context is set on the instance after
            // creation.
            attachment.trackInfo.messageItem = messageItem
            attachment.trackInfo.chatId = chatId

            return attachment
        }
    }
}
