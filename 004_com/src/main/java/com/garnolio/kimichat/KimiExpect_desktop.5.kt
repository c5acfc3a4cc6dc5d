/*
 * Desktop versions of the app's platform hooks. Most screen, page, login and permission hooks are
 * empty bodies or fixed returns, and calls get a shared NoOpCallEngine. The working parts are
 * image helpers: they turn coil images and AWT BufferedImages into Compose ImageBitmaps, write
 * images to the cache or the user's Downloads folder, and render LaTeX through LatexBitmap. The
 * only shared state is mainScope, which saveImageToAlbum uses to hand its work to the IO
 * dispatcher.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asComposeImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import coil3.BitmapImage
import coil3.Image
import coil3.toBitmap
import com.garnolio.kimichat.chat.call.ICallEngine
import com.garnolio.kimichat.chat.call.audio.ICallEngineListener
import com.garnolio.kimichat.chat.call.audio.NoOpCallEngine
import com.garnolio.kimichat.chat.call.service.ICallService
import com.garnolio.kimichat.chat.latex.LatexBitmap
import com.garnolio.kimichat.chat.share.DesktopShareImpl
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.saveImageBitmapToFile
import com.garnolio.kimichat.common.saveImageToCache
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.media.MediaCallback
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.ui.components.TableState
import java.awt.Color as AwtColor
import java.awt.image.BufferedImage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun KeepScreenOn(screenOn: Boolean) {
}

@Composable
fun ComposeGLSurfaceView(
    centers: Array<Offset>,
    colors: Array<Color>,
    onImageCaptured: ((ImageBitmap) -> Unit)?
) {
}

/**
 * Ignores chatId and listener and hands back the same shared object on every call.
 */
fun newTencentCallEngine(chatId: String, listener: ICallEngineListener): ICallEngine {
    // 不做处理
    return NoOpCallEngine
}

suspend fun onKimiProfileAvatarCropResult(uriString: String): ImageBitmap? {
    // Desktop: no cropper available
    return null
}

fun imageToImageBitmap(image: Image): ImageBitmap? {
    // A BitmapImage already holds a bitmap and converts directly; any other coil Image goes
    // through toBitmap first.
    return when (image) {
        is coil3.BitmapImage -> image.bitmap.asComposeImageBitmap()
        else -> {
            image.toBitmap().asComposeImageBitmap()
        }
    }
}

suspend fun getImageFromSystemCamera(callback: MediaCallback) {

}

suspend fun saveBitmapAndGetInfo(bitmap: ImageBitmap): KimiImageInfo {
    // The bitmap is ignored; the result holds three empty strings and an empty okio Buffer.
    return KimiImageInfo("","","", okio.Buffer())
}

fun saveImageToAlbum(
    image: String,
    meta: String?,
    permissionCallback: PermissionCallback?,
    callback: (Boolean) -> Unit
) {
    println("saveImageToAlbum:$image")
    // Returns before saving finishes; saveImageToAlbumIo runs on Dispatchers.IO and reports
    // through callback. meta and permissionCallback are not used.
    mainScope.launch {
        withContext(Dispatchers.IO){
            saveImageToAlbumIo(image, callback)
        }
    }
}

fun createShareImpl(): IShare {
    return DesktopShareImpl()
}

suspend fun saveImageToFile(imageBitmap: ImageBitmap, fileExtension: String): String? {
    // fileExtension is ignored, so the path is whatever saveImageToCache returns.
    return saveImageToCache(imageBitmap)
}

fun saveImageToDownloads(imageBitmap: ImageBitmap): Boolean {
    // With user.home as H, the target is H/Downloads/<current millis>.png.
    val downloadsDir = File(System.getProperty("user.home"), "Downloads")
    val fileName = "${currentTimeMillis()}.png"
    val file = File(downloadsDir, fileName)
    return saveImageBitmapToFile(imageBitmap, file)
}

/**
 * The body is empty, so onBack is never invoked here.
 */
@Composable
fun BackHandler(
    enabled: Boolean = true,
    onBack: () -> Unit
) {}

/**
 * Yields the ICallService companion object itself, not a new instance.
 */
fun newCallForegroundService(): ICallService = ICallService

@Composable
fun AudioFocusListener(
    requestFocus: MutableState<Boolean>?,
    onFocusChange: ((Boolean) -> Unit)?,
    onFocusGain: (() -> Unit)?,
    onFocusLoss: (() -> Unit)?,
    onFocusLossTransient: (() -> Unit)?,
    onFocusLossTransientCanDuck: (() -> Unit)?
) {}

suspend fun createLatexImageBitmapInternal(
    isPartial: Boolean,
    latex: String,
    textColor: Color,
    textSize: Float,
    bgColor: Color
): ImageBitmap? {
    // Compose channels are floats in 0..1, which AWT's float constructor accepts, so red 1.0f
    // becomes 255; alpha is dropped, and a null image stays null.
    return LatexBitmap.createBufferedImage(
        partial = isPartial,
        texFormula = latex,
        textSize = textSize,
        foreground = AwtColor(textColor.red, textColor.green, textColor.blue),
        background = AwtColor(bgColor.red, bgColor.green, bgColor.blue)
    )?.toComposeImageBitmap()
}

suspend fun createErrorLatexImageBitmapInternal(
    latex: String,
    textColor: Color,
    textSize: Float,
    bgColor: Color
): ImageBitmap? {
    // All arguments are ignored; a fresh TYPE_INT_ARGB pixel is zero, so this is one fully
    // transparent pixel.
    return BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).toComposeImageBitmap()
}

fun openTestPage() {

}

fun openTableLandscapePage(content: String, state: TableState) {

}

fun filePreviewPage(filePath: String, fileName: String) {

}

fun openMarketAppDetailPage(force: Boolean): String? {
    return null
}

fun wechatMiniProLogin() {}

fun resetOneClickStatus() {}

/**
 * Returns the input path unchanged.
 */
suspend fun compressImage(filePath: String): String? = filePath
