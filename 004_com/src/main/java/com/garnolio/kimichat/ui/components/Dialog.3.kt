package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import coil3.compose.AsyncImage
import com.garnolio.kimichat.base.ui.TITLE_BAR_HEIGHT
import org.jetbrains.compose.resources.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.composables.core.rememberDialogState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.KimiCommonDialog
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.ui.tooling.preview.Preview

// ActivityDialog shows an image dialog driven by a mutable state, and DragToCloseDialog
// wraps the common dialog with a visibility effect and a drag-to-close threshold.
@Composable
@Preview
fun ActivityDialog(
        showDialog: MutableState<Boolean> = KimiMutableState(true),
        imgUrl: String,
        imgHolder: DrawableResource,
        onShow: () -> Unit = {},
        onClick: () -> Unit = {},
        onClose: (Boolean) -> Unit = {},
        dismissOnBackPress: Boolean = false,
        dismissOnClickOutside: Boolean = false,
        usePlatformDefaultWidth: Boolean = false
) {
    // The dialog is composed only while showDialog is true. onClose(false) does not clear it here,
    // so the caller has to set showDialog to false to hide it.
    if (showDialog.value) {
        val coroutineScope = rememberCoroutineScope()
        // The dismiss lambda is rebuilt only when onClose changes, which keeps Dialog from seeing
        // a new callback on every recomposition.
        Dialog(
                onDismissRequest = remember(onClose) {
                    { onClose.invoke(false) }
                },
                properties = DialogProperties(
                        dismissOnBackPress = dismissOnBackPress,
                        dismissOnClickOutside = dismissOnClickOutside,
                        usePlatformDefaultWidth = usePlatformDefaultWidth
                )
        ) {
            Box {
                // The holder image shows while loading and on failure; onShow runs once the image
                // has loaded.
                AsyncImage(
                        model = imgUrl,
                        contentDescription = null,
                        placeholder = painterResource(imgHolder),
                        error = painterResource(imgHolder),
                        onSuccess = { onShow() },
                        modifier = Modifier
                                .wrapContentWidth()
                                .fillMaxHeight()
                                .clickable { onClick() },
                )
                // Box stacks children, so the icon is drawn over the image, 20dp from the left and
                // one top-bar height down.
                Icon(
                        modifier = Modifier
                                .offset(20.dp, TITLE_BAR_HEIGHT)
                                .size(24.dp)
                                .clickable {
                                    onClose.invoke(false)
                                },
                        imageVector = remember {
                            ImageVector.Builder(
                                defaultWidth = 24.dp,
                                defaultHeight = 24.dp,
                                viewportWidth = 24f,
                                viewportHeight = 24f,
                            ).path(fill = SolidColor(Color.White)) {
                                // These four points trace a diamond centred on (12, 12).
                                moveTo(12f, 4f)
                                lineTo(4f, 12f)
                                lineTo(12f, 20f)
                                lineTo(20f, 12f)
                                lineTo(12f, 4f)
                                close()
                            }.build()
                        },
                        contentDescription = "back icon",
                        tint = Color.Unspecified,
                )
            }

        }
    }
}

@Composable
fun DragToCloseDialog(
    visible: Boolean = true,
    fullScreen: Boolean = false,
    onDismissRequest: () -> Unit,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    draggable: Boolean = true,
    dragToCloseThreshold : Float = 500f,
    content: @Composable BoxScope.() -> Unit
){
    val dialogState = rememberDialogState(initiallyVisible = visible)
    // rememberDialogState reads visible only on first composition, so this effect pushes each
    // later change of visible into the dialog state.
    LaunchedEffect(visible) {
        dialogState.setVisible(visible)
    }

    KimiCommonDialog(
        dialogState,
        com.composables.core.DialogProperties(
            dismissOnBackPress, dismissOnClickOutside
        ),
        onDismissRequest
    ) {
        // The outer box spans the whole dialog. The inner box spans it only when fullScreen is
        // set, and otherwise only its width.
        Box(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier
                .then(if (fullScreen) Modifier.fillMaxSize() else Modifier.fillMaxWidth())
                .draggable(
                    enabled = draggable,
                    orientation = Orientation.Vertical,
                    // Only the fling velocity on release is used to decide on closing
                    state = rememberDraggableState { delta ->
                    },
                    onDragStopped = { velocity ->
                        if (velocity > dragToCloseThreshold) {
                            // Compose reports downward velocity as positive, so only a downward
                            // fling faster than dragToCloseThreshold pixels per second (500 by
                            // default) dismisses. Upward or slow releases leave the dialog open.
                            onDismissRequest()
                        }
                    }
                )
            ) {
                content()
            }
            
        }
    }
}
