/*
 * Shows a bottom-sheet dialog for picking a Kimi+ whenever the chat model's at-selection state is
 * anything other than None, and reads that state again to decide what the sheet holds. In the
 * Loading state it shows a spinner, in Success it shows a scrolling list of cards, and a
 * successful but empty list gets a message instead. Picking a card sends a select event through
 * onEvent, records a click with the tracker and then closes the dialog. Dragging the dialog away
 * or tapping the close icon runs the same close step, which sets the state back to None and calls
 * setKeyboard(true). The first time each card id is composed while the list stays on screen, a
 * show event is reported.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.kimiplus.square.KimiPlusCard
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusAtSelectionState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_dialog_close
import kimi.composeapp.generated.resources.icon_magnifier
import kimi.composeapp.generated.resources.no_data

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import unnamed.DragToCloseDialog

/**
 * Draws nothing while the state is None, so any other state opens the dialog and
 * closeKimiPlusAtSelect removes it.
 */
@Composable
fun KimiPlusAtSelect(
    model: ChatModel,
    onEvent: (Event) -> Unit = {}
) {
    if (model.kimiPlusAtSelectionState !is KimiPlusAtSelectionState.None) {
        DragToCloseDialog(
            onDismissRequest = {
                closeKimiPlusAtSelect(model)
            }
        ) {
            // On selection, the event is sent first, then the click is tracked with the "at" entry
            // method (the same tag the list uses for show events), and only then does the dialog
            // close.
            KimiPlusAtSelectionPage(
                model = model,
                onClose = {
                    closeKimiPlusAtSelect(model)
                },
                onKimiPlusClick = {
                    onEvent(ChatEvents.KimiPlusSelectOpt(ChatEvents.KimiPlusSelectOpt.Select(it)))
                    ChatTracker.botClick(enterMethod = "at", botId = it.id, botName = it.name)
                    closeKimiPlusAtSelect(model)
                }
            )
        }
    }
}

@Composable
private fun KimiPlusAtSelectionPage(
    model: ChatModel,
    onClose: () -> Unit = {},
    onKimiPlusClick: (KimiPlusInfo) -> Unit = {}
) {
    val state = model.kimiPlusAtSelectionState
    // Modifier order matters here: statusBarsPadding comes before background, so the rounded fill
    // starts below the status bar. The 16/32 dp padding comes after it and stays inside the fill,
    // and navigationBarsPadding then adds the bar inset below the 32 dp.
    val containerModifier = Modifier
        .widthIn(max = WidgetWidthSize.BIG)
        .fillMaxSize()
        .statusBarsPadding()
        .background(
            color = KimiComposeTheme.colors.bgShareActionCard,
            shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)
        )
        .padding(top = 16.dp, bottom = 32.dp)
        .navigationBarsPadding()
        .noRippleClickable {}
    Column(
        modifier = containerModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title bar is drawn in every state, so the close icon can be reached even while the
        // list is loading.
        TitleBar(onClose = onClose)
        // None cannot get here, because the caller only composes this page for other states; it
        // falls through to the empty else branch.
        when (state) {
            is KimiPlusAtSelectionState.Loading -> {
                // contentAlignment TopStart is only a default, and the spinner overrides it with
                // its own align(Center) inside the full-size box.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    LoadingContent(
                        Modifier
                            .size(32.dp)
                            .align(Alignment.Center)
                    )
                }
            }

            is KimiPlusAtSelectionState.Success -> {
                KimiPlusSelectionContent(list = state.data, onKimiPlusClick = { onKimiPlusClick(it) })
            }

            is KimiPlusAtSelectionState.Error -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    LoadingContent(
                        Modifier
                            .size(32.dp)
                            .align(Alignment.Center)
                    )
                }
            }

            else -> {}
        }
    }
}

@Composable
private fun KimiPlusSelectionContent(
    list: KimiPlusList,
    onKimiPlusClick: (KimiPlusInfo) -> Unit
) {
    Spacer(modifier = Modifier.height(10.dp))
    // An empty list shows the empty-state message, and no show events are tracked for it.
    if (list.items.isEmpty()) {
        KimiPlusSectionEmpty()
    } else {
        val state = rememberLazyListState()
        // The set is remembered without keys, so it lasts across recompositions of this list but
        // is created again when the list leaves composition. For example, closing the dialog and
        // opening it again reports every card's show event once more.
        val displayedItems = remember {
            mutableSetOf<String>()
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state
        ) {
            // No item keys are passed, so the lazy list identifies each item by its position.
            items(list.items.size) { index ->
                val data = list.items[index]
                // With 5 items, only index 4 matches size - 1 and gets the 40.dp spacer after its
                // card.
                val isLast = (index == list.items.size - 1)
                // The square's card draws a proto KimiPlus, so the selection item is handed over
                // in that form; the click reports the original selection item.
                val card = remember(data) { data.toCardKimiPlus() }
                KimiPlusCard(card, onKimiPlusClick = { onKimiPlusClick(data) })
                if (isLast) {
                    Spacer(modifier = Modifier.height(40.dp))
                }
                // Tracking runs during composition, and a lazy item is composed when it scrolls
                // into view. Checking the id means that scrolling a card away and back does not
                // report it again, and items that share an id are reported only once.
                if (!displayedItems.contains(data.id)) {
                    displayedItems.add(data.id)
                    // 记录
                    ChatTracker.botShow("at", data.id, data.name)
                }
            }
        }
    }
}

/**
 * The fields of the selection item that the Kimi+ card shows (name, avatar, introduction, author),
 * plus the ones that describe the same Kimi+ (prompts, hints, special id).
 */
private fun KimiPlusInfo.toCardKimiPlus(): KimiPlus = KimiPlus(
    id = id,
    name = name,
    avatarUrl = avatar,
    introduction = introduction,
    greeting = welcomePrompt,
    filePrompt = filePrompt,
    specialId = opts.specialId,
    creatorName = opts.creatorName.ifEmpty { userName },
    inputPlaceholder = inputHint,
    recommendedPrompts = recommendedPrompt,
)

@Composable
private fun KimiPlusSectionEmpty(text: String = stringResource(Res.string.no_data)) {
    // The negative offset moves the centred icon and text up by 40 dp without changing the
    // column's measured size.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = (-40).dp)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painterResource(Res.drawable.icon_magnifier),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = KimiComposeTheme.colors.iconInvert
        )
        Spacer(modifier = Modifier.height(16.dp))
        KimiText(
            text,
            style = TextStyle(
                color = KimiComposeTheme.colors.textCaption,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp
            )
        )
    }
}

@Composable
private fun TitleBar(onClose: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        KimiText(
            "选择你的 Kimi+",
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight(600)
            )
        )
        // The weighted spacer takes up the width left over in the row, so the close icon sits at
        // the row's end.
        Spacer(modifier = Modifier.weight(1f))
        Icon(
            painterResource(Res.drawable.icon_dialog_close),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .noRippleClickable {
                    onClose()
                },
            tint = KimiComposeTheme.colors.iconPrimary
        )
    }
}

/**
 * This is the single close path, shared by the drag dismissal, the close icon and a card
 * selection.
 */
private fun closeKimiPlusAtSelect(model: ChatModel) {
    // Setting the state to None makes KimiPlusAtSelect stop composing the dialog on its next
    // recomposition.
    model.kimiPlusAtSelectionState = KimiPlusAtSelectionState.None
    // Because every way of closing comes through here, each close ends with this same
    // setKeyboard(true) call.
    model.setKeyboard(true)
}
