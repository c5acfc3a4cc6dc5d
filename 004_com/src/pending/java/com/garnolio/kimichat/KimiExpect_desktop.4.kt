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
import com.garnolio.kimichat.setting.feedback.FeedbackUploadImage
import com.garnolio.kimichat.setting.profile.AccountProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.FileSystem
import okio.Path.Companion.toPath
import okio.buffer

/**
 * allowHardware has no effect here; the builder always uses the desktop platform context.
 */
actual fun getImageLoader(allowHardware: Boolean): ImageLoader.Builder = ImageLoader.Builder(PlatformContext.INSTANCE)

@Composable
actual fun CommonAvatarCropperPage(viewModel: AccountProfileViewModel, onBack: () -> Unit) {

}

@Composable
actual fun topBarWindowInsets(): WindowInsets {
    // Only the top and horizontal status bar insets are kept, so the top bar never picks up bottom
    // padding.
    return WindowInsets.statusBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
}

/**
 * maxImageCount is ignored on desktop; selection is delegated entirely to DesktopImgManager.
 */
actual fun getImageFromSystem(callback: MediaCallback, maxImageCount: Int){
    DesktopImgManager.uploadImgFromInternal(callback)
}

actual fun androidClearFocus(){

}

actual fun androidResetBatchDepth(){

}

actual fun customTabRowDefaultSize(minimumTabWidth: Dp,horizontalTextPadding: Dp): Unit{

}

@Composable
actual fun HasKeyboardShow(isShow: (Boolean) -> Unit) {

}

actual fun sendWeChatReq(event: ChatEvents.GetFilesFromWechatMiniPro) {

}

actual fun jumpToAppStore() {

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
            fieldName = mediaResult.name,
            fileMIMEType = mediaResult.type,
            bufferedSource = it.buffer(),
            mapping = FeedbackUploadImage.Resp::class,
            success = { resp ->
                Log.e("kimi-upload") { "Upload Success: ${resp.data}" }
                withContext(Dispatchers.Main) {
                    callback.onUploadSuccess(resp)
                }
            },
            fail = { resp ->
                Log.e("kimi-upload") { "Upload Failure: ${resp.message}" }
                withContext(Dispatchers.Main) {
                    callback.onUploadError(resp)
                }
            },
            onUploadProgress = { progressTotal, progressLength ->
                Log.e("kimi-upload") { "uploadTotal: $progressTotal, length: $progressLength" }
                withContext(Dispatchers.Main) {
                    callback.onUploadProgress(progressTotal, progressLength)
                }
            },
        )
    }
}
