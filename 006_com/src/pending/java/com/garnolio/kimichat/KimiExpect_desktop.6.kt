/*
 * Supplies the desktop versions of the platform hooks that shared code expects, several of which
 * do nothing or return fixed values. Saving an image to the album converts it to an AWT image and
 * writes it as PNG into the user's Downloads folder on kimiScope. LaTeX rendering picks its AWT
 * background from the current theme. Upload bodies stream straight from a local file.
 * uriToLocalFile turns HTTP URLs into cached downloads and checks that local paths exist,
 * reporting every failure as an empty string.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asComposeImageBitmap
import androidx.compose.ui.graphics.toAwtImage
import androidx.compose.ui.graphics.toComposeImageBitmap
import coil3.toBitmap
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.ui.call.service.ICallService
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.latex.LatexBitmap
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.platformCommon.getFileNameFromUrl
import com.garnolio.kimichat.share.lib.IImageShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.lib.ShareError
import com.garnolio.kimichat.share.lib.VoiceShareImpl
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.theme.bubbleSurface
import com.garnolio.kimichat.theme.lightBubbleSurface
import io.ktor.http.ContentType
import io.ktor.http.defaultForFilePath
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toByteReadChannelWithArrayPool
import java.io.File
import java.io.FileInputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

actual fun createImageShareImpl(): IImageShare {
    return object : IImageShare {
        override fun shareByType(
            scope: CoroutineScope,
            mediaResult: MediaResult,
            channelType: ShareChannelType,
            onResult: (ShareChannelType, Boolean, ShareError?) -> Unit,
            onText: (String) -> Unit,
            onFlag: (Boolean) -> Unit,
            onSecondaryText: (String) -> Unit,
            onSecondaryFlag: (Boolean) -> Unit
        ) : Job? {
            val loadedImage = mediaResult.loadedImage
            // Only the SaveToAlbum channel with a loaded image starts work; any other channel, or
            // a null image, returns null without calling onResult, so callers must treat null as
            // nothing started.
            if (channelType == ShareChannelType.SaveToAlbum && loadedImage != null) {
                val imageBitmap = (loadedImage.toBitmap().asComposeImageBitmap())
                // Runs on kimiScope rather than the passed scope, so the save is not cancelled
                // with the caller's scope; onResult receives the boolean from saveImageToDownloads
                // and always a null error.
                return kimiScope.launch {
                    val saved = saveImageToDownloads(imageBitmap)
                    onResult(channelType, saved, null)
                }
            }
            return null
        }

    }
}

actual suspend fun saveImageToFile(imageBitmap: ImageBitmap, fileExtension: String): String  {
    // 桌面平台暂未实现，返回空字符串
    return ""
}

/**
 * Returns false both when an exception is thrown and when ImageIO.write finds no writer for the
 * format.
 */
fun saveImageBitmapToFile(imageBitmap: ImageBitmap, file: File, format: String = "png"): Boolean {
    try {
        val bufferedImage = (imageBitmap.toAwtImage())
        return ImageIO.write(bufferedImage, format, file)
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}
fun saveImageToDownloads(imageBitmap: ImageBitmap): Boolean {
    val downloadsDir = File(System.getProperty("user.home"), "Downloads")
    // The name is the current millisecond count, for example 123456.png, so two saves in the same
    // millisecond target the same file.
    val file = File(downloadsDir, "${currentTimeMillis()}.png")
    return saveImageBitmapToFile(imageBitmap, file)
}

@Composable
actual fun BackHandler(enabled: Boolean, onBack: () -> Unit) {
    // 桌面平台暂无操作
}
actual fun createVoiceShareImpl(): VoiceShareImpl {
    return object : VoiceShareImpl() {
        override fun shareByType(
            resp: VoiceShare.Resp,
            channelType: ShareChannelType,
            onResult: (ShareChannelType, Boolean, ShareError?) -> Unit
        ) {
        }
    }
}
@Composable
actual fun AudioFocusListener(
    state: MutableState<Boolean>?,
    onChange: ((Boolean) -> Unit)?,
    onGain: (() -> Unit)?,
    onLoss: (() -> Unit)?,
    onDuck: (() -> Unit)?,
    onRelease: (() -> Unit)?
) {
    // 桌面平台暂无操作
}
actual fun newCallForegroundService(): ICallService {
    // Hands back the ICallService companion object itself as the service instance.
    return ICallService
}

actual fun routeIn(schema: String) {
}

actual fun isConnectedMobile(): Boolean {
    return false
}

actual fun openDebugPage() {
}

actual suspend fun createLatexImageBitmap(latex: String, textColor: Color, textSize: Float): ImageBitmap  {
    // Compose colour channels are floats from 0 to 1, which the float constructor of
    // java.awt.Color accepts directly; the background is bubbleSurface in the dark theme and
    // lightBubbleSurface otherwise, matching the chat bubble.
    return LatexBitmap.createBufferedImage(
        latex, textSize, java.awt.Color(textColor.red, textColor.green, textColor.blue),
        if (KimiThemeManager.isDarkTheme()) {
            java.awt.Color(bubbleSurface.red, bubbleSurface.green, bubbleSurface.blue)
        } else {
            java.awt.Color(lightBubbleSurface.red, lightBubbleSurface.green, lightBubbleSurface.blue)
        }

    ).toComposeImageBitmap()
}

actual fun openTestPage() {

}

actual fun wechatMiniProLogin() {
}

actual fun resetOneClickStatus() {
}

actual suspend fun bodyFromFile(fileUri: String): OutgoingContent {
    return object : OutgoingContent.ReadChannelContent() {

        /**
         * Each call opens a new FileInputStream, so the body can be read more than once; a missing
         * file throws IllegalArgumentException at read time, not when bodyFromFile returns.
         */
        override fun readFrom(): ByteReadChannel {
            val file = File(fileUri)
            Log.i("KimiFile", "contentType: $contentType fileUri: $fileUri, file: $file")
            return if (file.exists()) {
                FileInputStream(file).toByteReadChannelWithArrayPool()
            } else {
                throw IllegalArgumentException("Cannot open input stream for URI: $fileUri")
            }
        }
        /**
         * The type is guessed from the path's extension, so a path ending in .png gives image/png.
         */
        override val contentType: ContentType
            get() = ContentType.defaultForFilePath(fileUri)
    }
}

actual suspend fun uploadFile(
    uploadContext: UploadContext,
    index: Int,
    mediaResult: MediaResult,
    fileCallback: FileCallback
) {
    // Delegates to the shared uploader, passing false as its final argument.
    FileUploader.uploadFile(uploadContext, index, mediaResult, fileCallback, false)
}

actual suspend fun compressImage(filePath: String): String {
    // Hands back the input path unchanged, so callers upload the original file.
    return filePath
}

actual suspend fun uriToLocalFile(uri: String, id: String): String {
    try {
        if (isHttpUrl(uri)) {
            // The file name comes from the URL, falling back to id when none can be extracted.
            val attachment = Attachment.fromImageUrl(uri, id, getFileNameFromUrl(uri) ?: id)
            // Download progress is ignored, and a null result becomes an empty string.
            val file = downloadFileWithCache(attachment) { p ->
            }
            return file?.path ?: ""
        } else {
            val file = File(uri)
            // An existing local file's path is returned as given; an empty string means failure
            // here and in the catch below, so callers test for empty rather than catching
            // exceptions.
            return if (file.exists()) {
                val path = file.path
                path
            } else {
                ""
            }
        }
    } catch (e: Throwable) {
        Log.e("uriToLocalFile", "uriToLocalFile error: $e")
        return ""
    }
}
