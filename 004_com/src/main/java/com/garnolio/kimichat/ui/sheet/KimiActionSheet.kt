/*
 * Shows a modal bottom action sheet: a dimmed scrim fades in, and a panel slides up holding a
 * rounded card of action rows and an optional separate bottom row. Visibility lives in a dialog
 * state seeded from the ActionSheetState's enableState. Row taps, taps on the empty area and
 * leaving composition all set that state invisible. An effect watching visibility then calls
 * onDismissRequest. rememberActionSheetState builds the state object, keyed on its enable flag.
 */
package com.garnolio.kimichat.ui.sheet

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.core.DialogPanel
import com.composables.core.DialogProperties
import com.composables.core.Scrim
import com.composables.core.rememberDialogState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiCommonDialog
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.singleClickAction
import com.garnolio.kimichat.ui.components.KimiText

@Composable
fun KimiActionSheet(
    state: ActionSheetState,
    actionItems: List<ActionSheetItem> = emptyList(),
    bottomItem: ActionSheetItem? = ActionSheetItem.bottomItem { },
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    onDismissRequest: () -> Unit
) {
    // The enable value is read only as the starting visibility; later updates reach the dialog
    // through the effect keyed on the state object.
    val dialogState = rememberDialogState(state.enableState.value)

    // Keyed on visibility, so it reruns on every flip and reports only the hide. It also runs on
    // first composition, so a sheet that starts hidden calls onDismissRequest at once.
    LaunchedEffect(dialogState.visible) {
        if (!dialogState.visible) {
            onDismissRequest.invoke()
            Log.e("KimiActionSheet") { "visible change :" + dialogState.visible }
        }
    }

    // Restarts only when a different ActionSheetState instance arrives, for example when
    // rememberActionSheetState gets a new enable value, and then copies that value into the
    // dialog.
    LaunchedEffect(state) {
        dialogState.visible = state.enableState.value
    }

    // Keyed on Unit, so it runs once; leaving composition hides the dialog.
    DisposableEffect(Unit) {
        onDispose {
            dialogState.visible = false
        }
    }

    KimiCommonDialog(
        state = dialogState,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        )
    ) {
        Scrim(
            color = Color.Black.copy(alpha = 0.4f),
            enter = fadeIn(),
            exit = fadeOut(),
        )
        DialogPanel(
            enter = slideInVertically(
                initialOffsetY = { it },
            ),
            exit = slideOutVertically(
                targetOffsetY = { it },
            )
        ) {
            // The column fills the panel, capped at 640dp wide, and Arrangement.Bottom pushes the
            // cards to the bottom. The empty space above them is the tap target that closes the
            // sheet.
            Column(
                modifier = Modifier
                    .widthIn(max = 640.dp)
                    .fillMaxSize()
                    // Taps on the empty area around the items close the sheet.
                    .noRippleClickable(showHoverIcon = false) {
                        // Uses the same flag passed to the dialog's outside-click property, so
                        // both ways of tapping outside behave alike.
                        if (dismissOnClickOutside) {
                            dialogState.visible = false
                        }
                    }
                    .padding(16.dp),
                verticalArrangement = Arrangement.Bottom
            ) {
                // Clipping gives the rows and their dividers one shared rounded card.
                Column(
                    modifier = Modifier.clip(RoundedCornerShape(16.dp)),
                    verticalArrangement = Arrangement.Top
                ) {
                    // A divider goes before every row except the first, so three items get two
                    // dividers.
                    actionItems.forEachIndexed { index, it ->
                        if (index != 0) {
                            HorizontalDivider(
                                Modifier
                                    .height(0.3.dp)
                                    .fillMaxWidth()
                                    .background(KimiComposeTheme.colors.borderNormal)
                            )
                        }

                        // The item's own handler runs first, then the sheet hides, which in turn
                        // fires onDismissRequest through the visibility effect.
                        ActionSheetItem(it) {
                            it.onClick()
                            dialogState.visible = false
                        }
                    }
                }

                // The default is a bottomItem with an empty handler, so callers pass null to drop
                // the separate row and its gap.
                if (bottomItem != null) {
                    // An empty spacer padded by 8dp on each side leaves a 16dp gap between the
                    // cards.
                    Spacer(modifier = Modifier.padding(8.dp))
                    Column(
                        modifier = Modifier.clip(RoundedCornerShape(16.dp)),
                        verticalArrangement = Arrangement.Top
                    ) {
                        ActionSheetItem(bottomItem) {
                            bottomItem.onClick()
                            dialogState.visible = false
                        }
                    }
                }
            }
        }
    }
}


/**
 * Renders one full-width row with a centered semibold title in the item's text color; taps go
 * through singleClickAction before the caller's handler.
 */
@Composable
private fun ActionSheetItem(item: ActionSheetItem, onClick: () -> Unit = {}) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { singleClickAction { onClick() } }
            .background(KimiComposeTheme.colors.surfaceBgGray3DBubble)
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        KimiText(
            text = item.title,
            style = TextStyle(
                color = item.textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )
        )
    }
}

/**
 * Because remember is keyed on enable, changing it yields a new state object, which restarts the
 * sheet's state-keyed effect.
 */
@Composable
fun rememberActionSheetState(enable: Boolean = true): ActionSheetState {
    return remember(enable) {
        ActionSheetState(enable)
    }
}
