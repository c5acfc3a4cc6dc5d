/*
 * Handles sharing on desktop: shareByType launches one coroutine in the view model's scope and
 * branches on the channel type. Depending on the type, it saves an image to Downloads, writes CSV
 * text to a Downloads file and opens it, copies text to the clipboard, or exports a file. Most
 * outcomes pass through a wrapper that first calls the caller's resultBlock and then picks a
 * toast. prepareImage supplies the bitmap for saving, either one already held or one fetched
 * through Coil's singleton loader with a timeout.
 */
package com.garnolio.kimichat.chat.share

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asComposeImageBitmap

import coil3.BitmapImage
import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult

import com.garnolio.kimichat.openFileInDesktop
import com.garnolio.kimichat.saveImageToDownloads
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.lib.ShareError

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.operation_failed_tips
import kimi.shared.generated.resources.save_success
import kimi.shared.generated.resources.share_success

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import org.jetbrains.compose.resources.StringResource

import java.io.File
import java.io.FileOutputStream

class DesktopShareImpl : IShare() {
    override fun shareByType(
        viewModel: BaseViewModel<*>,
        data: ShareData,
        type: ShareChannelType,
        resultBlock: (type: ShareChannelType, success: Boolean, error: ShareError?) -> Unit,
        onTextResult: (type: String) -> Unit,
        onFlagResult: (type: Boolean) -> Unit,
        onErrorResult: (indexId: String) -> Unit
    ): Job {
        // Calls the caller's callback before choosing a toast. On success, SaveToAlbum and
        // CopyContent get their own messages, ExportFile gets none, and any other type gets
        // share_success. On failure every error except NotInstalled shows operation_failed_tips,
        // so a SaveToAlbum call with EmptyShareContent toasts a failure.
        val wrappedResultBlock: (type: ShareChannelType, success: Boolean, error: ShareError?) -> Unit = { type, success, error ->
            var messageResId: StringResource? = null
            resultBlock(type, success, error)
            if (success) {
                when (type) {
                    ShareChannelType.SaveToAlbum -> {
                        messageResId = Res.string.save_success
                    }

                    ShareChannelType.CopyContent -> {
                        messageResId = Res.string.copy_success
                    }

                    ShareChannelType.ExportFile -> {
                        // exported files get no toast
                    }

                    else -> {
                        messageResId = Res.string.share_success
                    }
                }
            } else if (error != ShareError.NotInstalled) {
                messageResId = Res.string.operation_failed_tips
            }
            messageResId?.let { showToast(it) }
        }

        // The returned Job lets the caller cancel the work; the isActive check skips everything if
        // the coroutine is already cancelled when it starts.
        return viewModel.kimiViewModelScope.launch {
            if (!isActive) return@launch
            when (type) {
                ShareChannelType.SaveToAlbum -> {
                    (data as? ShareData.Image)?.let {

                        // The let block always ends with return@launch, so the EmptyShareContent
                        // fallback below runs only when data is not ShareData.Image.
                        val  bitmap = prepareImage(it)
                            if (bitmap != null) {
                                val result = saveImageToDownloads(bitmap)
                                wrappedResultBlock(type, result, null)
                            } else {
                                wrappedResultBlock(type, false, ShareError.EmptyShareContent)
                            }

                        return@launch
                    }
                    wrappedResultBlock(type, false, ShareError.EmptyShareContent)
                }

                ShareChannelType.SaveTableToFile -> {
                    // Non-Text data returns without calling any callback, so the caller gets no
                    // result for it.
                    val textData = (data as? ShareData.Text) ?: return@launch
                    if (textData.text.isNotEmpty()) {
                        val downloadDir = File(System.getProperty("user.home"), "Downloads")
                        // The millisecond timestamp in the name keeps repeated exports from
                        // overwriting one another.
                        val targetFile = downloadDir.resolve("Kimi_table_${currentTimeMillis()}_Kimi_AI_生成.csv")
                        // The result callbacks here run inside the IO context, so resultBlock is
                        // called on an IO thread for this channel.
                        withContext(Dispatchers.IO) {
                            try {
                                FileOutputStream(targetFile).use { fileOutputStream ->
                                    fileOutputStream.write(textData.text.toByteArray())
                                }
                                wrappedResultBlock(type, true, null)
                            } catch (e: Throwable) {
                                Log.e("downloadFile") { e.message ?: "" }
                                wrappedResultBlock(type, false, null)
                            }
                        }
                        // Existence is checked after the write attempt, so the file is opened
                        // whenever it is present on disk, not only after a successful write.
                        if (targetFile.exists()) {
                            openFileInDesktop(targetFile)
                        }
                    } else {
                        wrappedResultBlock(type, false, ShareError.EmptyShareContent)

                    }
                }

                // Data that is not Text skips the let block and the coroutine ends without any
                // callback or toast.
                ShareChannelType.CopyContent -> {
                    (data as? ShareData.Text)?.let {
                        copyToClipboard(it.text)
                        wrappedResultBlock(type, true, null)
                        return@launch
                    }
                }

                ShareChannelType.ExportFile -> {
                    (data as? ShareData.ExportFile)?.let {
                        // Calls resultBlock directly rather than the wrapper, so export results
                        // never produce a toast, even on failure.
                        ExportFileUtil.export(it.exportFileInfo).let {
                            resultBlock(type, it, null)
                        }
                        return@launch
                    }
                    wrappedResultBlock(type, false, ShareError.EmptyShareContent)
                }

                else -> {
                    // Channel types not listed above finish without reporting any result.
                    return@launch
                }
            }

        }
    }


    /**
     * Returns the stored ImageBitmap when there is one. Otherwise it loads data.image on the IO
     * dispatcher and gives up after 15000 ms, returning null. The log line runs whichever result
     * comes back, null included.
     */
    suspend fun prepareImage(data: ShareData.Image): ImageBitmap? {
        return if (data.imageBitmap is ImageBitmap) {
                data.imageBitmap as ImageBitmap
            } else {
                withContext(Dispatchers.IO) {
                    withTimeoutOrNull(15000) {
                        loadAsImageBitmap(data.image)
                    }
                }.also {
                    Log.d("AndroidImageShareImpl") { "shareByType: image from download" }
                }
            }
    }

    /**
     * Builds a Coil request for any source Coil accepts. Only a SuccessResult whose image is a
     * BitmapImage is converted to a Compose bitmap; failed loads and other image kinds yield null.
     */
    suspend fun loadAsImageBitmap(source: Any): ImageBitmap? {
        val request = ImageRequest.Builder(PlatformContext.INSTANCE)
            .data(source)
            .build()
        val loader = SingletonImageLoader.get(PlatformContext.INSTANCE)
        return when (val result = loader.execute(request)) {
            is SuccessResult -> (result.image as? BitmapImage)?.bitmap?.asComposeImageBitmap()
            else -> null

        }
    }
}
