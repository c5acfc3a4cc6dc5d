package com.garnolio.kimichat

import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.media.MediaCallback
import com.garnolio.kimichat.media.MediaResult
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import java.io.File
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.image_selection_failed
import kotlinx.coroutines.launch

/**
 * Image picking for the desktop. The picker is a suspend call, so the entry point launches it on
 * the main scope and returns at once; the result arrives through the callback.
 */
object DesktopImgManager {
    fun uploadImgFromInternal(mediaCallback: MediaCallback) {
        mainScope.launch {
            pickImagesFromInternal(mediaCallback)
        }
    }
}

/**
 * Opens a multi-select picker in the user's Downloads folder limited to FileTypeUtils.imageTypes,
 * and always calls mediaCallback.onResult, with an empty list on cancel or failure.
 */
private suspend fun pickImagesFromInternal(mediaCallback: MediaCallback) {
    val allowedFiles = FileTypeUtils.imageTypes
    val files = try {
        FileKit.openFilePicker(
            type = FileKitType.File(allowedFiles.toList()),
            mode = FileKitMode.Multiple(),
            directory = PlatformFile(File(System.getProperty("user.home"), "Downloads").path)
        )?.map { it.file  } ?: emptyList()
    } catch (e: Exception) {
        // A picker failure is logged and shown as a toast, then treated like a cancelled selection
        // so the callback still runs.
        e.printStackTrace()
        showToast(Res.string.image_selection_failed)
        emptyList()
    }
    // At most three images are passed on
    val imgs = files.take(3).map {
        // name keeps only the text after the last "/", so on Windows paths using backslashes
        // it holds the whole path.
        MediaResult(
            uri = it.absolutePath,
            previewUri = it.absolutePath,
            path = it.absolutePath,
            type = "image",
            size = it.length(),
            name = it.path.substringAfterLast("/"),
            from = "pc"
        )
    }
    mediaCallback.onResult(imgs)
}
