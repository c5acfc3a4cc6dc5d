/*
 * Bundles image-related UI callbacks, each defaulting to a no-op lambda so callers set only the
 * actions they handle.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute

@Immutable
data class PublishImageParams(
    var takePhoto: () -> Unit = {},
    var selectPhoto: () -> Unit = {},
    var listChanged: (Int, Int) -> Unit = { _, _ -> },
    var onRemove: (FileUploadInfo) -> Unit = {},
    var addImage: () -> Unit = {},
    var closeSheet: () -> Unit = {},
    var previewImage: (ImagePreviewRoute) -> Unit = {}
)
