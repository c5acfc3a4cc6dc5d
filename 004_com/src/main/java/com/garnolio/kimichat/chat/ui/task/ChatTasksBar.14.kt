/*
 * A dropdown selector built on a persistent tooltip. MenuBox creates one tooltip state and one
 * coroutine scope and passes both to the anchor and to the menu rows. Tapping the anchor toggles
 * the tooltip, and tapping a row closes it and reports that row's text through onItemSelected. The
 * row highlight and the anchor title both come from selectedItem, which the caller owns and must
 * update for a choice to show.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.TooltipState
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.menu.TipContentType
import com.garnolio.kimichat.ui.menu.ToolTipContent
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.arrow_down
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MenuBox(
    modifier: Modifier = Modifier,
    selectedItem: String,
    defaultTitle: String,
    titleAppend: Boolean = false,
    defaultSelectFirst: Boolean = false,
    toolTipForceBottom : Boolean = false,
    items: List<String>,
    onItemSelected: (String) -> Unit
){
    val scope = rememberCoroutineScope()
    // Persistent, so the menu stays open until the anchor toggles it or a row dismisses it.
    val state = rememberTooltipState(isPersistent = true)
    val padding = 12.dp
    // Box height is the 20sp text line converted to dp plus 12dp, but never below 32dp; if
    // 20.sp.toDp() gives 20dp the result is 32dp, and if it gives 30dp the result is 42dp.
    val minHeight = padding + 20.sp.toDp()
    val height = maxOf(minHeight,32.dp)
    // 将每一项映射成 KimiMenuItem，并显式给出 onClick
    val menuItems by remember(items, selectedItem, defaultSelectFirst) {
        derivedStateOf {
            // A row is marked when its text equals selectedItem, so duplicate texts are all
            // marked. With items ["A","B"], an empty selectedItem and defaultSelectFirst, "A" is
            // marked while the anchor still shows defaultTitle.
            items.mapIndexed { index,item ->
                KimiMenuItem(
                    text = item,
                    selected = item == selectedItem || (selectedItem.isEmpty() && defaultSelectFirst && index==0),
                    onClick = {
                        // The menu closes before the selection is reported.
                        scope.launch {
                            // dismiss is a suspend call, which is why the click body runs inside
                            // scope.launch.
                            state.dismiss()
                            onItemSelected(item)
                        }

                    }
                )
            }
        }
    }
    // The fixed height bounds the anchor, whose Row fills it with fillMaxHeight.
    Column(modifier = modifier.height(height)) {
        KimiSimpleTooltip(
            state = state,
            forceBottom = toolTipForceBottom,
            tipContent = { MenuBoxContent(menuItems) },
            content = { MenuBoxTooltip(toolTipForceBottom, state, scope, titleAppend, selectedItem, defaultTitle) }
        )


    }
}

// The menu shown in the tooltip: one selectable row per item.
@Composable
private fun MenuBoxContent(menuItems: List<KimiMenuItem>) {
    ToolTipContent(menuItems, TipContentType.Selectable)
}

// The anchor of the menu: the current title with a down arrow. A tap opens or closes the menu.
// With titleAppend the selected item follows the default title; otherwise it replaces it.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MenuBoxTooltip(
    forceBottom: Boolean,
    state: TooltipState,
    scope: CoroutineScope,
    titleAppend: Boolean,
    selectedItem: String,
    defaultTitle: String,
) {
    // Remembering the click lambda keeps one instance across recompositions until forceBottom,
    // state or scope changes; forceBottom is only read by the log line.
    val onBoxClick = remember(forceBottom, state, scope) {
        {
            Log.e("MenuBox") { "click, forceBottom: $forceBottom" }
            state.toggleVisible(scope)
        }
    }
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onBoxClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KimiText(
            text = when {
                // An empty selection always shows defaultTitle. With defaultTitle "Model" and
                // selectedItem "Fast", titleAppend gives "Model Fast"; otherwise it gives "Fast".
                selectedItem.isEmpty() -> defaultTitle
                titleAppend -> "$defaultTitle $selectedItem"
                else -> selectedItem
            },
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiB2,
        )
        // The arrow sits 8dp after the title, at 14dp, in the quaternary label tint.
        Icon(
            painter = painterResource(Res.drawable.arrow_down),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 8.dp)
                .size(14.dp),
            tint = KimiComposeTheme.colors.labelsQuaternary,
        )
    }
}
