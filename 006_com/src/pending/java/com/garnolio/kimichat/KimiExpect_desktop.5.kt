/*
 * Supplies the desktop versions of platform functions the shared code declares as expected. The
 * feedback upload streams a local file to the server through KimiNet2 and passes each result or
 * progress event to the callback on the main dispatcher. The image converter turns a coil Image
 * into a Compose ImageBitmap. The other functions do nothing, or return null, empty values or a
 * call engine that does nothing.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asComposeImageBitmap
import androidx.compose.ui.unit.Dp
import coil3.BitmapImage
import coil3.Image
import coil3.toBitmap
import com.garnolio.kimichat.chat.file.FileUploadCallback
import com.garnolio.kimichat.chat.ui.call.audio.ICallEngine
import com.garnolio.kimichat.chat.ui.call.audio.ICallEngineListener
import com.garnolio.kimichat.chat.ui.call.audio.NoOpCallEngine
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import com.garnolio.kimichat.media.MediaCallback
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.setting.feedback.model.FeedbackUploadImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.Buffer
import okio.FileSystem
import okio.Path.Companion.toPath
import okio.buffer
import okio.use

actual suspend fun uploadFeedbackImages(
    mediaResult: MediaResult,
    callback: FileUploadCallback<FeedbackUploadImage.Resp>,
) {
    // onStarted is reported before the file is opened, so the caller hears of the start even
    // before any bytes are read.
    callback.onStarted()
    // On desktop the chosen file is uploaded from where it lies, so localPath simply takes the
    // same value as path.
    mediaResult.localPath = mediaResult.path
    // The file source is closed once the upload call returns
    FileSystem.SYSTEM.source(mediaResult.path.toPath()).use { source ->
        val sourceBuffer = source.buffer()
        // Each handler logs and then switches to Dispatchers.Main, so the callback always runs on
        // the main thread. Progress values reach the callback unchanged.
        KimiNet2.uploadFile<FeedbackUploadImage.Resp>(
            url = "/api/file/upload_simple",
            fileName = mediaResult.name,
            contentType = mediaResult.type,
            source = sourceBuffer,
            clazz = FeedbackUploadImage.Resp::class,
            onSuccess = { success: KimiSuccessResponse<FeedbackUploadImage.Resp> ->
                Log.e("kimi-upload", "Upload Success: ${success.data}")
                withContext(Dispatchers.Main) { callback.onSuccess(success.data) }
            },
            onFailure = { error: KimiFailureResponse ->
                Log.e("kimi-upload", "Upload Failure: ${error.message}")
                withContext(Dispatchers.Main) { callback.onFailure(error) }
            },
            onProgress = { uploadTotal: Long, length: Long ->
                Log.e("kimi-upload", "uploadTotal: $uploadTotal, length: $length")
                withContext(Dispatchers.Main) {
                    callback.onProgress(uploadTotal, length)
                }
            },
        )
    }
}

/**
 * Does nothing on desktop.
 * @param minimumTabWidth the minimum size that this tab can shrink to
 * @param horizontalTextPadding horizontal padding on the right and left of the tab
 */
actual fun customTabRowDefaultSize_YgX7TsA(
    minimumTabWidth: Dp,
    horizontalTextPadding: Dp,
) {
}

actual fun initializeSentry() {
    // Sentry setup is handed entirely to the native launcher.
    KimiAppThirdNativeLauncher.initSentry()
}

/**
 * The composable draws nothing and never calls onBitmapReady.
 */
@Composable
actual fun ComposeGLSurfaceView(
    points: Array<Offset>,
    colors: Array<Color>,
    onBitmapReady: ((ImageBitmap) -> Unit)?,
) {}

/**
 * Every chat gets the shared NoOpCallEngine, and chatId and listener are never used.
 */
actual fun newTencentCallEngine(chatId: String, listener: ICallEngineListener): ICallEngine =
    NoOpCallEngine

actual suspend fun onKimiProfileAvatarCropResult(uriString: String): ImageBitmap? {
    // No crop takes place, so callers always get null.
    return null
}

actual fun imageToImageBitmap(image: Image): ImageBitmap? {
    // A BitmapImage already holds a bitmap, which is wrapped directly. Any other Image is first
    // drawn into a bitmap by coil's toBitmap.
    return if (image is BitmapImage) {
        image.bitmap.asComposeImageBitmap()
    } else {
        image.toBitmap().asComposeImageBitmap()
    }
}

/**
 * The callback is never invoked.
 */
actual suspend fun getImageFromSystemCamera(callback: MediaCallback) {

}

actual suspend fun saveBitmapAndGetInfo(bitmap: ImageBitmap): KimiImageInfo {
    // The bitmap is not written anywhere, and the info it returns has empty strings and an empty
    // Buffer.
    return KimiImageInfo("", "", "", Buffer())
}

/**
 * Nothing is saved and the callback is never called.
 */
actual fun saveImageToAlbum(
    image: String,
    permissionCallback: PermissionCallback?,
    callback: (Boolean) -> Unit
) {
}
