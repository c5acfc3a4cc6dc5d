/*
 * MediaResult describes one media item, such as an image or a file, as it moves between chat
 * attachments, upload info and preview display. It carries remote URIs, a local path and UI-side
 * flags. Companion factories build it from an Attachment, a FileUploadInfo, an image URL or a file
 * URI. Instance methods then pick which URI to show and derive a cache key from it. Because
 * localPath falls back to uri, preview lookups prefer a local file, and the suspend toLocalFile
 * overwrites localPath with a copied file's location.
 */
package com.garnolio.kimichat.media

import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.common.uriToLocalFile
import com.garnolio.kimichat.common.utils.md5
import com.garnolio.kimichat.common.utils.urlPrefix
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class MediaResult(
    val uri: String,
    val miniUri: String = "",
    val previewUri: String = uri,
    var path: String,
    var type: String,
    val size: Long,
    var name: String,
    val from: String,
    val action: String = "",
    val title: String = "",
    var id: String = randomUUID(),
    var isFromAdd: Boolean = false,
    var shootPattern: String = "",
    var entrance: String = "",
    val code: String = "",
    val codeLanguage: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val duration: Long = 0,
    val downloadUrl: String = ""
) {
    companion object {
        /**
         * Arguments are positional, so previewUri and id are empty strings here rather than their
         * defaults, and size is 0.
         */
        val EMPTY = MediaResult("", "", "", "", "", 0, "", "", "", "", "")

        /**
         * The suffix keeps the preview, mini and original keys of the same URL prefix distinct
         * from one another.
         */
        fun getPreviewUriKey(uri: String): String {
            return "${uri.urlPrefix()}_preview"
        }

        fun getMiniUriKey(uri: String): String {
            return "${uri.urlPrefix()}_mini"
        }

        fun getOriginalUriKey(uri: String): String {
            return uri.urlPrefix()
        }

        /**
         * The id is kept from the attachment so the item keeps its identity, and path stays empty.
         */
        fun fromAttachment(attachment: Attachment): MediaResult {
            return MediaResult(
                uri = attachment.url,
                miniUri = attachment.miniUrl,
                previewUri = attachment.previewUrl,
                path = "",
                type = attachment.type,
                size = attachment.size,
                name = attachment.name,
                from = "",
                id = attachment.id
            ).apply {
                // These are body properties, not constructor parameters, so they must be set after
                // construction, and data-class equals, hashCode and copy ignore them.
                originAttachment = attachment
                localPath = attachment.localUrl
            }
        }

        fun fromFileUploadInfo(info: FileUploadInfo): MediaResult {
            // The id of the linked result is reused when one exists; otherwise a new random id is
            // made.
            val id = info.mediaResult?.id ?: randomUUID()
            return MediaResult(
                uri = info.uri,
                path = info.path,
                type = info.type,
                size = info.size,
                name = info.name,
                from = "",
                action = "",
                title = info.displayDescription,
                id = id,
                shootPattern = info.shootPattern,
            ).apply {
                // Reading the linked result's localPath goes through its getter, so this gets that
                // result's uri when its own local path was never set.
                localPath = info.mediaResult?.localPath ?: ""
            }

        }

        fun fromImageUrl(uri: String, previewUri: String = uri, downloadUrl: String = uri, id: String = randomUUID(), title: String = "", from: String = ""): MediaResult {
            // The name is built from the current time, for example KIMI1700000000000.jpeg, and
            // size is always 0 here.
            return MediaResult(uri = uri, previewUri = previewUri, path = "", type = MediaType.Image.value, size = 0, name = "KIMI${currentTimeMillis()}.jpeg", from = from, id = id, title = title, downloadUrl = downloadUrl)
        }

        fun fromFile(
            type: String = "file",
            name: String = "",
            uri: String,
            size: Int,
            id: String = randomUUID(),
            title: String = "",
            width: Int = 0,
            height: Int = 0
        ): MediaResult {
            // The Int size is widened to Long, and the file URI also serves as the preview URI and
            // the local path.
            return MediaResult(
                uri = uri,
                path = "",
                type = type,
                size = size.toLong(),
                name = name,
                from = "",
                title = title,
                id = id,
                width = width,
                height = height,
                previewUri = uri
            ).apply { localPath = uri }
        }
    }

    var isOriginal = false
    /**
     * The backing field may be empty, but reads then return uri, so this reads empty only when
     * both are empty.
     */
    var localPath: String = ""
        get() {
            return field.ifEmpty { uri }
        }
    var originalLocalPath: String = ""
    var isCaching = false
    var isLoadFailed = false
    /**
     * Excluded from serialization, since it holds an in-memory loaded image of any type.
     */
    @Transient
    var loadedImage: Any? = null
    var originAttachment: Attachment? = null
    var enterFrom: String = ""

    fun printLog(prefix: String) {
        Log.i(
            "FileUploader",
            msg = {
                "$prefix media [id: ${id}] [uri: $uri] [type: $type] [name: $name] [action: $action] [localPath: $localPath] [originalLocalPath: $originalLocalPath] [path: $path] "
            })
    }

    /**
     * With localPath falling back to uri, the branches below run only when both are empty; then
     * miniUri or previewUri is returned, or uri if that is empty too.
     */
    fun getPreviewUri(mini: Boolean): String {
        if (localPath.isNotEmpty()) {
            return localPath
        }
        var previewUrl = ""
        if (mini) {
            previewUrl = miniUri
        } else {
            previewUrl = previewUri
        }
        return previewUrl.ifEmpty { uri }
    }

    fun getPreviewKey(mini: Boolean): String {
        val previewUri = getPreviewUri(mini)
        // Mini previews use the mini key and full previews use the preview key, both built from
        // the URI chosen above.
        val previewKey = if (mini) getMiniUriKey(previewUri) else getPreviewUriKey(previewUri)
        // An empty preview URI falls back to the original key of uri.
        return if (previewUri.isEmpty()) getOriginalUriKey(uri) else previewKey
    }

    suspend fun toLocalFile(): String {
        // An empty id, as in EMPTY, is replaced by the MD5 of uri so the local file still gets a
        // stable name.
        val id = id.ifEmpty { uri.md5() }
        // This overwrites localPath, so later preview lookups return the new local file.
        localPath = uri.uriToLocalFile(id)
        printLog("local file from: $uri to $localPath")
        return localPath
    }
}
