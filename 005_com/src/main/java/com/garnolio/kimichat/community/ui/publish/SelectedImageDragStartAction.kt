/*
 * Starts a drag by storing item in the shared dragItemState and then calling onDragStart. The
 * touch offset is ignored.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.ui.geometry.Offset
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.state.KimiMutableState

internal class SelectedImageDragStartAction(private val item: FileUploadInfo, private val onDragStart: () -> Unit, private val dragItemState: KimiMutableState<FileUploadInfo?>) : (Offset) -> Unit {
    override operator fun invoke(offset: Offset) {
        // The state is set before the callback, so onDragStart can read the item being dragged.
        dragItemState.value = item
        onDragStart()
    }
}
