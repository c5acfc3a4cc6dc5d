package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.chat.viewmodel.state.RagRefState
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import com.garnolio.kimichat.ui.toPx

@Composable
fun RagRefScreen(
    state: RagRefState,
    onChatEvent: (Event) -> Unit,
    onRefSelect: (RefItem) -> Unit = remember {
        { ref ->
            selectRefItem(ref)
        }
    }
) {
    // Half of the window height in pixels
    val halfHeight =
        getKimiWindowSize().heightDp.toPx().toInt() / 2
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on Unit, so the observer is registered only once, when the screen enters composition.
    // A later change of lifecycle owner is not picked up.
    DisposableEffect(Unit) {
        observeLifecycle(lifecycle, this)
    }
    val backgroundColor = KimiComposeTheme.colors.bgTertiary
    val dragState = rememberDraggableToCloseState(state.show, false, false, 300f)
    // Keyed on onChatEvent and halfHeight, so a resized window or a new event handler gives a
    // fresh closure rather than one holding stale values.
    val onClose = remember(onChatEvent, halfHeight) {
        {
            closeDialog(onChatEvent, halfHeight)
        }
    }
    DraggableToClose(
        state = dragState,
        backgroundColor = backgroundColor,
        onClose = onClose
    ) {
        refScreenContent(state, onRefSelect, this)
    }
}

/**
 * 引用搜索中的视图
 */
@Composable
fun SearchReferenceWithLoading() = Box(
    modifier = Modifier
        .fillMaxSize()
        .offset(y = (-40).dp),
    contentAlignment = Alignment.Center
) {
    CircleLoadingContent(modifier = Modifier.size(24.dp))
}
