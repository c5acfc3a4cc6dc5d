/*
 * Shows a bottom-sheet menu of image actions inside a drag-to-close dialog, whose visibility the
 * caller controls through visible. Each item sends its tap to a caller callback. The two ask items
 * call onAskClick with false for the current session or true for a new one, and share calls
 * onShareClick. Ask and share first call closeDialog(false) and only then run their action.
 * Dismissing the dialog or tapping cancel calls closeDialog(true).
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.open_current_session_ask
import kimi.shared.generated.resources.open_new_session_ask
import kimi.shared.generated.resources.save_to_album
import kimi.shared.generated.resources.share_to
import org.jetbrains.compose.resources.stringResource

@Composable
fun BottomVerticalMenu(
    visible: Boolean,
    onSaveClick: () -> Unit,
    onAskClick: (openNewSession: Boolean) -> Unit,
    onShareClick: () -> Unit,
    closeDialog: (afterDismiss: Boolean) -> Unit
) {
    // The drag bar is hidden, and a dismiss coming from the dialog itself passes true to
    // closeDialog, the same flag that the cancel item passes.
    DragToCloseDialog(
        visible = visible,
        onDismiss = { closeDialog.invoke(true) },
        showDragBar = false,
    ) {
        // Only the top corners are rounded so the sheet sits flush on the bottom edge, and
        // navigationBarsPadding keeps the last item above the system navigation bar.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(KimiComposeTheme.colors.bgGpSecondary)
                .navigationBarsPadding()
        ) {
            // closeDialog runs before onAskClick, so the menu has been told to close before the
            // ask action starts.
            VerticalMenuItem(stringResource(Res.string.open_current_session_ask)) {
                closeDialog.invoke(false)
                onAskClick.invoke(false)
            }
            // A 0.5 dp hairline in the separator color divides adjacent items.
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(KimiComposeTheme.colors.separatorsS1)
            )
            VerticalMenuItem(stringResource(Res.string.open_new_session_ask)) {
                closeDialog.invoke(false)
                onAskClick.invoke(true)
            }
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(KimiComposeTheme.colors.separatorsS1)
            )
            // The save callback is passed straight through, so tapping save does not call
            // closeDialog here.
            VerticalMenuItem(stringResource(Res.string.save_to_album), onSaveClick)
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(KimiComposeTheme.colors.separatorsS1)
            )
            VerticalMenuItem(stringResource(Res.string.share_to)) {
                closeDialog.invoke(false)
                onShareClick.invoke()
            }
            // A thicker 4 dp band in the fill color sets cancel apart from the action items above
            // it.
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .background(KimiComposeTheme.colors.fillsF2)
            )
            VerticalMenuItem(stringResource(Res.string.cancel)) {
                closeDialog.invoke(true)
            }
        }
    }
}

/**
 * Draws one full-width tappable row with a centered label, whose height comes from 20 dp of
 * vertical padding. The default onClick does nothing.
 */
@Composable
private fun VerticalMenuItem(
    text: String,
    onClick: () -> Unit = {}
) {
    Box(
        modifier = Modifier
            .kimiClick {
                onClick.invoke()
            }
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        KimiText(
            text,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized
        )
    }
}
