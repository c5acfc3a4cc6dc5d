/*
 * Shows a context menu as a focusable popup at the center of the menu state's rectangle, listing
 * each item as a clickable row. Representation is called with the menu state and an item supplier,
 * and draws nothing unless the state is open and there is at least one item. The popup body stores
 * its focus and input-mode managers into two state variables, which the key handler reads when a
 * key event arrives. Choosing an item runs its action and then closes the menu, and dismissing the
 * popup closes it too.
 */
package com.garnolio.kimichat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.ContextMenuRepresentation
import androidx.compose.foundation.ContextMenuState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.InputModeManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.rememberPopupPositionProviderAtPosition
import org.jetbrains.compose.resources.painterResource

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_launcher_round

/**
 * The three colors are fixed at construction and used for every menu: the panel background, the
 * label text, and the hover color.
 */
class MenuRepresentation(
    private val backgroundColor: Color,
    private val textColor: Color,
    private val itemHoverColor: Color,
) : ContextMenuRepresentation {
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    override fun Representation(
        state: ContextMenuState,
        items: () -> List<ContextMenuItem>,
    ) {
        val status = state.status
        // The supplier is called once per composition, so the emptiness check and the rows drawn
        // below use the same list.
        val data = items()
        // If the menu is closed or has no items, nothing is composed and no popup appears.
        if (status is ContextMenuState.Status.Open && data.isNotEmpty()) {
            // Both stay null until the popup content first composes, so the key handler may be
            // called with nulls before then.
            var currentFocusManager: FocusManager? by KimiMutableState(null)
            var inputModeManager: InputModeManager? by KimiMutableState(null)
            val popupProperties = PopupProperties(
                focusable = true,
            )
            // The popup is anchored at the midpoint of the clicked rectangle, not at its corner.
            val popupPositionProvider = rememberPopupPositionProviderAtPosition(
                positionPx = status.rect.center,
            )
            Popup(
                popupPositionProvider = popupPositionProvider,
                onDismissRequest = {
                    state.status = ContextMenuState.Status.Closed
                },
                properties = popupProperties,
                onKeyEvent = { previewKeyHandler(inputModeManager, currentFocusManager)(it) }
            ) {
                // 在嵌套弹窗中, 获取FocusManager等
                currentFocusManager = LocalFocusManager.current
                inputModeManager = LocalInputModeManager.current
                Column(
                    modifier = Modifier
                        .shadow(8.dp, RoundedCornerShape(8.dp))
                        .clip(RoundedCornerShape(8.dp))
                        .border(1.dp, KimiComposeTheme.colors.borderNormal, RoundedCornerShape(8.dp))
                        .background(backgroundColor)
                        .width(IntrinsicSize.Max)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    data.forEach { item ->
                        MenuItemContent(
                            onClick = {
                                try {
                                    item.onClick()
                                    // The close runs only if onClick returns normally; if it
                                    // throws, the trace is printed and the menu stays open.
                                    state.status = ContextMenuState.Status.Closed
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                }
                            },
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                KimiText(
                                    text = item.label,
                                    style = TextStyle(
                                        color = textColor,
                                        fontSize = 16.sp
                                    ),
                                )
                                // The icon is drawn only when the label matches this literal
                                // exactly; every other item shows its text alone.
                                if (item.label == "再问问") {
                                    Image(
                                        painter = painterResource(Res.drawable.ic_launcher_round),
                                        contentDescription = null,
                                        modifier = Modifier.size(20.dp),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
