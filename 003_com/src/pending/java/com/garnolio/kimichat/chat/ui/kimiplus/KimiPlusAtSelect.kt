/*
 * Shows a draggable sheet for picking a Kimi+ item, driven by the chat model's selection state.
 * KimiPlusAtSelect wraps the page in DraggableToClose and keeps it open while that state is
 * anything but None. Closing resets the state to None and sets the keyboard flag back on. The page
 * shows a title, then a spinner for Loading or Error, the item list for Success, and nothing more
 * for any other state. Picking an item sends a select event through the composition-local handler,
 * logs a tracker click with source "at", then closes the sheet.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusAtSelectionState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.choose_your_kimi_plus
import kimi.shared.generated.resources.icon_magnifier
import kimi.shared.generated.resources.no_data
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun KimiPlusAtSelect(model: ChatModel) {
    // Takes the model as a parameter, which shadows the outer one. Setting the state to None is
    // what hides the sheet, because the open flag below is computed from that state on each
    // recomposition.
    val close = { model: ChatModel ->
        model.kimiPlusAtSelectionState = KimiPlusAtSelectionState.None
        model.keyboard = true
    }
    val onChatEvent = LocalOnChatEvent.current
    // The first argument is true for Loading, Error and Success alike, so any state except None
    // keeps the sheet open.
    val draggableState = rememberDraggableToCloseState(
        model.kimiPlusAtSelectionState !is KimiPlusAtSelectionState.None,
        dismissThreshold = 300f
    )

    DraggableToClose(
        state = draggableState,
        backgroundColor = KimiComposeTheme.colors.bgGpPrimary,
        onClose = { close(model) }
    ) {
        KimiPlusAtSelectionPage(
            model
        ) {
            // The select event goes out before close, so the handler gets the item before the
            // selection state is cleared; the tracker call in between uses the same item's id and
            // name.
            onChatEvent(ChatEvents.KimiPlusSelectOpt(ChatEvents.KimiPlusSelectOpt.Select(it)))
            ChatTracker.botClick(source = "at", botId = it.id, botName = it.name)
            close(model)
        }
    }
}

@Composable
private fun KimiPlusAtSelectionPage(model: ChatModel, onSelect: (KimiPlusInfo) -> Unit = {}) {
    val kimiPlusAtSelectionState = model.kimiPlusAtSelectionState

    Column(
        Modifier
            .widthIn(max = WidgetWidthSize.BIG)
            .fillMaxSize()
            .statusBarsPadding()
            .background(KimiComposeTheme.colors.bgGpPrimary)
            .navigationBarsPadding()
            .noRippleClickable(enable = true), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TitleBar()
        // Error gets the same spinner as Loading, with no separate error view. Any other state,
        // such as None, renders only the title.
        when (val state = kimiPlusAtSelectionState) {
            is KimiPlusAtSelectionState.Loading, is KimiPlusAtSelectionState.Error -> {
                // The Box is aligned TopStart, but the spinner's own align(Center) places it in
                // the middle.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    LoadingContent(
                        Modifier
                            .size(32.dp)
                            .align(Alignment.Center), LoadingType.Circle) }
                }
            is KimiPlusAtSelectionState.Success -> {
                KimiPlusSelectionContent(state.data, onSelect)
            }
            else -> {}
        }
    }
}

@Composable
private fun KimiPlusSelectionContent(list: KimiPlusList, onSelect: (KimiPlusInfo) -> Unit) {
    when {
        // An empty item list shows the placeholder instead of an empty LazyColumn.
        list.items.isEmpty() -> {
            KimiPlusSectionEmpty()
        }
        else -> {
            val listState = rememberLazyListState()
            // The set survives recomposition through remember but is not snapshot state, so adding
            // or removing ids does not by itself trigger recomposition.
            val collectSet = remember { mutableSetOf<String>() }
            LazyColumn(
                Modifier.fillMaxSize(),
                listState)
            {
                items(list.items.size) { index ->
                    val item = list.items[index]
                    // The second argument is true when the id is not yet in collectSet. The toggle
                    // callback removes the id when it gets true and adds it when it gets false.
                    // For example, an id absent from the set is passed true, and a callback with
                    // false adds it. isLiked is always false here.
                    KimiPlusSelectOptionItem(item, collectSet.contains(item.id).not(), isLiked = false, { isCollect ->
                        if (isCollect) {
                            collectSet.remove(item.id)
                        } else {
                            collectSet.add(item.id)
                        }
                    }) {
                        onSelect(item)
                    }
                }
            }
        }
    }

}

@Composable
private fun KimiPlusSectionEmpty(tips: String = stringResource(Res.string.no_data)) {
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Icon(
            painter = painterResource(Res.drawable.icon_magnifier),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = KimiComposeTheme.colors.iconInvert,
        )
        // Puts a fixed 16dp gap between the magnifier icon and the tip text.
        Spacer(Modifier.height(16.dp))
        KimiText(
            tips, style = TextStyle(
                color = KimiComposeTheme.colors.textCaption,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp,
            )
        )
    }
}

@Composable
private fun TitleBar() {
    Row(
        Modifier
            .padding(start = 16.dp, top = 14.dp, bottom = 14.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        KimiText(
            stringResource(Res.string.choose_your_kimi_plus),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KdcTextStyles.uiT2Emphasized
        )
    }
}
