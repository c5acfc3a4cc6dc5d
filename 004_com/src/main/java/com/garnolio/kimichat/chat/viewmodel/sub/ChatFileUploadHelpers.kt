package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.media.MediaResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A clipped or shot image saved on disk, waiting to be turned into an upload.
 * [imageData] is the local path of the image file, [form] the shoot pattern and [from] the source.
 */
internal data class ImageFileBundle(
    val imageData: String,
    val type: String,
    val form: String = "",
    val from: String = "shoot",
    val chatId: String = "",
    val width: Int = 0,
    val height: Int = 0,
)

/**
 * Builds the MediaResult for a local image file. Throws when the file does not exist, so the
 * caller can drop the upload.
 */
internal suspend fun fileViewModelUploadImage(bundle: ImageFileBundle): MediaResult = withContext(Dispatchers.IO) {
    /**
     * The whole body runs on Dispatchers.IO because it checks and measures the file on disk.
     */
    val file = java.io.File(bundle.imageData)
    /**
     * isFile is false both for a missing path and for a directory. In either case require throws
     * IllegalArgumentException.
     */
    require(file.isFile) { "image file not found: ${bundle.imageData}" }
    /**
     * A bare subtype gets the image/ prefix: "png" becomes "image/png", while "image/png" or
     * "video/mp4" is kept as is.
     */
    val type = if (bundle.type.contains('/')) bundle.type else "image/${bundle.type}"
    MediaResult(
        uri = file.absolutePath,
        path = file.absolutePath,
        type = type,
        size = file.length(),
        name = file.name,
        from = bundle.from,
        shootPattern = bundle.form,
        width = bundle.width,
        height = bundle.height,
    ).apply {
        // uri, path and localPath all hold the same absolute path.
        localPath = file.absolutePath
    }
}

/**
 * The file block of this chat whose link matches [uri], or null when no message holds it.
 */
internal fun ChatModel.getImageFileItem(uri: String): File? {
    // Messages are searched in list order and the first matching file block wins. Either the
    // signed URL or the preview URL may match.
    return chatMessages.list.asSequence()
        .flatMap { it.data.blocks.asSequence() }
        .filter { it.hasFile }
        .map { it.file }
        .firstOrNull { it.blob.signUrl == uri || it.blob.previewUrl == uri }
}

/**
 * Asks the platform to fetch files from the WeChat mini program; results come back through the
 * file callback.
 */
internal fun getFilesFromWechatMiniPro(event: ChatEvents.GetFilesFromWechatMiniPro) {
    appService.sendWeChatReqImpl(event)
}

/** Album picker filter: images only. */
internal const val ALBUM_MEDIA_TYPE_IMAGE = 0

/** Album picker filter: images and videos. */
internal const val ALBUM_MEDIA_TYPE_IMAGE_AND_VIDEO = 1

/**
 * The album filter for a chat: videos are offered only when the chat's model takes them.
 */
internal fun albumMediaType(supportVideo: Boolean): Int =
    if (supportVideo) ALBUM_MEDIA_TYPE_IMAGE_AND_VIDEO else ALBUM_MEDIA_TYPE_IMAGE
