package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.layout.BoxWithConstraints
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
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskState
import com.garnolio.kimichat.chat.viewmodel.state.SlidesTemplate
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource

@Composable
private fun SlidesPageAdaptive(
    chatTask: ChatTaskState
) {
    val onEvent = LocalOnChatEvent.current
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // The constraints scope is passed on so the content can adapt to the available width.
        SlidesPageAdaptiveContent(chatTask, onEvent, this)
    }
}

@Composable
private fun SlidesTemplateSelector(selectedTemplate: SlidesTemplate,
                                   onClearTemplate : () -> Unit ,
                                   onSelectTemplate : () -> Unit ,
                                   selectButtonRes : StringResource
) {

    BoxWithConstraints(Modifier.fillMaxWidth()) {

        SlidesTemplateSelectorContent(selectedTemplate,onSelectTemplate,onClearTemplate,selectButtonRes,this)
    }

}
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
    // A persistent tooltip stays open until it is dismissed rather than hiding after a timeout.
    val state = rememberTooltipState(isPersistent = true)
    val padding = 12.dp
    // The height follows the user's font scale: 20sp is converted to dp and padded by 12dp. At
    // scale 1.0 this gives 32dp; at 1.5 it gives 42dp.
    val minHeight = padding + toDp(toPx(20.sp))
    val height = maxOf(minHeight,32.dp)
    // 将每一项映射成 KimiMenuItem，并显式给出 onClick
    val menuItems by remember(items, selectedItem, defaultSelectFirst) {
        derivedStateOf {
            items.mapIndexed { index,item ->
                KimiMenuItem(
                    text = item,
                    isChecked = item == selectedItem || (selectedItem.isEmpty() && defaultSelectFirst && index==0),
                    onClick = {
                        scope.launch {
                            menuBoxItemSelected(state,scope,onItemSelected,item)
                        }

                    }
                )
            }
        }
    }
    Column(modifier = modifier.height(height)) {
        KimiSimpleTooltip(
            state = state,
            tooltipForceBottom = toolTipForceBottom,
            content = {MenuBoxContent(menuItems)},
            tooltip = ({ MenuBoxTooltip(toolTipForceBottom, state, scope, titleAppend,selectedItem,defaultTitle) })
        )


    }
}
