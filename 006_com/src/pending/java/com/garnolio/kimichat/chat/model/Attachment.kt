/*
 * Attachment models a file, image, web URL or AI PPT attached to a chat message, with server JSON
 * keys mapped through SerialName and client-only state such as localUrl, percent and parse
 * progress held in mutable fields. Parse events arrive as FileParseProgress and are merged in
 * place by updateWithParse. fileParsed then reads the merged status, and the display and icon
 * helpers read the merged name, type, contentType and size. Tracking data and the shoot-pattern
 * fields are Transient, so they are not serialized and must be set on the object after
 * construction, as newAiPptAttachment does.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.ui.UIUtils2
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.file_url
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.jetbrains.compose.resources.DrawableResource

/**
 * Every property has a default, so JSON that lacks a key still decodes and the constructor can be
 * called with only the fields a caller knows.
 */
@Serializable
data class Attachment(
  @SerialName("created_at") val createdAt: String = "",
  @SerialName("deleted_at") val deletedAt: String = "",
  val error: String = "",
  @SerialName("extra_info") val extraInfo: ExtraInfo = ExtraInfo(),
  val id: String = "",
  @SerialName("mini_url") val miniUrl: String = "",
  var name: String = "",
  @SerialName("parent_path") val parentPath: String = "",
  val parents: List<Parent> = emptyList(),
  @SerialName("presigned_url") var url: String = "",
  @SerialName("preview_url") val previewUrl: String = "",
  var size: Long = 0,
  var status: String? = "initialized",
  @SerialName("text_presigned_url") val textPresignedUrl: String = "",
  @SerialName("thumbnail_url") val thumbnailUrl: String = "",
  var type: String = "",
  @SerialName("updated_at") val updatedAt: String = "",
  @SerialName("uploaded_at") val uploadedAt: String = "",

  @SerialName("highlight_name") var highlightName: String = "", // 高亮的文件名，用于优先显示

  // 本地文件的url
  var localUrl: String = "",

  @SerialName("content_type") var contentType: String = "",

  var wc: Long = 0L,

  // 文件信息 + Parse 状态
  var fileParseProgress: FileParseProgress = FileParseProgress(),

  // 进度
  var percent: Int = 0,

  val title: String = "", //这是ai ppt的title

  ) {


  @Serializable
  data class Parent(
    val id: String = "",
    val name: String = "",
  )

  @Serializable
  data class ExtraInfo(
    val charset: String = "",
    @SerialName("hit_black_img") val hitBlackImg: Boolean = false,
    val language: String = "",
    val origin: String = "",
  )

  @Serializable
  data class FileInfo(
    var id: String = "",
    var size: Long = 0L,
    @SerialName("content_type") var contentType: String = "",
    var type: String = "",
    var name: String = "",
    var status: String = "initialized",
    @SerialName("token_size") var tokenSize: Long = 0L,
    @SerialName("failed_reason") var failedReason: String = "",
  )

  /**
   * The status here is separate from fileInfo.status: fileParsed reads this one, while
   * updateWithParse copies only fileInfo.status onto the attachment.
   */
  @Serializable
  data class FileParseProgress(
    var id: String = "",
    var status: String = "initialized",// 状态：initialized/parsed/failed等
    var event: String = "",           // 事件名
    @SerialName("file_info") var fileInfo: FileInfo = FileInfo(),
  )

  object FileParseStatus {
    const val INITIALIZED = "initialized"
    const val PARSED = "parsed"
    const val FAILED = "failed"
    const val UPLOADING = "uploading"
    const val FILTERED = "filtered"
    const val PARSE_ERROR = "parse_error"
    const val UPLOAD_ERROR = "upload_error"
    const val NO_CONTENT = "no_content"
  }

  // ========== 埋点相关内容
  @Transient
  val trackInfo = TrackInfo()
  /**
   * The trackInfo property is a val created with the object and marked Transient, so a decoded
   * Attachment gets an empty TrackInfo and callers fill its vars in place.
   */
  @Serializable
  data class TrackInfo(
    var messageItem: MessageItem? = null,
    var chatId: String = "",

    var pptInfo: ChatAIPptInfo? = null, //用于跟踪

    var fromHistory: Boolean = false, // 是否来自历史文件
  )

  // 记录拍题模式及其入口，不参与序列化
  @Transient
  var shootPattern: String = ""
  @Transient
  var entrance: String = ""

/**
 * Stores the whole progress object, but merges its fileInfo field by field. Size is always
 * overwritten, even with 0. Type, contentType and name change only when the incoming value is
 * non-empty. For example, an event whose fileInfo has name "" and type "file" keeps the existing
 * name and sets type to "file".
 */
fun updateWithParse(progress: FileParseProgress?) {
  if (progress == null) return
  this.fileParseProgress = progress
  this.size = progress.fileInfo.size
  this.type = progress.fileInfo.type.ifEmpty { this.type }
  this.contentType = progress.fileInfo.contentType.ifEmpty { this.contentType }
  this.name = progress.fileInfo.name.ifEmpty { this.name }
  // Skipping the literal "initialized" keeps an early event from resetting a status that an upload
  // or parse has already advanced.
  if (progress.fileInfo.status != "initialized") {
    this.status = progress.fileInfo.status
  }
}

  /**
   * True if either source reports "parsed", so an attachment whose own status was set directly
   * still counts even when its progress object was never updated.
   */
  fun fileParsed(): Boolean {
    return fileParseProgress.status == FileParseStatus.PARSED || status == FileParseStatus.PARSED
  }

  fun isWebUrl() = type == "url"

  fun isAiPpt() = type == "aippt"

  fun getWebUrl() = name

  /**
   * For non-URL items with no name, the name is built from the title and contentType. For example,
   * title "Deck" and contentType "ppt" give "Deck.ppt", which is the case for attachments from
   * newAiPptAttachment.
   */
  fun getDisplayName(highlight: Boolean = false): String {
    if (highlight && highlightName.isNotBlank()) {
      return highlightName
    }
    return if (isWebUrl()) {
      title.ifEmpty { name }
    } else {
      name.ifEmpty { "$title.$contentType" }
    }
  }

  // 生成一个有效的contentType
  private fun getValidContentType(): String {
    // When contentType is empty, the value comes from the extension that CommonFileUtils derives
    // from name.
    return contentType.takeIf { it.isNotEmpty() } ?: CommonFileUtils.getFileExtension(name)
  }

  fun getIconResId(): DrawableResource = if (isWebUrl()) {
    Res.drawable.file_url
  } else {
    UIUtils2.getFileIconByType(getValidContentType())
  }

  /**
   * Web URLs show the word count wc. Other items show the upper-cased content type and the size
   * formatted by CommonFileUtils.
   */
  fun getDisplayDesc() = if (isWebUrl()) {
    "URL，$wc 字"
  } else {
    "${getValidContentType().uppercase()}，${CommonFileUtils.readableFileSize(size)}"
  }

  /**
   * Either check is enough, so attachments from fromImageUrl count as images through type "image"
   * even with an empty contentType.
   */
  fun isImageType() = FileTypeUtils.isKimiSupportImageType(contentType) || type == "image"

  // 拍题模式图片判断
  fun isQuestionTakingImage(): Boolean {
    return shootPattern == "question_taking_pattern"
  }

  // 判断是否为指定入口的拍题图片
  fun isQuestionTakingImage(expectedEntrance: String): Boolean {
    return isQuestionTakingImage() && entrance == expectedEntrance
  }

  companion object {
    /**
     * No name is set here, so the display name falls back to the title plus ".ppt". The tracking
     * fields are assigned in apply because trackInfo is not a constructor parameter.
     */
    fun newAiPptAttachment(info: ChatAIPptInfo, messageItem: MessageItem, chatId: String): Attachment {
      return Attachment(
        id = info.id,
        type = "aippt",
        contentType = "ppt",
        title = info.title,
      ).apply {
        this.trackInfo.messageItem = messageItem
        this.trackInfo.chatId = chatId
      }
    }

    /**
     * 从图片URL创建Attachment对象
     *
     * @param imageUrl 图片URL字符串
     * @param id 附件ID
     * @param name 文件名，默认与id相同
     * @return 转换后的Attachment对象
     */
    fun fromImageUrl(imageUrl: String, id: String, name: String = id): Attachment {
      // The same URL fills miniUrl, url and previewUrl, so every thumbnail and preview path points
      // at one image.
      return Attachment(
        id = id,
        miniUrl = imageUrl,
        name = name,
        url = imageUrl,
        previewUrl = imageUrl,
        type = "image"
      )
    }
  }

}
