/*
 * Holds the callbacks the image-publishing UI invokes. Each callback defaults to a no-op, so
 * callers set only the ones they handle.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.chat.model.FileUploadInfo

@Immutable
data class PublishImageParams(
    var takePhoto: () -> Unit = {},
    var selectPhoto: () -> Unit = {},
    var listChanged: (start: Int, nextStart: Int) -> Unit = { _, _ -> },
    var onRemove: (FileUploadInfo) -> Unit = { _ -> },
    var addImage: () -> Unit = {},
    var closeSheet: () -> Unit = {},
)
