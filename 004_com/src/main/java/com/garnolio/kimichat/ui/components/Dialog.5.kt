package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import com.garnolio.kimichat.base.ui.KimiDialogOptions

@Composable
fun rememberDraggableToCloseState(
    visible: Boolean,
    dismissOnBackPress: Boolean = true,
    hasIndication: Boolean = true,
    dragToCloseThreshold: Float = 300f,
    dragToFullThreshold: Float = 0f,
    listState: LazyListState? = null,
    immersive: Boolean = false
) = remember(visible) {
    // The state takes hasIndication before dismissOnBackPress
    DraggableToCloseState(
        visible, hasIndication, dismissOnBackPress, dragToCloseThreshold, dragToFullThreshold,
        listState, immersive
    )
}

private val emptyBuilderAction: KimiDialogOptions.Builder.() -> Unit = {}

internal fun handleContentClick(options: KimiDialogOptions, text: CharSequence, offset: Int) {
    options.contentClickTags.keys.forEach {
        // text must be an AnnotatedString, or this cast throws.
        val annotations = (text as AnnotatedString).getStringAnnotations(it, offset, offset)
        if (annotations.isNotEmpty()) {
            // Each matching tag fires its handler, passed the tag.
            options.contentClickTags[it]?.invoke(it)
        }
    }
}

internal fun dismissKimiDialog(
    options: KimiDialogOptions,
    onClosed: () -> Unit,
    byButton: Boolean
) {
    // The no-button callback runs before onDismiss; onClosed always runs last.
    if (!byButton) {
        options.onDismissWithoutButtonClick.invoke()
    }
    options.onDismiss()
    onClosed()
}
