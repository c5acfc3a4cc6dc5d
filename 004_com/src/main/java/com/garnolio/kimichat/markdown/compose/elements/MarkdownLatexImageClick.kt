package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.file.RemoteFileType
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.saveImageToFile
import java.util.UUID

// Moved out of MarkdownLatex.kt so that the inline LaTeX click handlers
// (NoRippleClickableInlineLatex, MarkdownLatexInlineContentLoader) do not depend on that file.

/**
 * Saves the rendered formula as an image, registers a preview of it and hands the preview route to
 * [latexImageClick].
 */
internal suspend fun clickLatexImage(
    imageBitmap: ImageBitmap,
    imageShareKeyExtra: String,
    latexImageClick: (ImagePreviewRoute) -> Unit,
) {
    // The file path may be null, and it is passed on to MediaResult unchanged.
    val imageFile: String? = saveImageToFile(imageBitmap, "jpeg")
    // The path is logged even when null.
    Log.i("MarkdownLatexBlock") {
        "imageFile: $imageFile"
    }
    // The saved file serves as both the image and its preview; the bitmap's hash is the media id.
    val mediaResult = MediaResult.fromFile(
        type = RemoteFileType.IMAGE.type,
        uri = imageFile.orEmpty(),
        previewUri = imageFile.orEmpty(),
        size = 1,
        id = "${imageBitmap.hashCode()}",
    )
    // The preview list holds just this formula, which is also the selected item.
    val list =
        listOf(
            mediaResult,
        )
    // A fresh UUID is used for each click, so every tap registers a new preview entry under its
    // own key.
    val currentChatUuid = UUID.randomUUID().toString()

    // The route carries only the key and the file id; the preview looks up everything else in
    // imagePreviewStateList under that key.
    val imagePreviewStateData =
        ImagePreviewRoute(
            itemKey = currentChatUuid,
            fileId = mediaResult.id,
        )
    // The preview state must be stored before the route is emitted, so the preview screen can find
    // it by its key.
    imagePreviewStateList[currentChatUuid] = ImagePreviewState(
        show = true,
        items = list,
        selectItem = mediaResult,
        enterFrom = "chat_detail",
        enterMethod = "pic_tap_chat",
        shareKey = imageShareKeyExtra,
    )
    latexImageClick(imagePreviewStateData)
}
