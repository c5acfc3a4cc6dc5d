/*
 * Extension helpers that classify and format chat protobuf records for display: message roles,
 * block errors, file kinds and labels, slides and artifact identity, image states and file-tree
 * totals. Most read fields of a single record. Several build on one another: every Block error
 * helper goes through getError, and fileParsed combines the image and audio checks with the
 * process status. Message statuses are ordered through the private rank, and mini-program
 * attachments and slides view blocks are converted into File and Slides records.
 */
package com.garnolio.kimichat.chat.extensions

import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType
import com.garnolio.kimi.proto.kimi.chat.v1.ArtifactBlock
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeMenuCardBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ImageItem
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlusBrief
import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus
import com.garnolio.kimi.proto.kimi.chat.v1.Reason
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.SearchFileType
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimi.proto.kimi.chat.v1.Severity
import com.garnolio.kimi.proto.kimi.chat.v1.SlidesViewBlock
import com.garnolio.kimi.proto.kimi.chat.v1.StageBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimi.proto.kimi.chatty.v1.StageName
import com.garnolio.kimi.proto.kimi.file.v1.ProcessStatus
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileBlob
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileMeta
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import com.garnolio.kimi.proto.kimi.slides.v1.Status
import com.garnolio.kimi.proto.kimi.slides.v1.Type
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.FileType
import com.garnolio.kimichat.route.model.WXFilesFromKimiMiniPro
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.web_page

fun ChatMessage.isUser(): Boolean {
    return role == Role.user
}

fun ChatMessage.isAssistant(): Boolean {
    return role == Role.assistant
}

/**
 * Returns true at the first block whose file passes isImageType, and false for a message with no
 * blocks.
 */
fun ChatMessage.hasImageBlock(): Boolean {
    for (block in blocks) {
        if (block.file.isImageType()) {
            return true
        }
    }
    return false
}

fun ChatMessage.lastBlock(): Block? {
    return blocks.lastOrNull()
}

/**
 * Joins id, index and name with hyphens, so id "a1", index 3 and name "Trip" give "a1-3-Trip"; the
 * index keeps entries that share an id and name apart.
 */
fun Chat.getKey(index: Int) = "$id-$index-$name"

/**
 * Returns false for every chat without reading any field, as isVoiceChat below does too.
 */
fun Chat.containElemeOrder(): Boolean {
    return false
}

fun Chat.isVoiceChat(): Boolean {
    return false
}

/**
 * An empty id marks a chat as new; valid is its exact opposite.
 */
fun Chat.isNewSession(): Boolean {
    return id.isEmpty()
}

/**
 * Newlines are removed without adding a space, then outer whitespace is trimmed, so "Hello\n world
 * " becomes "Hello world".
 */
fun Chat.getDisplayName(): String {
    return this.name
        .replace("\n", "")
        .trim()
}

fun Chat.getDisplayContent(): String {
    return this.messageContent
        .replace("\n", "")
        .trim()
}

fun Chat.valid(): Boolean {
    return id.isNotEmpty()
}

fun Block.hasError(): Boolean {
    return getError() != null
}

/**
 * An exception's error wins when both flags are set; the result is null only when neither is set,
 * and the helpers below rely on that null.
 */
fun Block.getError(): com.garnolio.kimi.proto.kimi.chat.v1.Error? = when {
    hasException -> exception.error
    hasError -> error
    else -> null
}

/**
 * A block without an error reports REASON_UNSPECIFIED.
 */
fun Block.getErrorBlockReason(): Reason {
    return getError()?.reason ?: Reason.REASON_UNSPECIFIED
}

/**
 * Gives an empty string when there is no error or no localized message.
 */
fun Block.getErrorMessage(): String {
    return getError()?.localizedMessage?.message ?: ""
}

/**
 * Message-level retraction; needRetractBlock checks the block-level severity, and both are false
 * when there is no error.
 */
fun Block.needRetractMessage(): Boolean {
    return getError()?.severity == Severity.SEVERITY_MESSAGE_RETRACT
}

fun Block.needRetractBlock(): Boolean {
    return getError()?.severity == Severity.SEVERITY_BLOCK_RETRACT
}

/**
 * A card counts as empty only when all four text fields are empty.
 */
fun ElemeMenuCardBlock.isEmpty(): Boolean {
    return query.isEmpty() && title.isEmpty() && description.isEmpty() && sku.isEmpty()
}

fun File.fileType(): FileType {
    return FileType.parse(meta.ext)
}

/**
 * Either the server-side type or the content type can mark an image, so a matching content type is
 * enough even when the type field differs.
 */
fun File.isImageType(): Boolean {
    return meta.type == com.garnolio.kimi.proto.kimi.file.v1.FileType.FILE_TYPE_IMAGE || CommonFileUtils.isImageType(meta.contentType)
}

/**
 * Audio falls back to the extension rather than the content type.
 */
fun File.isAudioType(): Boolean {
    return meta.type == com.garnolio.kimi.proto.kimi.file.v1.FileType.FILE_TYPE_AUDIO || CommonFileUtils.isAudioExtension(meta.ext)
}

/**
 * Video is decided by the type field alone.
 */
fun File.isVideoType(): Boolean {
    return meta.type == com.garnolio.kimi.proto.kimi.file.v1.FileType.FILE_TYPE_VIDEO
}

fun File.isWebUrl(): Boolean {
    return meta.type == com.garnolio.kimi.proto.kimi.file.v1.FileType.FILE_TYPE_URL
}

fun File.isSlides(): Boolean {
    return meta.type == com.garnolio.kimi.proto.kimi.file.v1.FileType.FILE_TYPE_SLIDES
}

/**
 * Decided from the extension through FileType.parse, not from meta.type.
 */
fun File.isPdf(): Boolean {
    return fileType() == FileType.Pdf
}

fun File.getDisplayName(): String {
    return this.meta.name
        .replace("\n", "")
        .trim()
}

/**
 * Web links show a localized label and slides a fixed "PPTX"; other files show the upper-cased
 * extension, or the content type when there is no extension, then the formatted size, so ext "pdf"
 * gives "PDF, " followed by the size text.
 */
fun File.getDisplayDesc(): String {
    return when {
        isWebUrl() -> getStringResource(Res.string.web_page)
        isSlides() -> "PPTX"
        else -> {
            val name = meta.ext.ifEmpty { meta.contentType }.uppercase()
            name + ", " + CommonFileUtils.getFileDisplaySize(meta.sizeBytes)
        }
    }
}

/**
 * Images and audio count as parsed whatever their process status; other files count only after
 * PROCESS_STATUS_SUCCESS.
 */
fun File.fileParsed(): Boolean {
    return isImageType() || isAudioType() || status == ProcessStatus.PROCESS_STATUS_SUCCESS
}

/**
 * The extension comes from the attachment name, the size is stored as text in _sizeBytes, and the
 * status is set to success, so fileParsed is true for the result.
 */
fun WXFilesFromKimiMiniPro.Attachment.toFile(): File {
    return File(
        id = id,
        _meta = FileMeta(
            contentType = contentType,
            type = type,
            ext = CommonFileUtils.getFileExtension(name),
            name = name,
            _sizeBytes = size.toString()
        ),
        _blob = FileBlob(
            _signUrl = this.url
        ),
        status = ProcessStatus.PROCESS_STATUS_SUCCESS
    )
}

fun StageBlock.isReportingStage(): Boolean {
    return name == StageName.STAGE_NAME_OUTLINE
            || name == StageName.STAGE_NAME_PART_REPORT
}

/**
 * A blank title falls back to the language label.
 */
fun ArtifactBlock.getTitle(): String {
    return title.ifBlank {
        getLanguage()
    }
}

/**
 * Code artifacts whose path has a dot give the lower-cased final extension, so "src/Main.KT" gives
 * "kt"; all other cases, including code without a dot, give "HTML".
 */
fun ArtifactBlock.getLanguage(): String {
    return if (type == ArtifactType.ARTIFACT_TYPE_CODE && path.isNotEmpty() && path.contains(".")) {
        path.substringAfterLast(".").lowercase()
    } else {
        "HTML"
    }
}

/**
 * With special set the id is compared, otherwise specialId; the KimiPlus variant below does the
 * same.
 */
fun KimiPlusBrief.isSlides(special: Boolean = false): Boolean {
    return if (special) id == "slides" else specialId == "slides"
}

fun KimiPlus.isSlides(special: Boolean = false): Boolean {
    return if (special) id == "slides" else specialId == "slides"
}

fun KimiPlus.isResearcher(): Boolean {
    return specialId == "researcher"
}

fun SearchResultBase.isPdf(): Boolean {
    return fileType == SearchFileType.SEARCH_FILE_TYPE_PDF
}

fun SearchResultBase.publishDate(): String {
    // Keeps only the text before the first "T", which cuts a timestamp down to its date part; an
    // absent or empty raw value gives an empty string.
    return if (_publishTime.isNullOrEmpty()) "" else publishTime.substringBefore("T")
}

fun ImageItem.isGenImage(): Boolean {
    return source == ImageItem.Source.SOURCE_GEN
}

fun ImageItem.isGenerating(): Boolean {
    return state == ImageItem.State.STATE_GENERATION
}

fun ImageItem.isFailed(): Boolean {
    return state == ImageItem.State.STATE_FAILURE
}

/**
 * Same check as isFailed.
 */
fun ImageItem.isError(): Boolean {
    return this.state == ImageItem.State.STATE_FAILURE
}

fun ImageItem.isCancel(): Boolean {
    return state == ImageItem.State.STATE_CANCELLATION
}

fun List<MessageItem>.simpleString(): String {
    // Outside debug builds it returns an empty string without formatting any item.
    return if (AppEnv.isDebug()) joinToString("\n") { it.simpleString() } else ""
}

/**
 * Narrower than Slides.isOkc, which also accepts TYPE_AGENTIC_BANANA.
 */
fun Type.isAgenticSlides(): Boolean {
    return this == Type.TYPE_AGENTIC_HTML || this == Type.TYPE_OKC_PPT
}

/**
 * The result is negative when this status ranks lower: GENERATING against COMPLETED gives 1 - 2 =
 * -1, and any two finished statuses compare as 0.
 */
fun MessageStatus.compare(other: MessageStatus): Int {
    return rank(this) - rank(other)
}

/**
 * Counts leaves only. A null or childless root gives 0, while a childless node below the root
 * counts 1.
 */
fun FileTreeNode?.totalCount(): Int {
    if (this == null || this.children.isEmpty()) {
        return 0
    }

    fun count(node: FileTreeNode?): Int {
        if (node == null) return 0
        if (node.children.isEmpty()) return 1
        return node.children.sumOf { count(it) }
    }

    return count(this)
}

/**
 * Sums leaf sizes and ignores sizes on inner nodes; unlike totalCount, a childless root returns
 * its own size.
 */
fun FileTreeNode?.totalSize(): Long {
    if (this == null) return 0
    if (this.children.isEmpty()) {
        return this.size
    }
    return this.children.sumOf { it.totalSize() }
}

fun Status.isGenerating(): Boolean {
    // TYPE INIT counts as generating too.
    return this == Status.STATUS_GENERATING || this == Status.STATUS_INIT
}

fun ToolBlock.isCompleted(): Boolean {
    // Counts as completed once the status is done, any content has arrived or the error flag is
    // set, even when the status is not yet done.
    return status == ToolBlock.Status.STATUS_DONE || contents.isNotEmpty() || isError
}

fun ToolBlock.getSlidesId(): String {
    // Prefers the generator's slides id, then the first content's slides id, and finally an empty
    // string.
    return slidesGenerator.slidesId.ifEmpty {
        contents.firstOrNull()?.slides?.slidesId ?: ""
    }
}

/** Property form of [getSlidesId]. */
val ToolBlock.slidesId: String
    /**
     * The property getter would otherwise have the same JVM signature as getSlidesId, so it is
     * given a different JVM name.
     */
    @JvmName("slidesIdOf")
    get() = getSlidesId()

/**
 * The slides view block as a Slides record: same id, template, urls, times, type and status; the
 * block's name becomes the title.
 */
fun SlidesViewBlock.toSlides(): Slides = Slides(
    id = slidesId,
    title = name,
    templateId = templateId,
    coverUrl = coverUrl,
    payloadUrl = payloadUrl,
    _createTime = _createTime,
    _updateTime = _updateTime,
    type = type,
    status = status,
)

/**
 * Covers the OKC PPT type and both agentic types.
 */
fun Slides.isOkc(): Boolean {
    return when (type) {
        Type.TYPE_OKC_PPT,
        Type.TYPE_AGENTIC_HTML,
        Type.TYPE_AGENTIC_BANANA -> true
        else -> false
    }
}

// Finished states rank highest, then generating, then unspecified or unknown.
private fun rank(status: MessageStatus): Int = when (status) {
    MessageStatus.MESSAGE_STATUS_UNSPECIFIED -> 0
    MessageStatus.MESSAGE_STATUS_GENERATING -> 1
    // These four terminal statuses share rank 2, so compare never orders them among themselves.
    MessageStatus.MESSAGE_STATUS_COMPLETED,
    MessageStatus.MESSAGE_STATUS_ERROR,
    MessageStatus.MESSAGE_STATUS_CANCELLED,
    MessageStatus.MESSAGE_STATUS_TRUNCATED -> 2
    is MessageStatus.UNRECOGNIZED -> 0
}
