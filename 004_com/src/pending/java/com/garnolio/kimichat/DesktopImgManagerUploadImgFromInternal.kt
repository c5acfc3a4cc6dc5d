package com.garnolio.kimichat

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

/**
 * Opens a multi-select picker in the user's Downloads folder limited to FileTypeUtils.imageTypes,
 * and always calls mediaCallback.onResult, with an empty list on cancel or failure.
 */
private suspend fun uploadImgFromInternal(mediaCallback: MediaCallback) {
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
        // originPath keeps only the text after the last "/", so on Windows paths using backslashes
        // it holds the whole path.
        MediaResult(
            previewUri = it.absolutePath,
            fileName = it.absolutePath,
            fileType = "image",
            fileSize = it.length(),
            originPath = it.path.substringAfterLast("/"),
            from = "pc"
        )
    }
    mediaCallback.onResult(imgs)
}
