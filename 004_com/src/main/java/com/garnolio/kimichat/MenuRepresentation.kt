/*
 * Draws a context menu as a focusable popup placed at the center of the rectangle where the menu
 * was requested. Representation reads the ContextMenuState status and the item list, and shows a
 * scrollable column of rows, each built by MenuItemContent, only when the status is Open and the
 * list is not empty. Clicking a row runs the item's action and then sets the status to Closed,
 * which removes the popup on the next recomposition; dismissing the popup also sets Closed. The
 * focus and input-mode managers are captured inside the popup's content so its key handler can
 * move focus between rows.
 */
package com.garnolio.kimichat

import androidx.compose.foundation.Image
import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.ContextMenuRepresentation
import androidx.compose.foundation.ContextMenuState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.remember
import androidx.compose.foundation.border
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.InputModeManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.window.rememberPopupPositionProviderAtPosition

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_launcher_round

import org.jetbrains.compose.resources.painterResource

/**
 * Colors come from the caller: backgroundColor fills the menu panel, textColor styles each label
 * and itemHoverColor fills a row under the pointer.
 */
class MenuRepresentation(
    private val backgroundColor: Color,
    private val textColor: Color,
    private val itemHoverColor: Color
) : ContextMenuRepresentation {
    @Composable
    override fun Representation(
        state: ContextMenuState,
        items: () -> List<ContextMenuItem>
    ) {
        val status = state.status
        // items is a lambda; it is evaluated once per composition here, so the emptiness check and
        // the rows built below use the same list.
        val itemList = items()
        // When the status is Closed or the list is empty, nothing is composed and no popup
        // appears.
        if (status is ContextMenuState.Status.Open && itemList.isNotEmpty()) {
            // Both managers start as null and are filled from inside the popup content; the key
            // handler uses safe calls, so arrow keys that arrive before that do nothing.
            var focusManager by KimiMutableState<FocusManager?>(null)
            var inputModeManager by KimiMutableState<InputModeManager?>(null)
            // The anchor is status.rect.center; for example, a rect from (100,40) to (140,60)
            // places the popup at (120,50) pixels. focusable = true lets the popup receive the key
            // events handled below.
            Popup(
                popupPositionProvider = rememberPopupPositionProviderAtPosition(
                    positionPx = status.rect.center,
                ),
                onDismissRequest = {
                    state.status = ContextMenuState.Status.Closed
                },
                properties = PopupProperties(focusable = true),
                onKeyEvent = { keyEvent ->
                    // 处理方向键和 Enter 键的逻辑
                    when (keyEvent.type) {
                        KeyEventType.KeyDown -> {
                            when (keyEvent.key) {
                                // Up and Down move focus to the previous or next focusable row
                                // only while the input mode is Keyboard; in any other mode these
                                // keys are ignored.
                                Key.DirectionUp -> {
                                    if (inputModeManager?.inputMode == InputMode.Keyboard) {
                                        focusManager?.moveFocus(FocusDirection.Previous)
                                    }
                                }

                                Key.DirectionDown -> {
                                    if (inputModeManager?.inputMode == InputMode.Keyboard) {
                                        focusManager?.moveFocus(FocusDirection.Next)
                                    }
                                }

                                Key.Enter, Key.NumPadEnter -> {
                                }

                                else -> return@Popup false
                            }
                        }

                        else -> return@Popup false
                    }
                    return@Popup false
                }
            ) {
                // These are read inside the Popup content, so they come from the popup's own
                // composition locals, and the key handler above then acts on them.
                focusManager = LocalFocusManager.current
                inputModeManager = LocalInputModeManager.current
                // Order matters: the shadow comes before the clip so it is drawn around the
                // rounded shape, and the clip comes before the border and background so both
                // follow the 8dp corners. width(IntrinsicSize.Max) makes every row as wide as the
                // widest one, within each row's 112–280dp bounds.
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
                    // Rows appear in list order, and each click handler captures its own item.
                    itemList.forEach { item ->
                        MenuItemContent(
                            hoverColor = itemHoverColor,
                            onClick = {
                                try {
                                    // The status becomes Closed only after onClick returns; if the
                                    // action throws, the stack trace is printed and the menu stays
                                    // open.
                                    item.onClick()
                                    state.status = ContextMenuState.Status.Closed
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                }
                            },
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // With SpaceBetween in the enclosing Row, the label sits at the
                                // left edge and any icon after it is pushed to the right edge.
                                KimiText(
                                    item.label,
                                    style = TextStyle(
                                        color = textColor,
                                        fontSize = 16.sp
                                    )
                                )
                                // Only an item whose label equals this exact text gets the 20dp
                                // launcher icon; the match is on the label text alone.
                                if (item.label == "再问问") {
                                    Image(
                                        painterResource(Res.drawable.ic_launcher_round),
                                        null,
                                        modifier = Modifier.size(20.dp)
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

/**
 * One clickable row of the context menu: at least 112dp wide and 32dp tall, 16dp side padding,
 * painted with [hoverColor] while hovered.
 */
@Composable
private fun MenuItemContent(
    hoverColor: Color,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // The source is remembered so it survives recomposition; hoverable and clickable share it, so
    // hovered follows the pointer entering and leaving this row.
    val interactionSource = remember { MutableInteractionSource() }
    val hovered by interactionSource.collectIsHoveredAsState()
    // indication = null removes the default click indication, which leaves the hover background as
    // the only visual feedback. sizeIn comes before padding, so the 16dp side padding falls inside
    // the 112–280dp width.
    Row(
        modifier = Modifier
            .hoverable(interactionSource)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .background(if (hovered) hoverColor else Color.Transparent)
            .sizeIn(minWidth = 112.dp, maxWidth = 280.dp, minHeight = 32.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
