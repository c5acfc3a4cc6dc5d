/*
 * MediaResult describes one media item (image, file, Mermaid diagram or code snippet) for preview
 * and upload, and the companion factories build it from a url, a local file, an Attachment or a
 * FileUploadInfo. Preview lookup goes through localPath, whose getter returns uri while no local
 * path is set, so callers get the local copy when one exists and the remote uri otherwise. Cache
 * keys drop the query string and add a suffix per size. toLocalFile resolves uri into a local path
 * and stores it, so later preview calls use that path.
 */
package com.garnolio.kimichat.media

import coil3.Image
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.randomUUID
import com.garnolio.kimichat.uriToLocalFile
import com.soywiz.krypto.md5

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
    var id: String = com.garnolio.kimichat.randomUUID(),
    var isFromAdd: Boolean = false,
    var shootPattern: String = "",

    var entrance: String = "",
    val code: String = ""
) {
    // Falls back to the remote uri while no local copy is known.
    var localPath: String = ""
        get() = field.ifEmpty { uri }
    var originalLocalPath: String = ""
    var isOriginal: Boolean = false
    var isCaching: Boolean = false
    var isLoadFailed: Boolean = false
    var enterFrom: String = ""


    var loadedImage: coil3.Image? = null
    var originAttachment: Attachment?=null

    /**
     * Logs under the fixed tag "FileUploader" with logTag as prefix; the localPath it prints goes
     * through the fallback getter, so it shows uri when no local path is set.
     */
    fun printLog(logTag: String) {
        Log.i(
            "FileUploader",
            "$logTag media [id: $id] [uri: $uri] [type: $type] [name: $name] [action: $action] [localPath: $localPath] [originalLocalPath: $originalLocalPath] [path: $path] "
        )
    }

    /**
     * Because the localPath getter already falls back to uri, the mini and preview uris are only
     * consulted when both the stored local path and uri are empty.
     */
    fun getPreviewUri(mini: Boolean): String {
        return localPath.ifEmpty {
            val preview = if (mini) miniUri else previewUri
            preview.ifEmpty { uri }
        }
    }

    fun getPreviewKey(mini: Boolean): String {
        val url = getPreviewUri(mini)
        val key = if (mini) getMiniUriKey(url) else getPreviewUriKey(url)
        return if (url.isEmpty()) getOriginalUriKey(uri) else key
    }

    /**
     * Overwrites localPath with the resolved path, so every later getPreviewUri and getPreviewKey
     * call returns that path.
     */
    suspend fun toLocalFile(): String {
        // Without an id, the MD5 of the uri names the local file.
        val i = id.ifEmpty {
            val bytes = uri.encodeToByteArray()
            bytes.md5().hex
        }
        localPath = uriToLocalFile(uri, i)
        printLog("local file from: $uri to $localPath")
        return localPath
    }

    companion object {
        /**
         * Positional arguments set every string, id included, to empty and size to 0; with the
         * empty id, toLocalFile names the file by the MD5 of uri.
         */
        val EMPTY = MediaResult("", "", "", "", "", 0L, "", "", "", "", "")

        /**
         * The name embeds the current millisecond time, so two calls made in different
         * milliseconds get different names.
         */
        fun fromImageUrl(uri: String, previewUri: String = uri, id: String = randomUUID(), title: String = "", from: String = ""): MediaResult{
            return MediaResult(
                uri,
                previewUri = previewUri,
                miniUri = "",
                title = title,
                path = "",
                type = MediaType.Image.value,
                size = 0L,
                name = "KIMI${System.currentTimeMillis()}.jpeg",
                from = from,
                id = id
            )
        }
        /**
         * localPath is set to the given uri, so previews read that value directly; previewUri
         * defaults to it as well.
         */
        fun fromImageFile(uri: String, id: String = randomUUID(), title: String = ""): MediaResult{
            return MediaResult(
                uri,
                miniUri = "",
                title = title,
                path = "",
                type = MediaType.Image.value,
                size = 0L,
                name = "",
                from = "",
                id = id
            ).apply {
                localPath = uri
            }
        }
        /**
         * uri stays empty and the diagram text travels in code; fromCode has the same shape with
         * the Code type.
         */
        fun fromMermaid(code: String, title: String, name:String): MediaResult{
            return MediaResult(
                "",
                previewUri = "",
                miniUri = "",
                title = title,
                path = "",
                type = MediaType.Mermaid.value,
                size = 0L,
                name = name,
                from = "",
                id = randomUUID(),
                code = code
            )
        }
        fun fromCode(code: String, title: String, name:String): MediaResult{
            return MediaResult(
                "",
                previewUri = "",
                miniUri = "",
                title = title,
                path = "",
                type = MediaType.Code.value,
                size = 0L,
                name = name,
                from = "",
                id = randomUUID(),
                code = code
            )
        }

        /**
         * Keeps the source Attachment in originAttachment; if localUrl is empty, the localPath
         * getter falls back to resource.url.
         */
        fun fromAttachment(resource: Attachment): MediaResult =
            MediaResult(
                uri = resource.url,
                miniUri = resource.miniUrl,
                previewUri = resource.previewUrl,
                path = "",
                type = resource.type,
                size = resource.size,
                name = resource.name,
                from = "",
                id = resource.id
            ).apply {
                originAttachment = resource
                this.localPath = resource.localUrl
            }

        /**
         * Reuses the id of the existing mediaResult, when one exists, so the rebuilt item keeps
         * the same id; only a missing item gets a fresh UUID.
         */
        fun fromFileUploadInfo(uploadInfo: FileUploadInfo): MediaResult {
            val id = uploadInfo.mediaResult.value?.id ?: randomUUID()

            return MediaResult(
                uri = uploadInfo.uri.value,
                miniUri = "",
                path = uploadInfo.path.value,
                type = uploadInfo.type.value,
                size = uploadInfo.size.value,
                name = uploadInfo.name.value,
                from = "",
                id = id,
                title = uploadInfo.displayDescription.value,
                shootPattern = uploadInfo.shootPattern
            ).apply {
                // Reads the old item's localPath through its getter, so the value copied is either
                // that item's local path or its uri.
                this.localPath = uploadInfo.mediaResult.value?.localPath ?: ""
            }
        }

        /**
         * Urls that differ only in their query string map to the same key.
         */
        fun getMiniUriKey(uri: String): String{
            return "${uri.substringBefore("?")}_mini"
        }
        fun getPreviewUriKey(uri: String): String{
            return "${uri.substringBefore("?")}_preview"
        }
        fun getOriginalUriKey(uri: String): String{
            return "${uri.substringBefore("?")}"
        }
    }
}
