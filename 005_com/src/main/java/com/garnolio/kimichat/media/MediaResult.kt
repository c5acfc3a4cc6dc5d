/*
 * Holds one chat media item together with the several addresses it can be shown from, a local
 * cache path and per-item UI state. It also builds such items from server attachments, upload
 * records, bare image URLs or local files. The companion factories fill the constructor
 * differently for each source. toLocalFile passes uri to uriToLocalFile and stores the returned
 * path in localPath. The preview methods then read that path first, falling back to the mini or
 * preview URI and finally to uri.
 */
package com.garnolio.kimichat.media

import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.common.uriToLocalFile
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.RemoteFileType
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.urlPrefix
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Constructor properties are serialized with kotlinx. previewUri defaults to uri and id to a fresh
 * random UUID, so two items built from the same uri get different ids unless an id is passed.
 */
@Serializable
data class MediaResult(
    val uri: String,
    val miniUri: String = "",
    val thumbnailUri: String = "",
    val previewUri: String = uri,
    var path: String,
    var type: String,
    val size: Long,
    var name: String,
    val from: String,
    val title: String = "",
    var id: String = randomUUID(),
    var isFromAdd: Boolean = false, //是否从加号入口拍摄
    var shootPattern: String = "", //拍摄模式
    var entrance: String = "", //入口
    val width: Int = 0,
    val height: Int = 0,
    val duration: Long = 0,
    val downloadUrl: String = "",
) {

    var isOriginal: Boolean = false //是否使用原始图
    // 为空时回退到 uri
    var localPath = ""
        get() = field.ifEmpty { uri }
    var originalLocalPath = "" //原图本地路径
    var isCaching = false //是否缓存到本地中
    var isLoadFailed = false //是否加载失败
    /**
     * Marked transient, so the loaded object is dropped when the item is serialized and comes back
     * as null.
     */
    @Transient
    var loadedImage: Any? = null //成功加载多媒体的缓存

    var originAttachment: File? = null //原始附件
    var enterFrom = "" //入口

    /**
     * Every line is tagged "FileUploader". localPath is printed through its getter, so an item
     * that was never cached shows its uri in that slot.
     */
    fun printLog(text: String) {
        Log.i("FileUploader") {
            "$text " +
                    "media [id: $id] " +
                    "[uri: $uri] " +
                    "[type: $type] " +
                    "[name: $name] " +
                    "[localPath: $localPath] " +
                    "[originalLocalPath: $originalLocalPath] " +
                    "[path: $path] "
        }
    }


    /**
     * The localPath getter falls back to uri, so the mini/preview branch is reached only when both
     * the stored path and uri are empty. Otherwise the result is the stored path or uri.
     */
    fun getPreviewUri(mini: Boolean): String {
        return if (localPath.isNotEmpty()) {
            localPath
        } else {
            (if (mini) miniUri else previewUri).ifEmpty { uri }
        }
    }

    fun getPreviewKey(mini: Boolean): String {
        val previewUri = getPreviewUri(mini)
        val key = when {
            mini -> getMiniUriKey(
                previewUri
            )

            else -> getPreviewUriKey(previewUri)
        }
        // An empty preview address falls back to the bare prefix of uri. Otherwise the key is the
        // URL prefix plus a suffix: prefix P gives "P_mini" for mini and "P_preview" for preview.
        return if (previewUri.isEmpty()) getOriginalUriKey(uri) else key
    }

    /**
     * A null result from uriToLocalFile stores "", so localPath reads as uri again. With id "abc"
     * and name "photo.png" the cache key is "abc.png".
     */
    suspend fun toLocalFile(): String {
        val fileExt = CommonFileUtils.getFileExtension(name)
        // A URL without a file name of its own is cached under the media id plus its extension.
        localPath = uriToLocalFile(uri, key = if (fileExt.isEmpty()) id else "$id.$fileExt", fileName = name) ?: ""
        printLog("local file from: $uri to $localPath")
        return localPath
    }

    companion object {
        /**
         * The positional arguments leave every string, id included, empty and size 0, so EMPTY
         * does not get a random id.
         */
        val EMPTY = MediaResult("", "", "", "", "", "", 0L, "", "", "", "")

        fun getMiniUriKey(url: String): String {
            return "${url.urlPrefix()}_mini"
        }

        fun getPreviewUriKey(url: String): String {
            return "${url.urlPrefix()}_preview"
        }

        fun getOriginalUriKey(url: String): String {
            return url.urlPrefix()
        }

        /**
         * Uses the attachment's signed blob URL as uri and takes type, size and name from its
         * metadata. The attachment itself is kept in originAttachment, and localPath stays empty,
         * so it reads as that URL.
         */
        fun fromAttachment(attachment: File): MediaResult {
            val mediaResult = MediaResult(
                uri = attachment.blob.signUrl,
                miniUri = attachment.miniUri(),
                thumbnailUri = attachment.thumbnailUri(),
                previewUri = attachment.previewUri(),
                path = "",
                type = attachment.meta.contentType,
                size = attachment.meta.sizeBytes,
                name = attachment.meta.name,
                from = "",
                id = attachment.id
                )
            mediaResult.originAttachment = attachment
            return mediaResult
        }


        /**
         * If the upload info already carries a MediaResult, its id and localPath are reused, so a
         * rebuilt item keeps the same identity and cache path. Otherwise a new UUID is drawn and
         * localPath reads as uri. The display description becomes the title.
         */
        fun fromFileUploadInfo(info: FileUploadInfo): MediaResult {
            val mediaResult = MediaResult(
                info.getUri(),
                "",
                "",
                info.getUri(),
                info.getPath(),
                info.getType(),
                info.getSize(),
                info.getName(),
                "",
                info.getDisplayDescription(),
                info.getMediaResult()?.id ?: randomUUID(), //尽量复用id
                shootPattern = info.shootPattern
                )
            mediaResult.localPath = info.getMediaResult()?.localPath ?: ""
            return mediaResult
        }

        /**
         * Builds an image entry with unknown size 0 and a name made of "KIMI", the current millis
         * and ".jpeg". previewUri and downloadUrl default to uri.
         */
        fun fromImageUrl(
            uri: String,
            previewUri: String = uri,
            downloadUrl: String = uri,
            id: String = randomUUID(),
            title: String = "",
            from: String = "",
        ): MediaResult {
            return MediaResult(
                uri = uri,
                miniUri = "",
                previewUri = previewUri,
                path = "",
                type = RemoteFileType.IMAGE.type,
                size = 0L,
                name = "KIMI" + currentTimeMillis() + ".jpeg",
                from = from,
                title = title,
                id = id,
                downloadUrl = downloadUrl
            )
        }

        /**
         * The Int size is widened to Long. localPath is set to uri, so the item's uri is used
         * directly as its local path.
         */
        fun fromFile(
            type: String = "file",
            name: String = "",
            uri: String,
            previewUri: String,
            size: Int,
            id: String = randomUUID(),
            title: String = "",
            width: Int = 0,
            height: Int = 0,
        ): MediaResult {
            val ret = MediaResult(
                uri = uri,
                miniUri = "",
                previewUri = previewUri,
                path = "",
                type = type,
                size = size.toLong(),
                name = name,
                from = "",
                title = title,
                id = id,
                width = width,
                height = height
            )
            ret.localPath = uri
            return ret
        }
    }

}
