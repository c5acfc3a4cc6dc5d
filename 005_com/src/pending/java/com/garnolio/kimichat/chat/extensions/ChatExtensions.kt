/*
 * Extension properties and functions that turn chat protocol objects (messages, chats, blocks,
 * files, search results, images, artifacts, file trees and statuses) into display text and yes/no
 * flags. Each member reads only its receiver's fields, plus resource strings, file utilities and
 * the debug flag, and returns a fresh value. The members here hold no state, so they can be called
 * in any order. All the error helpers go through Block.getError. The file helpers combine the meta
 * type with checks on the extension or content type.
 */
package com.garnolio.kimichat.chat.extensions

import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType
import com.garnolio.kimi.proto.kimi.chat.v1.ArtifactBlock
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeMenuCardBlock
import com.garnolio.kimi.proto.kimi.chat.v1.Error
import com.garnolio.kimi.proto.kimi.chat.v1.ImageItem
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlusBrief
import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus
import com.garnolio.kimi.proto.kimi.chat.v1.Reason
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.SearchFileType
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimi.proto.kimi.chat.v1.Severity
import com.garnolio.kimi.proto.kimi.chat.v1.StageBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimi.proto.kimi.chatty.v1.StageName
import com.garnolio.kimi.proto.kimi.file.v1.FileType.FILE_TYPE_AUDIO
import com.garnolio.kimi.proto.kimi.file.v1.FileType.FILE_TYPE_IMAGE
import com.garnolio.kimi.proto.kimi.file.v1.FileType.FILE_TYPE_SLIDES
import com.garnolio.kimi.proto.kimi.file.v1.FileType.FILE_TYPE_URL
import com.garnolio.kimi.proto.kimi.file.v1.FileType.FILE_TYPE_VIDEO
import com.garnolio.kimi.proto.kimi.file.v1.ProcessStatus
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileBlob
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileMeta
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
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

val ChatMessage.isUser get() = role == Role.user

val ChatMessage.isAssistant get() = role == Role.assistant

/**
 * Uses File.isImageType below on each block's file, and returns false for an empty block list.
 */
fun ChatMessage.hasImageBlock() = blocks.any { (it.file.isImageType) }

fun ChatMessage.lastBlock() = blocks.lastOrNull()

/**
 * Joins the parts with hyphens, so id "a1", index 3 and name "Hi" give "a1-3-Hi", and an unsaved
 * chat with an empty id gives "-3-Hi".
 */
fun Chat.getKey(index: Int) = "${id}-${index}-${name}"

fun Chat.containElemeOrder() = false

val Chat.isVoiceChat get() = false

/**
 * A chat is new exactly when valid() is false.
 */
val Chat.isNewSession get() =  id.isEmpty()

/**
 * Newlines are removed rather than replaced by spaces, so "Hello\nworld " becomes "Helloworld".
 */
val Chat.displayName get() =  name.replace("\n", "").trim()

val Chat.displayContent get() =  messageContent.replace("\n", "").trim()

//会话是否有效
fun Chat.valid() = id.isNotEmpty()

fun Block.hasError() = getError() != null

/**
 * When an exception and a direct error are both present, the exception's error wins.
 */
fun Block.getError(): Error? = when {
    hasException -> exception.error
    hasError -> error
    else -> null
}

/**
 * Falls back to REASON_UNSPECIFIED when there is no error, so callers can compare without null
 * checks.
 */
val Block.errorBlockReason: Reason get() = getError()?.reason ?: Reason.REASON_UNSPECIFIED

/**
 * Gives an empty string when there is no error or the error has no localized message.
 */
val Block.errorMessage: String get() = getError()?.localizedMessage?.message ?: ""

/**
 * Only an error with a severity flag triggers retraction, so a block with no error returns false
 * here and in needRetractBlock.
 */
fun Block.needRetractMessage(): Boolean = getError()?.severity == Severity.SEVERITY_MESSAGE_RETRACT

fun Block.needRetractBlock(): Boolean = getError()?.severity == Severity.SEVERITY_BLOCK_RETRACT

/**
 * The card is empty only when all four fields are empty.
 */
val ElemeMenuCardBlock.isEmpty get() =
    query.isEmpty() && title.isEmpty() && description.isEmpty() && sku.isEmpty()

fun File.fileType(): FileType = FileType.parse(meta.ext)

/**
 * Either the declared meta type or the content type seen by CommonFileUtils marks a file as an
 * image.
 */
val File.isImageType: Boolean get() =
    meta.type == FILE_TYPE_IMAGE || CommonFileUtils.isImageType(meta.contentType)

val File.isAudioType: Boolean get() =
    meta.type == FILE_TYPE_AUDIO || CommonFileUtils.isAudioExtension(meta.ext)

val File.isVideoType: Boolean get() =
    meta.type == FILE_TYPE_VIDEO

val File.isWebUrl: Boolean get() =
    meta.type == FILE_TYPE_URL

val File.isSlides: Boolean get() =
    meta.type == FILE_TYPE_SLIDES

/**
 * Decides by parsing the extension, not by the meta type.
 */
val File.isPdf: Boolean
    get() = fileType() == FileType.Pdf

val File.displayName: String
    get() = meta.name.replace("\n", "").trim()

/**
 * Web pages show a localized label and slides show "PPTX". Other files show the extension, or the
 * content type when the extension is empty, in upper case, then a comma and the size text, so ext
 * "pdf" gives "PDF, " plus the size.
 */
val File.displayDesc: String get() {
    if (isWebUrl) return getStringResource(Res.string.web_page)
    if (isSlides) return "PPTX"
    val ext = if (meta.ext.isNotEmpty()) meta.ext else meta.contentType
    val priSize = CommonFileUtils.getFileDisplaySize(meta.sizeBytes)
    return "${ext.uppercase()}, $priSize"
}

/**
 * Images and audio count as parsed whatever their status; any other file counts only after
 * processing succeeds.
 */
fun File.fileParsed() =
    isImageType || isAudioType || status == ProcessStatus.PROCESS_STATUS_SUCCESS

/**
 * The size is passed as text, the extension comes from the name, and the status is set to success,
 * so fileParsed() is true for the result.
 */
fun WXFilesFromKimiMiniPro.Attachment.toFile() = File(
    id,
    FileMeta(
        name,
        contentType,
        size.toString(),
        ext = CommonFileUtils.getFileExtension(name),
        type = type
    ),
    FileBlob(url),
    status = ProcessStatus.PROCESS_STATUS_SUCCESS
)

val StageBlock.isReportingStage: Boolean
    get() {
        return name == StageName.STAGE_NAME_OUTLINE || name == StageName.STAGE_NAME_PART_REPORT
    }

/**
 * By default this matches specialId; with byId set it matches id instead.
 */
fun KimiPlusBrief.isSlides(byId: Boolean = false) = if (!byId) specialId == "slides" else id == "slides"

fun KimiPlus.isSlides(byId: Boolean = false) = if (!byId) specialId == "slides" else id == "slides"

val KimiPlus.isResearcher get() = specialId == "researcher"

val SearchResultBase.isPdf get() = fileType == SearchFileType.SEARCH_FILE_TYPE_PDF

/**
 * Checks the raw _publishTime for null or empty but returns the part of publishTime before "T", so
 * a value with no "T" comes back whole.
 */
fun SearchResultBase.publishDate(): String {
    return if (_publishTime.isNullOrEmpty()) {
        ""
    } else {
        publishTime.substringBefore("T")
    }
}

val ImageItem.isGenImage get() = source == ImageItem.Source.SOURCE_GEN

val ImageItem.isGenerating get() = state == ImageItem.State.STATE_GENERATION

val ImageItem.isFailed get() = state == ImageItem.State.STATE_FAILURE

/**
 * Same check as isFailed.
 */
val ImageItem.isError get() = state == ImageItem.State.STATE_FAILURE

val ImageItem.isCancel get() = state == ImageItem.State.STATE_CANCELLATION

/**
 * Outside debug builds this returns "" at once and never calls simpleString on the items.
 */
fun List<MessageItem>.simpleString(): String {
    return if (AppEnv.isDebug) joinToString("\n") {
        it.simpleString()
    } else ""
}

/**
 * Falls back to the language text when the block's title is blank.
 */
val ArtifactBlock.title: String
    get() = if (title.isNotBlank()) title else language

/**
 * Only a code artifact whose path has a dot gets the lower-cased text after the last dot, so
 * "src/Main.KT" gives "kt"; every other artifact gives "HTML".
 */
val ArtifactBlock.language: String
    get() = if (type == ArtifactType.ARTIFACT_TYPE_CODE && path.isNotEmpty() && path.contains("."))
        path.substringAfterLast(".").lowercase()
    else "HTML"

val Type.isAgenticSlides get() = this == Type.TYPE_AGENTIC_HTML || this == Type.TYPE_OKC_PPT

/**
 * Ranks statuses as 0 for unknown, 1 for generating and 2 for any finished state. GENERATING
 * against COMPLETED gives 1 - 2 = -1, and any two finished states compare equal.
 */
fun MessageStatus.compare(other: MessageStatus): Int {
    fun MessageStatus.rank() = when(this) {
        MessageStatus.MESSAGE_STATUS_UNSPECIFIED, MessageStatus.UNRECOGNIZED -> 0
        MessageStatus.MESSAGE_STATUS_GENERATING -> 1
        MessageStatus.MESSAGE_STATUS_COMPLETED, MessageStatus.MESSAGE_STATUS_ERROR,
        MessageStatus.MESSAGE_STATUS_CANCELLED, MessageStatus.MESSAGE_STATUS_TRUNCATED -> 2
    }
    return rank() - other.rank()
}

/**
 * Counts leaf nodes. A null root or a root without children gives 0, and a root with children
 * [leaf, dir[leaf, leaf]] gives 3.
 */
fun FileTreeNode?.totalCount(): Int {
    return if (this?.children.isNullOrEmpty()) 0
    else count(this)
}

private fun count(node: FileTreeNode?): Int {
    if (node == null) return 0
    // A node with no children counts as 1; a node with children adds up the counts of its
    // children.
    if (node.children.isEmpty()) return 1
    return node.children.sumOf { count(it) }
}

/**
 * Adds up leaf sizes only, so a node with children ignores its own size, while a root without
 * children returns its own size.
 */
fun FileTreeNode?.totalSize(): Long {
    if (this == null) return 0
    if (children.isEmpty()) return size
    return children.sumOf { it.totalSize() }
}

/**
 * INIT also counts as generating.
 */
val Status.isGenerating get() = this == Status.STATUS_GENERATING || this == Status.STATUS_INIT

/**
 * A block counts as done once any content or an error arrives, even if its status is not yet DONE.
 */
val ToolBlock.isCompleted get() =
    this.status == ToolBlock.Status.STATUS_DONE || this.contents.isNotEmpty() || this.isError
