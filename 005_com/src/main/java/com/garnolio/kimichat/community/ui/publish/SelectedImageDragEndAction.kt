/*
 * Ends a drag by clearing the shared dragItemState to null and then calling onDragEnd.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.state.KimiMutableState

internal class SelectedImageDragEndAction(private val onDragEnd: () -> Unit, private val dragItemState: KimiMutableState<FileUploadInfo?>) : () -> Unit {
    override operator fun invoke() {
        // The state is cleared first, so onDragEnd already sees that no item is being dragged.
        dragItemState.value = null
        onDragEnd()
    }
}
