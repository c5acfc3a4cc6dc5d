package com.garnolio.kimichat

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import coil3.ImageLoader
import coil3.PlatformContext
import com.garnolio.kimichat.chat.file.UploadCallback
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.media.MediaCallback
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.setting.feedback.model.FeedbackUploadImage
import com.garnolio.kimichat.setting.profile.AccountProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.FileSystem
import okio.Path.Companion.toPath
import okio.buffer

/**
 * allowHardware has no effect here; the builder always uses the desktop platform context.
 */
fun getImageLoader(allowHardware: Boolean): ImageLoader.Builder = ImageLoader.Builder(PlatformContext.INSTANCE)

@Composable
fun CommonAvatarCropperPage(viewModel: AccountProfileViewModel, onBack: () -> Unit) {

}

@Composable
fun topBarWindowInsets(): WindowInsets {
    // Only the top and horizontal status bar insets are kept, so the top bar never picks up bottom
    // padding.
    return WindowInsets.statusBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
}

/**
 * maxImageCount is ignored on desktop; selection is delegated entirely to DesktopImgManager.
 */
fun getImageFromSystem(callback: MediaCallback, maxImageCount: Int){
    DesktopImgManager.uploadImgFromInternal(callback)
}

fun androidClearFocus(){

}

fun androidResetBatchDepth(){

}

fun customTabRowDefaultSize(minimumTabWidth: Dp,horizontalTextPadding: Dp): Unit{

}

@Composable
fun HasKeyboardShow(isShow: (Boolean) -> Unit) {

}

fun sendWeChatReq(event: ChatEvents.GetFilesFromWechatMiniPro) {

}

fun jumpToAppStore() {

}

suspend fun uploadFeedbackImages(
    mediaResult: MediaResult,
    callback: UploadCallback<FeedbackUploadImage.Resp>
) {
    callback.onUploadStarted()
    // localPath is set to the same path before upload starts, so callers holding this MediaResult
    // see it populated even if the upload fails.
    mediaResult.apply {
        localPath = mediaResult.path
    }
    // The source stays open for the whole upload call and is closed by use when it returns or
    // throws, so the upload has to finish reading it inside this block.
    FileSystem.SYSTEM.source(mediaResult.path.toPath()).use {
        KimiNet2.uploadFile<FeedbackUploadImage.Resp>(
            path = "/api/file/upload_simple",
            name = "file",
            fileName = mediaResult.name,
            source = it.buffer(),
            kclass = FeedbackUploadImage.Resp::class,
            onSuccess = {
                Log.e("kimi-upload") { "Upload Success: $data" }
                withContext(Dispatchers.Main) {
                    callback.onUploadSuccess(data)
                }
            },
            onFailure = {
                Log.e("kimi-upload") { "Upload Failure: $message" }
                withContext(Dispatchers.Main) {
                    callback.onUploadFailure(message)
                }
            },
            onProgress = { progress, total ->
                Log.e("kimi-upload") { "uploadTotal: $total, length: $progress" }
                withContext(Dispatchers.Main) {
                    // Reported as a percentage; an unknown total (0 or less) reports 0.
                    callback.onUploadProgress(if (total > 0) (progress * 100 / total).toInt() else 0)
                }
            },
        )
    }
}
