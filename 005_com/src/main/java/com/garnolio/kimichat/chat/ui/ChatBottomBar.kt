/*
 * Builds the chat screen's bottom bar in Compose: a task bar or showcase bar on top, a rounded
 * panel holding the extra area (snippet suggestions, selected task or Kimi+ header, uploaded
 * files) and the input row, then an AI-generated label. The input text lives in two places. One is
 * the field's own store: a TextFieldState on every platform except Mac desktop, and a
 * TextFieldValue on Mac desktop. The other is model.inputText. Effects copy field edits into the
 * model and write changes made elsewhere back into the field, with BottomBarState.syncedText
 * recording the last text both sides agreed on. Sending always goes through doSend, reached from
 * the send icon, the keyboard action and the desktop Enter key, and every user action is
 * dispatched as an event through LocalOnChatEvent. Voice input has a press-and-hold bar laid over
 * the input row, a full-screen overlay while recording, and a desktop button that starts or
 * finishes desktop speech input.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.Icon
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.EnhancedPrompt
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.HasKeyboardShow
import com.garnolio.kimichat.androidResetBatchDepth
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.extensions.isSlides
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.main.bottombar.DesktopInputTextField
import com.garnolio.kimichat.chat.ui.okcomputer.case_.ShowCaseTaskBar
import com.garnolio.kimichat.chat.ui.snippet.SnippetRecommendArea
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.ui.state.ChatBottomBarAction
import com.garnolio.kimichat.chat.ui.state.InputAreaIn
import com.garnolio.kimichat.chat.ui.task.ChatTasksBar
import com.garnolio.kimichat.chat.ui.task.KimiPlusHeader
import com.garnolio.kimichat.chat.ui.task.TasksBarSelectedArea
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.chat.viewmodel.state.ChatKeyboardState
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.todo
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.config.isAgent
import com.garnolio.kimichat.data.config.isSlides
import com.garnolio.kimichat.data.config.isValid
import com.garnolio.kimichat.isMac
import com.garnolio.kimichat.manager.ShowCaseManager
import com.garnolio.kimichat.setting.debug.openDebugFloatButton
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField2
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.PressAndHold
import com.garnolio.kimichat.ui.components.SoundWaveAnimation
import com.garnolio.kimichat.ui.components.setVisible
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.isDesktopEnter
import com.garnolio.kimichat.ui.isDesktopNewLine
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.measuredTextWidth
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.safeRequestFocus
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.utils.currentNetwork
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.circleplus
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.close_f
import kimi.shared.generated.resources.description_edit_expand
import kimi.shared.generated.resources.description_input_mode_normal
import kimi.shared.generated.resources.description_input_mode_voice
import kimi.shared.generated.resources.description_more_actions
import kimi.shared.generated.resources.description_send_message
import kimi.shared.generated.resources.expand
import kimi.shared.generated.resources.generated_by_ai_new
import kimi.shared.generated.resources.internetoff_b
import kimi.shared.generated.resources.keyboard
import kimi.shared.generated.resources.network_unavailable
import kimi.shared.generated.resources.new_session_because_of_token_oversize
import kimi.shared.generated.resources.press_and_speak
import kimi.shared.generated.resources.send_f
import kimi.shared.generated.resources.stop_f
import kimi.shared.generated.resources.switch_to_online_search
import kimi.shared.generated.resources.voicein
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Log tag used by collectKeyboardStateFlow and onInputFocusChanged.
 */
private const val TAG = "ChatBottomBar"

/**
 * A padded notice, aligned to the end, that shows the token-oversize message. A tap anywhere in
 * the padded box calls onDismiss, with no ripple; the default does nothing.
 */
@Composable
fun ChatBottomBarDecoration(
    modifier: Modifier,
    onDismiss: () -> Unit = {},
) {
    Box(
        modifier = modifier
            .padding(10.dp)
            .noRippleClickable { onDismiss() },
        contentAlignment = Alignment.CenterEnd,
    ) {
        KimiText(
            text = stringResource(Res.string.new_session_because_of_token_oversize),
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp,
            ),
        )
    }
}


// The bottom bar with its shadow, which lays out the task bar, the extra area,
// the input area and the AI label.
@Composable
fun ChatBottomBarWithShadow(
    modifier: Modifier = Modifier,
    state: ChatUiState,
    model: ChatModel
) {
    // The chat event sink from the composition. It is a remember key for the task-selection
    // lambda, so a new sink gives a new lambda.
    val localOnChatEvent = LocalOnChatEvent.current
    val density = LocalDensity.current
    // The navigation-bar bottom inset in pixels. It only reaches BottomAILabel, which adds 10.dp
    // of height when this is 0.
    val navigationBarsBottomPadding:Int = with(WindowInsets.navigationBars){ getBottom(density) }
    val coroutineScope = rememberCoroutineScope()
    // The keyboard-visibility callback is remembered per model and state. It forwards each change
    // to updateKeyboardShow, which drops it in search-history mode.
    HasKeyboardShow(remember(model,state){ {
        isShow ->
        state.updateKeyboardShow(model, isShow)
    } })
    // The outer box pads for the navigation bar and writes its own laid-out pixel height into
    // bottomBarState.bottomBarHeight on every global positioning pass. It caps the width at
    // WidgetWidthSize.BIG and leaves 12.dp above. The caller's modifier is not applied here; it
    // goes to the inner panel.
    Box(
        Modifier
            .navigationBarsPadding()
            .onGloballyPositioned (
                remember(state) {
                    { state.updateBottomBarHeight(it) }
                }
            )
            .widthIn(max = WidgetWidthSize.BIG)
            .padding(top = 12.dp),
        contentAlignment = Alignment.BottomCenter
    ){
        Column {
            // The derived state has no remember keys, so it keeps the lambda and the model
            // captured at first composition. The column recomposes only when the Boolean result
            // flips.
            val enableTaskShowCaseStyle by remember {
                derivedStateOf { ShowCaseManager.enableTaskShowCaseStyle(model) }
            }
            // Showcase style replaces the normal task bar entirely; the two are never shown
            // together.
            if (enableTaskShowCaseStyle) {
                ShowCaseTaskBar(
                    model = model,
                    viewModel = state.viewModel.showcaseViewModel
                )
            } else {
                // The regular task bar. A pick goes through selectTask, so it is always sent as a
                // manual trigger.
                ChatTasksBar(
                    state = state,
                    onSelect = remember(localOnChatEvent) {
                        {
                            selectTask(localOnChatEvent, it)
                        }
                    }
                )
            }
            // The caller's modifier, with 12.dp horizontal padding, is chained first, so the
            // rounded background is drawn inside that padding. The clickable has no indication and
            // an empty onClick, so a tap on the panel's own area is consumed here without any
            // visual feedback.
            Column (
                modifier = Modifier
                    .then(modifier.padding(horizontal = 12.dp))
                    .background(KimiComposeTheme.colors.bgSecondary, RoundedCornerShape(14.dp))
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickable (
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClick = {

                        }
                    )
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Passes this ColumnScope on, so the extra area's separator can use the column's
                // AnimatedVisibility.
                BottomBarExtraArea(
                    scope = this,
                    model = model,
                    state = state,
                    inputArea = InputAreaIn.BottomBar
                )
                ChatBottomBarInputArea(
                    state = state,
                    model = model,
                )
            }
            // When model.imeByBottomBar() is true, this spacer grows by the keyboard height and
            // lifts the bar above the keyboard. Otherwise it has zero size.
            Spacer(
                if (model.imeByBottomBar()) Modifier.imePadding() else Modifier
            )
            // Desktop shows a fixed label line. Other platforms use BottomAILabel, which shrinks
            // to a 12.dp gap when the tip is hidden.
            if (isDesktop()) {
                DesktopBottomAILabel()
            } else {
                BottomAILabel(
                    Modifier,
                    state,
                    navigationBarsBottomPadding
                )
            }
        }

    }
}


/**
 * Height comes from aiTipVisible and the system bar inset, and animateContentSize animates between
 * the values. Visible with an inset of, say, 48 px gives 26.dp; visible with an inset of 0 gives
 * 36.dp; hidden gives 12.dp. The text is one centred line, ellipsized, and its font size is passed
 * through dpAsSp.
 */
@Composable
fun BottomAILabel(modifier: Modifier, state: ChatUiState, systemBarHeight: Int) {
    Box(
        modifier = modifier.animateContentSize().height(
            if (state.aiTipVisible()) {
                26.dp + if (systemBarHeight > 0) 0.dp else 10.dp
            } else 12.dp
        ),
        contentAlignment = Alignment.Center
    ) {
        if (state.aiTipVisible()) {
            KimiText(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(Res.string.generated_by_ai_new),
                color = KimiComposeTheme.colors.fillsF3,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiC1.copy(fontSize = KimiComposeTheme.typography.uiC1.fontSize.dpAsSp()),
            )
        }
    }
}

/**
 * Shows either snippet suggestions or the task and file areas, never both, plus a separator
 * whenever any of these has content.
 */
@Composable
fun BottomBarExtraArea(
    scope: ColumnScope, model: ChatModel, state: ChatUiState, inputArea: InputAreaIn
) {
    // True while the snippet suggestion list has at least one item. Both derived states here are
    // remembered with no keys, so they keep reading the model they were first composed with.
    val snippetRecommendShown by remember {
        derivedStateOf {
            model.snippetState.snippetRecommendList.items.isNotEmpty()
        }
    }

    // The separator shows if any one of these holds: a valid selected task, at least one upload
    // file, a Kimi+ chat, or snippet suggestions. Reading snippetRecommendShown inside makes this
    // state update when the snippet list changes.
    val bottomBarExtraShown by remember {
        derivedStateOf {
            model.chatTasksState.selectedTask.isValid()
                    || model.fileModel.uploadFiles.isNotEmpty()
                    || model.isKimiPlusChat()
                    || snippetRecommendShown
        }
    }

    Column(
        modifier = Modifier.animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // While suggestions exist, the selected task and the file list are not composed at all,
        // not merely hidden.
        if (snippetRecommendShown) {
            SnippetRecommendArea(model)
        } else {
            SelectTaskArea(model, inputArea)
            UploadFileArea(model, state.bottomBarState)
        }
    }

    // A thin separator under the extra area while it has content.
    scope.AnimatedVisibility(
        visible = bottomBarExtraShown,
        enter = fadeIn(),
        exit = fadeOut(),
        content = ComposableSingletonsChatBottomBar.getSeparatorContent()
    )
}


// Shows the selected task bar, the Kimi+ header, or nothing.
@Composable
internal fun SelectTaskArea(model: ChatModel, inputAreaIn: InputAreaIn) {
    // Chat event sink used by every callback below.
    val onChatEvent = LocalOnChatEvent.current
    // True only when the selected task is an agent task and at least one message in the chat list
    // is an agent message. It hides the task name and makes the Kimi+ header unclosable.
    val hasMessagesFromAgent = remember {
        derivedStateOf {
            val chatTasksState = model.chatTasksState
            val selectedTask = chatTasksState.selectedTask
            selectedTask.isAgent() && model.chatMessages.list.any { item ->
                item.isAgent()
            }
        }
    }
    // A valid selected task takes precedence; the Kimi+ header is only tried when no task is
    // selected.
    if (model.chatTasksState.selectedTask.isValid()) {
        TasksBarSelectedArea(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .padding(start = 12.dp),
            model = model,
            inputAreaIn = inputAreaIn,
            showTaskName = hasMessagesFromAgent.value.not(),
            onCloseTask = remember(model, onChatEvent) {
                {
                    // Read before the deselect event is sent, so the slides check sees the task
                    // being closed whatever the event handler does to the selection.
                    val isSlidesSelected = model.chatTasksState.selectedTask.isSlides()
                    onChatEvent(
                        ChatTaskEvent.SelectTask(
                            null,
                        )
                    )
                    // 退出 PPT 任务时，创建一条空会话
                    if (isSlidesSelected) {
                        onChatEvent(ChatEvents.CreateNewChat())
                    }
                }
            },
            onWritingOptSelected = remember(onChatEvent) {
                { opt ->
                    sendWritingOpt(onChatEvent, opt)
                }
            },
            onTranslateOptSelected = remember(onChatEvent) {
                { opt ->
                    sendTranslateOpt(onChatEvent, opt)
                }
            },
            onImageGenOptSelected = remember(onChatEvent) {
                { opt ->
                    sendImageGenOpt(onChatEvent, opt)
                }
            }
        )
    } else if (model.isKimiPlusChat() && model.currentSession.kimiPlus.isSlides(true).not()) {
        // Shown for a Kimi+ chat whose Kimi+ is not slides (isSlides is called with true). Closing
        // it starts a new chat instead of deselecting anything.
        KimiPlusHeader(
            kimiPlus = model.currentSession.kimiPlus,
            inputAreaIn = inputAreaIn,
            canClose = hasMessagesFromAgent.value.not(),
            onOpenPlusDetail = remember(onChatEvent, model) {
                {
                    // Opens the detail for the session's current Kimi+, read when the click
                    // happens.
                    onChatEvent(ChatEvents.OpenKimiPlusDetail(model.currentSession.kimiPlus))
                }
            },
            onCloseClick = remember(onChatEvent) {
                {
                    onChatEvent(ChatEvents.CreateNewChat())
                }
            },
        )
    }
}

// Lists uploaded files while the file selector is shown. (The recommended-prompt row under the
// files belonged to the older file model with a prompt list; the current ChatFileModel offers one
// recommended prompt as the input hint instead, see getInputHint.)
@Composable
fun UploadFileArea(model: ChatModel, bottomBarState: BottomBarState) {
    // Visibility depends only on showFileSelector; this composable never checks whether any files
    // exist.
    val state = bottomBarState
    val visible = state.showFileSelector
    if (visible.value) {
        Column(
            modifier = Modifier.padding(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The list is told whether it runs on desktop; all other layout decisions are left to
            // it.
            InputBarUploadFileList(model, isDesktop())
        }
    }
}


/**
 * Lays out the input row: an optional exit-edit button, the text field (or nothing in voice mode),
 * the expand button, the input-mode button at bottom start, the send area at bottom end, and the
 * voice bar over them. It also runs the effects that keep the field, BottomBarState and
 * model.inputText in step. Which text store is live depends on isDesktop() && isMac(), and every
 * branch below repeats that test.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatBottomBarInputArea(modifier: Modifier = Modifier, state: ChatUiState, model: ChatModel) {
    val eventHandler = LocalOnChatEvent.current
    val bottomBarState = state.bottomBarState

    Box(
        modifier.animateContentSize()
    ) {
        todo(Coder.ZOUTAO, "跟设计师确认下这里如何办")
        // The field's current line count, set from text layout results. A value above 1 lets the
        // search toggle appear beside the send button.
        val lineCount = remember { KimiMutableState(0) }

        // Starts empty. The effect below seeds it from the model on non-desktop platforms.
        val textFieldState = rememberTextFieldState()

        // The Mac desktop text store, seeded once from model.inputText. It has no remember key, so
        // later model changes do not reseed it.
        val textFieldValue = remember {
            mutableStateOf(
                TextFieldValue(model.inputText)
            )
        }

        // 状态同步：同步model的文本到传递的state和自己的状态
        if (!isDesktop()) {
            // Keyed on Unit, so it runs once each time this enters composition and puts the model
            // text in the field with the cursor at the end.
            LaunchedEffect(Unit) {
                textFieldState.setTextAndPlaceCursorAtEnd(model.inputText)
            }
        }
        if (isDesktop() && isMac()) {
            // On Mac desktop, each new value is published to the bar state after it changes.
            // onTextChanged below also sets it directly.
            LaunchedEffect(textFieldValue.value) {
                bottomBarState.textFieldValue = textFieldValue.value
            }
        } else {
            // Publishes the TextFieldState object itself, once per object. Everything that reads
            // bottomBarState.textFieldState sees this same instance after this runs.
            LaunchedEffect(textFieldState) {
                bottomBarState.textFieldState = textFieldState
            }
        }

        if (isDesktop() && isMac()) {
            // Keyed on the text alone, so a cursor or selection change does not rewrite the model.
            LaunchedEffect(textFieldValue.value.text) {
                model.inputText = textFieldValue.value.text
            }
        } else {
            LaunchedEffect(textFieldState.text) {
                // The length check runs on every text change, so the history is cleared again
                // after each edit while the text stays past 10000 characters.
                if (textFieldState.text.length > 10000) {
                    Log.d("ChatBottomBarDecoration") { "太长了，删除历史,防止存bundle数据过大" }
                    textFieldState.undoState.clearHistory()
                }
                // The model takes the field's text only when the field changed since the two last
                // agreed. This effect runs a frame after the edit: by then a send may have cleared
                // the model, and the old text must not come back.
                val text = textFieldState.text.toString()
                // Example: the user types "hi" while syncedText is empty. The texts differ, so
                // syncedText and the model both become "hi", and the model-side effect below then
                // finds nothing to write back.
                if (text != bottomBarState.syncedText) {
                    bottomBarState.syncedText = text
                    model.inputText = text
                }
            }
        }

        // 状态同步：model 的文本变化时发出事件，并写回输入框
        val inputText = model.inputText
        // Keyed on the text value captured in this composition, so each distinct model text
        // restarts the effect and cancels a run still pending.
        LaunchedEffect(inputText) {
            // Every model text change sends both events, including changes that come from typing.
            // Each run sends the text it was started for: a run that starts late, after the text
            // changed again, would otherwise check the newer text twice, and the second check of
            // the same text clears the snippet suggestion.
            eventHandler(ChatEvents.Input(inputText))
            eventHandler(ChatEvents.CheckSnippet(inputText))
            todo(Coder.ZOUTAO, "改造下这里，去掉双向依赖，拆分 inputText")
            // The write-back runs only when the model text was set elsewhere (a send clears it, a
            // draft or a suggestion fills it), not when it is the field's own text coming back, so
            // text the user is typing is not overwritten and the cursor is not forced to the end.
            if (model.inputText != bottomBarState.syncedText) {
                // Example: a successful send sets the model text to "" while the field and
                // syncedText still hold "hi". The texts differ, so syncedText becomes "" and the
                // field is emptied.
                bottomBarState.syncedText = model.inputText
                // Skips the write when the field already holds the text, so its cursor is left
                // where it is.
                if (model.inputText != textFieldState.text.toString()) {
                    textFieldState.setTextAndPlaceCursorAtEnd(model.inputText)
                }
            }
        }

        // 输入框当前的文本
        val currentTextState = remember { derivedStateOf {
                // On the non-Mac path this reads the state published above. Until that effect has
                // run, the value is the empty string.
                if (isDesktop() && isMac()) {
                    // Mac desktop reads the local TextFieldValue directly.
                    textFieldValue.value.text
                } else {
                    bottomBarState.textFieldState.text.toString()
                }
            }
        }
        // True while the field has focus, or its text is non-empty, or always on desktop, but
        // false in edit-message mode. It drives the paddings below and whether the search toggle
        // may show. Example: on mobile with an empty, unfocused field it is false; focusing the
        // field makes it true.
        val buttonSubmitEnable =
            (bottomBarState.hasFocus.value || currentTextState.value.isNotEmpty() || isDesktop()) && !model.isEditMessageMode
        // The row, the input-mode button and the send area are stacked in this box and overlap.
        // The paddings on the text field keep the text clear of the two buttons.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 4.dp),
            contentAlignment = Alignment.TopStart
        ) {

            // The row itself can take focus, apart from the text field inside it.
            Row(
                modifier = Modifier.focusable(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {

                // In edit-message mode a close button comes first and the input-mode button below
                // is left out.
                if (model.isEditMessageMode) {
                    ExitEditMessageBtn()
                }

                Row(verticalAlignment = Alignment.Top) {
                    // 40.dp in pixels. A content height above it marks the bar as expanded.
                    val bottomPaddingDp = 40.dp
                    val buttonSizePx = bottomPaddingDp.toPx().toInt()

                    // The last content height seen, kept so setExpanded runs only when the height
                    // actually changes.
                    val contentHeight = remember { KimiMutableState(0) }

                    // Rebuilt only when the pixel threshold or the bar state changes.
                    // contentHeight is remembered separately, so it survives the rebuild.
                    val onContentSizeChanged = remember(buttonSizePx, bottomBarState) {
                        { size: IntSize ->
                            val previousHeight = contentHeight.value
                            if (size.height != previousHeight) {
                                contentHeight.value = size.height

                                if (size.height > buttonSizePx) {
                                    bottomBarState.setExpanded(true)
                                } else {
                                    bottomBarState.setExpanded(false)
                                }
                            }
                        }
                    }

                    // Takes all the row width left after ExpandInputBtn and is at least 56.dp
                    // tall. Every size change goes through onContentSizeChanged.
                    Column(
                        modifier = Modifier.weight(1f).heightIn(min = 56.dp)
                            .onSizeChanged(onContentSizeChanged),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        // In voice mode the column stays empty, and VoiceBottomBar is drawn over
                        // this area.
                        if (!model.isVoiceInputMode()) {

                            // With text present, the three paddings below are fixed values with no
                            // animation. With no text they animate with tween between their
                            // enabled and disabled values. Example: on mobile with an empty,
                            // unfocused field, start is 38.dp (room for the input-mode button),
                            // bottom 0 and vertical 0; focusing animates them to 0, 46.dp and
                            // 4.dp, which lifts the field above the button row.
                            val horizontalPadding = if (bottomBarState.textIsNotEmpty()) {
                                remember { mutableStateOf(0.dp) }
                            } else {
                                animateDpAsState(
                                    if (!buttonSubmitEnable && !model.isEditMessageMode) 38.dp else 0.dp,
                                    tween()
                                )
                            }
                            // Keeps 44.dp free at the end while editing a message.
                            val endPadding = if (model.isEditMessageMode) 44.dp else 0.dp

                            // 46.dp leaves room under the field for the 56.dp-tall button row when
                            // submitting is possible.
                            val bottomPadding = if (buttonSubmitEnable && bottomBarState.textIsNotEmpty()) {
                                remember { mutableStateOf(46.dp) }
                            } else {
                                animateDpAsState(if (buttonSubmitEnable) 46.dp else 0.dp, tween())
                            }

                            val verticalPadding = if (buttonSubmitEnable && bottomBarState.textIsNotEmpty()) {
                                remember { mutableStateOf(4.dp) }
                            } else {
                                animateDpAsState(if (buttonSubmitEnable) 4.dp else 0.dp, tween())
                            }

                            // The Mac desktop field uses fixed bottom (46.dp) and vertical (4.dp)
                            // padding whatever the submit state; only the start padding is
                            // animated.
                            if (isDesktop() && isMac()) {
                                DesktopInputTextField(
                                    state = state,
                                    text = textFieldValue.value,
                                    model = model,
                                    onChatEvent = eventHandler,
                                    modifier = Modifier.fillMaxWidth()
                                        .padding(start = horizontalPadding.value, end = endPadding)
                                        .padding(bottom = 46.dp)
                                        .padding(vertical = 4.dp),
                                    onFocusChanged = remember(bottomBarState) {{ hasFocus: Boolean ->
                                        bottomBarState.hasFocus.value = hasFocus
                                    }},
                                    updateLineCount = remember { { count: Int ->
                                         lineCount.value = count
                                    } },
                                    onTextChanged = remember(bottomBarState) {{ value: TextFieldValue ->
                                         textFieldValue.value = value
                                         // The local value and the bar state are both set here, so
                                         // readers see the new text before the effect above runs.
                                         bottomBarState.textFieldValue = value
                                    }}
                                )
                            } else {
                                // Non-Mac field. The paddings stack in order: 12.dp vertical, the
                                // start and end padding, the bottom padding, then the animated
                                // vertical padding.
                                InputInterceptorArea(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 12.dp)
                                        .padding(start = horizontalPadding.value, end = endPadding)
                                        .padding(bottom = bottomPadding.value)
                                        .padding(vertical = verticalPadding.value),
                                    chatUiState = state
                                ) {
                                    // The field edits through bottomBarState.textFieldState and
                                    // reports line counts into lineCount.
                                    SendArea(
                                        state = state,
                                        model = model,
                                        lineCount = lineCount,
                                        modifierOfCenter = Modifier.padding(vertical = 0.dp),
                                        onFocusChanged = remember(bottomBarState) {{ hasFocus: Boolean ->
                                            bottomBarState.hasFocus.value = hasFocus
                                        }},
                                    )
                                }
                            }
                        }
                    }
                    // Sits beside the content column at the top. It draws only when the bar state
                    // allows the expand button.
                    ExpandInputBtn(
                        modifier = Modifier.padding(top = 12.dp, end = 6.dp),
                        state = state,
                    )
                }

            }

            // The input-mode toggle is hidden in edit mode. It is aligned bottom-start, into the
            // start padding the field keeps free.
            if (!model.isEditMessageMode) {
                if (isDesktop()) {
                    DesktopInputModeActionButton(Modifier.align(Alignment.BottomStart), state)
                } else {
                    InputModeActionButton(Modifier.align(Alignment.BottomStart), state)
                }
            }

            // The search toggle beside the send button shows once the text runs past one line.
            SendButtonArea(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .height(56.dp),
                state = state,
                textNewLine = buttonSubmitEnable && lineCount.value > 1,
            )

        }

        // A later child of the outer box, so it is drawn over the input row. It returns early and
        // draws nothing unless voice mode is on or the press-to-talk shortcut applies.
        VoiceBottomBar(
            modifier = Modifier.padding(end = 8.dp),
            model = model,
            state = state,
        )

    }
}

/**
 * The text field of the bottom bar on platforms that edit through the bar's TextFieldState (every
 * platform except Mac desktop). It reports line count changes into [lineCount].
 */
@Composable
private fun SendArea(
    state: ChatUiState,
    model: ChatModel,
    lineCount: KimiMutableState<Int>,
    modifierOfCenter: Modifier = Modifier,
    onFocusChanged: (Boolean) -> Unit,
) {
    // Reads the field state from bottomBarState rather than from a parameter, so it uses whatever
    // object the publishing effect in ChatBottomBarInputArea last stored.
    InputTextField(
        modifier = modifierOfCenter,
        state = state,
        textFieldState = state.bottomBarState.textFieldState,
        model = model,
        onFocusChanged = onFocusChanged,
        onInputTextLineChanged = { lineCount.value = it },
    )
}


/**
 * Shown only when the bar state allows it. A tap sets model.fullScreenInput to true and does
 * nothing else.
 */
@Composable
fun ExpandInputBtn(
    modifier: Modifier = Modifier,
    state: ChatUiState,
) {
    if (state.bottomBarState.showExpandButton()) {
        val model = state.viewModel.model
        Icon(
            painter = painterResource(Res.drawable.expand),
            contentDescription = stringResource(Res.string.description_edit_expand),
            modifier = modifier
                .size(24.dp)
                .noRippleClickable { model.fullScreenInput = true },
            tint = KimiComposeTheme.colors.labelsQuaternary
        )
    }
}

// textNewLine lets the search toggle show beside the send button; visible shows the send button
// itself (the full-screen input always passes true).
@Composable
fun SendButtonArea(
    modifier: Modifier,
    state: ChatUiState,
    textNewLine: Boolean = false,
    visible: Boolean = true,
) {
    // The model is taken from the view model, not passed in.
    val model = state.viewModel.model
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The search toggle shows only when all of these hold: the text runs past one line and
        // submitting is possible, the search-toggle feature is supported, search is currently off,
        // and voice mode is off.
        SearchFeatureAction(textNewLine && model.supportSearchToggleFeature() && !model.useSearch && !model.isVoiceInputMode())
        // Persistent, so it stays open until the effect below hides it, and starts hidden.
        val tooltipState = rememberTooltipState(
            initialIsVisible = false,
            isPersistent = true
        )
        // Show the token-oversize tooltip while the input is too long, hide it otherwise
        LaunchedEffect(model.shouldShowTokenOverSize()) {
            // The key is the Boolean itself, so the effect reruns only when it flips; it is read
            // again inside to choose show or hide.
            if (model.shouldShowTokenOverSize()) {
                tooltipState.show()
            } else {
                // Hides through the setVisible helper, passing this effect's scope.
                tooltipState.setVisible(this, false)
            }
        }
        KimiSimpleTooltip(
            state = tooltipState,
            tipContent = {
                KimiText(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                    text = stringResource(Res.string.new_session_because_of_token_oversize),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KimiComposeTheme.typography.uiC1,
                )
            },
        ) {
            // The send, stop or loading button is the tooltip's anchor.
            InputInterceptorArea(Modifier, state) {
                SendActionButton(
                    modifier = Modifier,
                    visible = visible,
                    model = model,
                    state = state,
                )
            }
        }
        // The more-actions entry (files, snippets, the search option) sits last among the right
        // actions.
        MoreActionButton(
            visible = state.bottomBarState.hasAction(ChatBottomBarAction.MoreAction),
            model = model,
        )
    }
}

/**
 * Hosts the more-actions button, which fades and expands from the start edge when the bar state
 * has the more action. The coroutine scope and keyboard controller are handed down for the click.
 */
@Composable
private fun MoreActionButton(visible: Boolean, model: ChatModel) {
    val coroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + expandHorizontally(expandFrom = Alignment.Start),
        exit = fadeOut() + shrinkHorizontally(shrinkTowards = Alignment.Start),
    ) {
        moreActionButtonContent(Modifier, coroutineScope, keyboardController, model, this)
    }
}

/**
 * Content of the more-actions button: a 40.dp box that is clickable over its whole area, holding a
 * 28.dp icon (40 minus 6.dp padding on each side).
 */
@Composable
private fun moreActionButtonContent(modifier: Modifier, scope: CoroutineScope, controller: SoftwareKeyboardController?, model: ChatModel, animatedVisibilityScope: AnimatedVisibilityScope) {
    // Keyed on Unit, so it runs each time the content enters composition, which is each time the
    // AnimatedVisibility shows it.
    LaunchedEffect(Unit) { showMoreActionButton() }

    Box(
        modifier = Modifier.size(40.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        val modifier = modifier
            .fillMaxSize()
            .kimiClick {
                // The click callback does not suspend; the block runs in the given scope.
                scope.launch { moreActionClick(controller, model) }
            }

        Icon(
            painter = painterResource(Res.drawable.circleplus),
            contentDescription = stringResource(Res.string.description_more_actions),
            modifier = modifier.padding(6.dp),
            tint = KimiComposeTheme.colors.labelsPrimary,
        )
    }
}


@Composable
internal fun SearchFeatureAction(
    visible: Boolean = false,
) {
    // Read here and handed to the content, which sends the search toggle event with it.
    val onChatEvent = LocalOnChatEvent.current
    AnimatedVisibility(
        modifier = Modifier,
        visible = visible,
        enter = fadeIn(initialAlpha = 0f) + expandHorizontally(expandFrom = Alignment.Start),
        exit = fadeOut(targetAlpha = 0f) + shrinkHorizontally(shrinkTowards = Alignment.Start),
    ) {
        // Runs in this scope, so the content animates inside the same enter and exit transition.
        SearchFeatureActionContent(onChatEvent)
    }
}

/**
 * The caller's modifier is applied to the button content, not to the animated container.
 */
@Composable
private fun SendActionButton(
    modifier: Modifier,
    visible: Boolean = false,
    model: ChatModel,
    state: ChatUiState
) {
    // The event sink is handed to the content for both sending and cancelling.
    val onChatEvent = LocalOnChatEvent.current
    AnimatedVisibility(
        modifier = Modifier,
        visible = visible,
        enter = fadeIn(initialAlpha = 0f) + expandHorizontally(expandFrom = Alignment.Start),
        exit = fadeOut(targetAlpha = 0f) + shrinkHorizontally(shrinkTowards = Alignment.Start),
    ) {
        SendActionButtonContent(modifier, model, state, onChatEvent)
    }
}

/**
 * 语音波浪动画
 */
@Composable
internal fun AsrWaveAnimation(
    modifier: Modifier = Modifier,
    model: ChatModel,
    state: BottomBarState,
) {
    // The box is always composed with the caller's modifier; only its wave content depends on the
    // recording state.
    Box(modifier = modifier) {
        // Shows nothing unless the model is recording or the bar's press-and-hold recording flag
        // is set; either one is enough.
        if (model.asrState != AsrState.Recording && !state.voiceRecording.value) {
            return@Box
        }
        // Text and colour come from the bar state, and the amplitudes from model.asrWaveState.
        ChatWave(
            modifier = Modifier,
            text = state.asrTip(),
            color = state.asrColor(),
            waveList = model.asrWaveState,
        )
    }
}


/**
 * Non-Mac text field. Besides editing, it collects keyboard open and close requests from the
 * model, reports line counts, handles the desktop new-line and Enter keys, and refocuses on
 * desktop when the session changes.
 */
@Composable
private fun InputTextField(
    modifier: Modifier = Modifier,
    state: ChatUiState,
    textFieldState: TextFieldState,
    model: ChatModel,
    onFocusChanged: (Boolean) -> Unit,
    onInputTextLineChanged: (Int) -> Unit,
) {
    val onChatEvent = LocalOnChatEvent.current
    val bottomBarState = state.bottomBarState
    val focusManager = LocalFocusManager.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // One FocusRequester for the life of the field. Keyboard requests and the desktop session
    // refocus both use it.
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, so it collects for as long as the field is composed, using the model from
    // first composition.
    LaunchedEffect(Unit) {
        collectKeyboardStateFlow(
            model,
            focusRequester,
            softwareKeyboardController,
            focusManager
        )
    }

    //键盘的行数变化
    LaunchedEffect(bottomBarState.textLayoutResult) {
        // Each new layout result reports its line count, so a value that is still null reports
        // nothing. A new result cancels the pending 2000 ms delay, so androidResetBatchDepth runs
        // only after the layout has stayed unchanged for two seconds.
        bottomBarState.textLayoutResult?.let {
            onInputTextLineChanged(it.lineCount)
        }
        delay(2000L)
        androidResetBatchDepth()
    }

    val textStyle = TextStyle(
        color = KimiComposeTheme.colors.labelsPrimary,
        fontSize = 16.sp,
    )
    // The IME action is Send only while the user setting useSendBtnOnKeyboard is on; it is read on
    // each recomposition.
    val keyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.Sentences,
        autoCorrectEnabled = true,
        keyboardType = KeyboardType.Text,
        imeAction = if (KimiDataCenter.useSendBtnOnKeyboard.value) ImeAction.Send else ImeAction.Default,
    )
    // Runs on the keyboard's action. It clears focus, then sends model.inputText, which the field
    // copies into the model through the text effect in ChatBottomBarInputArea.
    val keyboardActions = KeyboardActionHandler {
        focusManager.safeClearFocus()
        doSend(model, onChatEvent)
    }
    // Cursor drawn in the brand blue.
    val cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue)

    //滚动
    val scrollState = rememberScrollState()

    // Grows to at most six lines; beyond that the text scrolls with scrollState. It does not focus
    // itself on entry.
    KimiTextField2(
        state = textFieldState,
        modifier = modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged {
                // Both callers pass a callback that also sets hasFocus, so the flag is written
                // twice on each change.
                onInputFocusChanged(
                    state,
                    onFocusChanged,
                    it
                )
            }
            // Desktop keys: the new-line key inserts a line break at the cursor, Enter sends
            .onPreviewKeyEvent {
                when {
                    it.isDesktopNewLine() -> {

                        // An empty field still consumes the key but inserts nothing.
                        if (textFieldState.text.isNotEmpty()) {
                            // Uses the start of the selection as the insertion point; a range
                            // selection is kept and the break goes before it.
                            val cursorIndex = textFieldState.selection.start
                            textFieldState.edit {
                                // Rebuilds the whole text with the break spliced in. Example:
                                // "abc" with the cursor at 1 becomes "a\nbc".
                                replace(
                                    0,
                                    length,
                                    textFieldState.text.subSequence(0, cursorIndex).toString() + "\n" + textFieldState.text.subSequence(
                                        cursorIndex,
                                        textFieldState.text.length
                                    ).toString()
                                )
                                // Puts the cursor right after the inserted break, at index 2 in
                                // the example above.
                                placeCursorBeforeCharAt(cursorIndex + 1)
                            }
                        }
                        //保证Tv不换行
                        true
                    }

                    it.isDesktopEnter() -> {
                        // Whitespace-only text is not sent.
                        if (textFieldState.text.isNotBlank()) {
                            focusManager.safeClearFocus()
                            // The model's copy of the text follows the field a frame later: send
                            // the field's text as it is now.
                            bottomBarState.syncedText = textFieldState.text.toString()
                            model.inputText = bottomBarState.syncedText
                            doSend(model, onChatEvent)
                        }


                        // The key is consumed even when the text is empty, so Enter never reaches
                        // the field as a line break. Blank text sends nothing.
                        true
                    }

                    else -> false
                }

            },
        isAutoFocus = false,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActionHandler = keyboardActions,
        lineLimits = TextFieldLineLimits.MultiLine(maxHeightInLines = 6),
        onTextLayout = { getResult ->
            onInputTextLayout(
                bottomBarState,
                this,
                getResult
            )
        },
        cursorBrush = cursorBrush,
        scrollState = scrollState,
        decorator = InputTextFieldDecorator(textFieldState, model, bottomBarState, state)
    )
    // A new session moves the focus back to the input on desktop, after a 300 ms pause.
    val currentSessionId = model.currentSession.id
    // Keyed on the session id, so it also runs on first composition. On non-desktop platforms it
    // does nothing.
    LaunchedEffect(currentSessionId) {
        if (isDesktop()) {
            delay(300L)
            focusRequester.safeRequestFocus()
        }

    }
}


/**
 * Chooses the input placeholder prompt. When offline it returns a prompt holding only the
 * network-unavailable string; connectivity is checked once per call and not observed.
 */
fun getInputHint(model: ChatModel): EnhancedPrompt {
    return if (currentNetwork.isConnected) {
        model.getInputHintPrompt()
    } else {
        EnhancedPrompt(
            userPrompt = getStringResource(Res.string.network_unavailable)
        )
    }
}

/**
 * Shown in edit mode. A system back press and a tap on the close icon both send ExitEditMessage,
 * and the back handler is active only while this button is composed.
 */
@Composable
internal fun ExitEditMessageBtn() {
    val onEvent = LocalOnChatEvent.current
    Box(Modifier.height(56.dp), contentAlignment = Alignment.Center) {
        // Remembered per event sink, so BackHandler gets the same lambda across recompositions.
        val onBack =  remember(onEvent) {{ onEvent(ChatEvents.ExitEditMessage) } }
        BackHandler (onBack = onBack)
        Icon(
            painterResource(Res.drawable.close_f),
            null,
            modifier = Modifier.padding(end = 8.dp).size(28.dp)
                .kimiClick(onClick = remember(onEvent) { { onEvent(ChatEvents.ExitEditMessage) } }),
            tint = KimiComposeTheme.colors.labelsQuaternary
        )
    }
}

/**
 * Checks run in a fixed order and the first match wins: a failed image out of view, then the debug
 * command in the test environment, then an edit-message send, then a normal send.
 */
fun doSend(model: ChatModel, onEvent: (Event) -> Unit) {
    // A failed image upload scrolled out of view blocks sending; scroll to it instead
    val errorImageIndex = model.fileModel.getFirstUnVisibleUploadFailedImageIndex()
    // A negative index means no such image. Otherwise the index becomes the input bar's scroll
    // offset and nothing is sent.
    if (errorImageIndex >= 0) {
        model.inputBarScrollOffset = errorImageIndex
        return
    }
    // Matches "/debug" after trimming, ignoring case, and only in the test environment; the text
    // is neither sent nor cleared.
    if (AppEnv.isTest() && model.inputText.trim().equals("/debug", true)) {
        openDebugFloatButton()
        return
    }

    // Edit mode sends an edit only when the edited message has a non-empty id. Otherwise a normal
    // send goes out even in edit mode.
    if (model.isEditMessageMode && model.currentEditMessage.data.id.isNotEmpty()) {
        onEvent(ChatEvents.SendEditMessage(model.currentEditMessage, model.inputText))
    } else {
        // The text is cleared only when the send reports success, so a failed send keeps it.
        // Clearing the model reaches the field through the write-back effect in
        // ChatBottomBarInputArea.
        onEvent(
            ChatEvents.Send(
                model.inputText,
                sendBy = ChatEvents.SendBy.SendBtn,
            ) { success ->
                if (success) {
                    model.inputText = ""
                }
            }
        )
    }
}


// Full-screen overlay with the ASR wave animation, shown while voice input is recording.
// The invisible AI label at the bottom keeps the same height as the regular bottom bar.
@Composable
fun ChatAsrWaveShadow(model: ChatModel, state: ChatUiState) {
    val onEvent = LocalOnChatEvent.current
    val phoneBottom = WindowInsets.navigationBars.getBottom(LocalDensity.current)
    val bottomBarState = state.bottomBarState
    // The overlay shows under the same test as AsrWaveAnimation: model recording or the
    // press-and-hold recording flag.
    if (model.asrState == AsrState.Recording || bottomBarState.voiceRecording.value) {
        // Fills the screen. A tap anywhere cancels voice input, and because the clickable is
        // applied before navigationBarsPadding it also covers the inset.
        Column(
            Modifier.fillMaxSize().noRippleClickable {
                onEvent(ChatEvents.VoiceInputOpt.Cancel)
            }.navigationBarsPadding(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A 32.dp gradient from transparent to the page background that fades out content
            // above the wave.
            Box(
                Modifier.fillMaxWidth().height(32.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                KimiComposeTheme.colors.bgPrimary
                            )
                        )
                    )
            )
            // The wave sits on the page background, with 28.dp below it.
            AsrWaveAnimation(
                Modifier.background(KimiComposeTheme.colors.bgPrimary).padding(bottom = 28.dp),
                model,
                bottomBarState
            )
            // A 56.dp block in the ASR colour, drawn where the input row normally sits.
            Box(
                Modifier.widthIn(max = WidgetWidthSize.BIG).fillMaxWidth().height(56.dp)
                    .padding(horizontal = 12.dp)
                    .background(
                        color = bottomBarState.asrColor(),
                        shape = RoundedCornerShape(12.dp)
                    )
            )
            BottomAILabel(
                Modifier.alpha(0f),
                state,
                phoneBottom
            )
        }
    }
}


/**
 * Lays out the press-to-talk area. bottomPadding is the reserve on the right for the send actions;
 * the start padding begins equal to it and shrinks until the label fits.
 */
@Composable
private fun voiceBottomBarWithConstraints(
    bottomPadding: Dp,
    modifier: Modifier,
    state: ChatUiState,
    bottomBarState: BottomBarState,
    isTriggerAction: Boolean,
    model: ChatModel,
    scope: BoxWithConstraintsScope,
) {
    var startPadding = bottomPadding
    // Width available to the voice bar, from BoxWithConstraints.
    val maxWidth = scope.maxWidth

    val pressAndSpeakText = stringResource(Res.string.press_and_speak)
    val textStyle = TextStyle(fontSize = 16.dpAsSp(), fontWeight = FontWeight.SemiBold)
    // The label is measured with the same size and weight it is drawn with, then converted from
    // pixels to dp.
    val pressAndSpeakTextWidth = measuredTextWidth(
        text = pressAndSpeakText,
        style = textStyle,
    ).toDp()

    // Shrink the start padding in 44.dp steps until the label fits next to both paddings and the 48.dp reserve.
    while (pressAndSpeakTextWidth + startPadding + bottomPadding > maxWidth - 48.dp) {
        startPadding -= 44.dp
    }

    // End padding is the reserve; start padding is the shrunk value but never below 48.dp.
    val modifier = modifier
        .height(56.dp)
        .padding(
            start = startPadding.coerceAtLeast(48.dp),
            end = bottomPadding,
        )
        .fillMaxWidth()

    Box(contentAlignment = Alignment.Center, modifier = modifier) {
        InputInterceptorArea(
            chatUiState = state,
        ) {
            // Haptic feedback is on only in the press-to-talk shortcut case (the z flag in
            // VoiceBottomBar).
            voiceBottomBarBox(
                state = bottomBarState,
                hapticFeedbackEnabled = isTriggerAction,
                model = model,
            )
        }
    }
}


// Content of the voice bottom bar's press-and-hold box and of the input mode toggle button.
@Composable
private fun BoxScope.voiceBottomBarBox(state: BottomBarState, hapticFeedbackEnabled: Boolean, model: ChatModel): Unit {
    // The callback is remembered per model, so recompositions pass the same lambda instance until
    // the model changes. It only opens the keyboard.
    PressAndHold(
        Modifier.fillMaxSize(),
        state.pressHoldState,
        false,
        hapticFeedbackEnabled,
        remember(model) { { model.setKeyboard(true) } }
    ) {
        // The label is drawn only in voice mode; in the shortcut case the press area stays empty
        // over the text field.
        if (model.isVoiceInputMode()) {
            KimiText(
                text = stringResource(Res.string.press_and_speak),
                modifier = Modifier.align(Alignment.Center),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = TextStyle(
                    fontSize = 16.dpAsSp(),
                    lineHeight = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}

/**
 * Tapping sends ToggleInputMode. The icon and its description show the mode the tap switches to: a
 * keyboard in voice mode, a microphone otherwise.
 */
@Composable
private fun BoxScope.inputModeActionButtonContent(onEvent: (Event) -> Unit, model: ChatModel): Unit {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .kimiClick(onClick = remember(onEvent) { { onEvent(ChatEvents.ToggleInputMode) } }),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(
                resource = if (model.isVoiceInputMode()) Res.drawable.keyboard else Res.drawable.voicein
            ),
            contentDescription = stringResource(
                resource = if (model.isVoiceInputMode()) Res.string.description_input_mode_normal else Res.string.description_input_mode_voice
            ),
            modifier = Modifier.size(28.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
    }
}


// Content of the desktop input-mode action button: a sound wave indicator while recording,
// otherwise a voice input icon that starts speech input and writes the recognised text
// into the chat model.
@Composable
private fun BoxScope.DesktopInputModeBoxContent(
    model: ChatModel,
    event: (Event) -> Unit
) {
    // Checks only the model's ASR state; the press-and-hold flag plays no part on desktop.
    if (model.asrState == AsrState.Recording) {
        // Recording indicator with a ripple click and a hand pointer on hover; a click finishes
        // the desktop recording.
        Box(modifier = Modifier.size(28.dp)
            .background(KimiComposeTheme.colors.colorsKMBlue.copy(alpha = 0.2f), RoundedCornerShape(6.dp))
            .roundRippleClickable(
                onClick = { event(ChatEvents.VoiceInputOpt.FinishDesktop) }
            ).pointerHoverIcon(PointerIcon.Hand),
            contentAlignment = Alignment.Center) {
            // take(5) keeps the amplitudes in step with the five bars; a shorter wave list is
            // passed whole, so fewer values than bars can arrive.
            SoundWaveAnimation(
                modifier = Modifier.size(24.dp),
                color = KimiComposeTheme.colors.colorsKMBlue,
                isPlaying = true,
                waveCount = 5,
                waveList = model.asrWaveState.take(5)
            )
        }
    }else{

        // The microphone icon, with an empty content description.
        Icon(
            painterResource(Res.drawable.voicein),
            contentDescription = "",
            tint = KimiComposeTheme.colors.labelsPrimary,
            modifier = Modifier.size(28.dp).fillMaxSize().kimiClick(onClick = remember(
                model,
                event
            ) {
                {
                    // Start desktop voice input only when ASR is idle
                    if (model.asrState == AsrState.Idle) {
                        // The recognised text replaces the whole model text. The write-back effect
                        // in ChatBottomBarInputArea then carries it into the non-Mac field.
                        val voiceInputEvent = ChatEvents.VoiceInputOpt.startDesktop { recognizedText ->
                            model.inputText = recognizedText
                        }
                        event(voiceInputEvent)
                    }
                }
            })
        )
    }
}


/**
 * A chip with an offline icon and a close icon. It is reported as shown each time it enters
 * composition.
 */
@Composable
private fun AnimatedVisibilityScope.SearchFeatureActionContent(onEvent: (Event) -> Unit) {
    LaunchedEffect(Unit) {
        ChatTracker.searchStatusCloseBtnShow()
    }

    // The empty click handler consumes taps on the chip, so only the close icon acts.
    Row(
        modifier = Modifier.height(40.dp).padding(vertical = 2.dp)
            .background(KimiComposeTheme.colors.othersKMBlue10, shape = RoundedCornerShape(10.dp))
            .border(0.5.dp, KimiComposeTheme.colors.othersKMBlue10, shape = RoundedCornerShape(10.dp))
            .padding(horizontal = 7.dp)
            .noRippleClickable {},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(Res.drawable.internetoff_b),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = KimiComposeTheme.colors.colorsKMBlue
        )
        Spacer(Modifier.width(4.dp))

        // The chip only shows while search is off, so the toggle turns search on and the chip
        // hides. The toast then announces the switch.
        val back = remember(onEvent) {
            {
                onEvent(ChatEvents.ToggleUseSearch)
                ChatTracker.searchStatusCloseBtnClick()
                showToast(Res.string.switch_to_online_search)
                Unit
            }
        }

        Icon(
            painter = painterResource(Res.drawable.close),
            contentDescription = null,
            modifier = Modifier.size(16.dp).kimiClick { back() },
            tint = KimiComposeTheme.colors.colorsKMBlue
        )
    }
}


// Reacts to keyboard open/close requests from the model, then resets the request.
internal suspend fun collectKeyboardStateFlow(
    model: ChatModel,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    localFocusManager: FocusManager
) {
    // Suspends for as long as the flow emits; the index is ignored. Open requests focus; Close
    // hides the keyboard and clears focus.
    model.keyboardStateFlow.collectIndexed { _, state ->
        when (state) {
            ChatKeyboardState.None -> {}
            ChatKeyboardState.Open -> {
                focusRequester.safeRequestFocus()
                model.resetKeyboard()
            }
            ChatKeyboardState.Close -> {
                Log.d(TAG) { "keyboard close" }
                // The controller may be null, in which case only focus is cleared.
                keyboardController?.hide()
                localFocusManager.safeClearFocus()
                model.resetKeyboard()
            }
        }
    }
}

/**
 * Writes hasFocus (true when the field or anything inside it holds focus) into the bar state, then
 * passes the same value to the caller's callback.
 */
private fun onInputFocusChanged(
    state: ChatUiState,
    onChangeFocus: (Boolean) -> Unit,
    focusState: FocusState
) {
    Log.d(TAG) { "focus 状态 $focusState , 是否有焦点：${focusState.hasFocus}, isFocused : ${focusState.isFocused} -----" }
    state.bottomBarState.hasFocus.value = focusState.hasFocus
    onChangeFocus.invoke(focusState.hasFocus)
}

/**
 * Stores the latest layout result, which may be null. This restarts the line-count effect in
 * InputTextField.
 */
private fun onInputTextLayout(
    state: BottomBarState,
    density: Density,
    getResult: () -> TextLayoutResult?
) {
    state.textLayoutResult = getResult()
}

/**
 * Clears the model text when the flag is true and leaves it unchanged otherwise.
 */
private fun doSendCallback(model: ChatModel, sendType: Boolean) {
    if (sendType) {
        model.inputText = ""
    }
}


/**
 * Voice press bar over the input row. It is shown in voice mode, and also as a press-to-talk
 * shortcut over an empty text field on non-desktop platforms.
 */
@Composable
internal fun VoiceBottomBar(modifier: Modifier, model: ChatModel, state: ChatUiState) {
    val onChatEvent = LocalOnChatEvent.current
    val bottomBarState = state.bottomBarState
    // Handed to the press-and-hold collector.
    val cancelTriggerVibrate = remember { KimiMutableState(false) }
    // True when the bar state allows ASR, the model text is empty, voice mode is off and the
    // platform is not desktop. It also enables haptic feedback.
    val z = bottomBarState.canAsr() && model.inputText.isEmpty() && !model.isVoiceInputMode() && !isDesktop()
    // Launched before the early return below, so press-and-hold events are collected even while
    // the bar itself draws nothing.
    LaunchedEffect(Unit) {
        bottomBarState.pressHoldState.flow.collect(
            VoiceBottomBarCollector(bottomBarState, state, onChatEvent, model, cancelTriggerVibrate)
        )
    }
    if (!model.isVoiceInputMode() && !z) return
    // 40dp per right-side action, but never narrower than 80dp
    val minWidth = 40.dp * bottomBarState.rightActionSize()
    // Example: three right actions give 120.dp; one gives 40.dp, which is raised to 80.dp.
    val f = minWidth.coerceAtLeast(80.dp)
    BoxWithConstraints(
        modifier = Modifier.height(56.dp).fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Passes this BoxWithConstraints scope so the bar can read its maximum width.
        voiceBottomBarWithConstraints(f, modifier, state, bottomBarState, z, model, this)
    }
}

/**
 * Mobile input-mode toggle, 56.dp tall, reading the model from the view model.
 */
@Composable
internal fun InputModeActionButton(modifier: Modifier, state: ChatUiState) {
    val onChatEvent = LocalOnChatEvent.current
    val model = state.viewModel.model
    InputInterceptorArea(
        modifier = modifier.height(56.dp),
        chatUiState = state,
        content = {
            inputModeActionButtonContent(onChatEvent, model)
        }
    )
}

/**
 * Desktop input-mode button in a 56.dp square, content aligned to the start.
 */
@Composable
internal fun DesktopInputModeActionButton(modifier: Modifier = Modifier, state: ChatUiState) {
    val onChatEvent = LocalOnChatEvent.current
    val model = state.viewModel.model
    Box(
        modifier = modifier.size(56.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        InputInterceptorArea(
            modifier = Modifier,
            chatUiState = state,
            content = {
                DesktopInputModeBoxContent(model, onChatEvent)
            }
        )
    }
}


/**
 * Desktop AI label: always shown on one line with no wrapping, 8.dp below the panel, with no
 * height logic.
 */
@Composable
fun DesktopBottomAILabel() {
    Box(modifier = Modifier.animateContentSize(), contentAlignment = Alignment.TopStart) {
        KimiText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            text = stringResource(Res.string.generated_by_ai_new),
            color = KimiComposeTheme.colors.fillsF3,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiC1.copy(fontSize = KimiComposeTheme.typography.uiC1.fontSize.dpAsSp()),
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

internal fun ChatUiState.updateKeyboardShow(model: ChatModel, hasKeyboardShow: Boolean) {
    // 搜索历史模式下不在 keyboardShow 发生变化时展开/收起输入框
    if (model.inSearchHistoryMode) {
        return
    }
    // Outside search-history mode each keyboard visibility change is written to the bar state.
    bottomBarState.hasKeyboardShow.value = hasKeyboardShow
}

/**
 * Stores the bar's laid-out height in pixels.
 */
internal fun ChatUiState.updateBottomBarHeight(coordinates: LayoutCoordinates) {
    bottomBarState.bottomBarHeight = coordinates.size.height
}

private fun State<Boolean>.isKeyboardShown() = value

/**
 * Sends a selection event carrying the chosen task.
 */
internal fun selectTask(sendChatEvent: (ChatTaskEvent) -> Unit, taskInfo: Taskbar) {
    // Every task selected here comes from the workbench, so it is marked as a manual trigger.
    sendChatEvent(
        ChatTaskEvent.SelectTask(
            task = taskInfo,
            isManualTrigger = true
        )
    )
}

private fun State<Boolean>.isExtraAreaShown() = value

private fun State<Boolean>.isExtraAreaEnabled() = value

private fun State<Boolean>.isTaskAreaVisible() = value

/**
 * Wraps a writing option in its task event.
 */
private fun sendWritingOpt(sendChatEvent: (ChatTaskEvent) -> Unit, opt: ChatTaskEvent.WritingOpt.Opt) {
    sendChatEvent(ChatTaskEvent.WritingOpt(opt))
}

/**
 * Wraps a translate option in its task event.
 */
private fun sendTranslateOpt(sendChatEvent: (ChatTaskEvent) -> Unit, opt: ChatTaskEvent.TranslateOpt.Opt) {
    sendChatEvent(ChatTaskEvent.TranslateOpt(opt))
}

/**
 * Wraps an image-generation option in its task event.
 */
private fun sendImageGenOpt(sendChatEvent: (ChatTaskEvent) -> Unit, opt: ChatTaskEvent.ImageGenOpt.Opt) {
    sendChatEvent(ChatTaskEvent.ImageGenOpt(opt))
}

/**
 * Reads and writes the Mac desktop TextFieldValue held in the state.
 */
private var MutableState<TextFieldValue>.desktopInputValue
    get() = this.value
    set(value) {
        this.value = value
    }

private var MutableLongState.longStateValue
    get() = this.longValue
    set(value) {
        this.longValue = value
    }

/**
 * Returns the live text under the same platform rule as currentTextState: the TextFieldValue on
 * Mac desktop, the TextFieldState elsewhere.
 */
private fun BottomBarState.getInputText(
    desktopInputTextFieldValue: MutableState<TextFieldValue>,
): CharSequence {
    val text = if (isDesktop() && isMac()) {
        desktopInputTextFieldValue.desktopInputValue.text
    } else {
        textFieldState.text
    }
    return text
}

private val State<CharSequence>.inputTextValue
    get() = value

private var KimiMutableState<Int>.int
    get() = value
    set(value) {
        this.value = value
    }

/**
 * Stores the width minus actionCount times rightActionSize(). Example: width 300, two actions,
 * size 3 gives 294.
 */
private fun KimiMutableState<Int>.updateRightAction(actionCount: Int, bottomBarState: BottomBarState, coordinates: IntSize) {
    int = coordinates.width - actionCount * bottomBarState.rightActionSize()
}

private fun State<Dp>.minInputHeight() = value.value

private fun State<Dp>.maxInputHeight() = value.value

private fun State<Dp>.inputPadding() = value.value

/**
 * Sets the focus flag on the bar state.
 */
private fun BottomBarState.updateHasFocus(hasFocus: Boolean) {
    this.hasFocus.value = hasFocus
}

private fun KimiMutableState<Int>.onInputHeightModeChanged(newMode: Int) {
    // Switching from mode 2 to mode 3 opens the full-screen input
    if (value == 2 && newMode == 3) {
        ChatTracker.fullScreenInputShow()
    }
    value = newMode
}

/**
 * Copies a TextFieldValue into both stores: the Mac desktop state, and the TextFieldState, whose
 * whole text and selection are replaced in one edit.
 */
private fun BottomBarState.onTextFieldValueChanged(
    desktopInputTextFieldValue: MutableState<TextFieldValue>,
    textFieldValue: TextFieldValue,
) {
    desktopInputTextFieldValue.desktopInputValue = textFieldValue
    this.textFieldState.edit {
        replace(0, length, textFieldValue.text)
        selection = textFieldValue.selection
    }
}


/**
 * A 40.dp slot whose empty click handler consumes taps. It shows one of four states, tried in
 * order: a loading spinner, an active send icon, a stop icon while streaming, or a dimmed send
 * icon that does nothing.
 */
@Composable
internal fun SendActionButtonContent(
    modifier: Modifier,
    model: ChatModel,
    state: ChatUiState,
    function: (Event) -> Unit
) {
    Box(
        modifier = Modifier.size(40.dp).noRippleClickable {},
        contentAlignment = Alignment.TopStart
    ) {
        val focusManager = LocalFocusManager.current
        // Both flags are read on each recomposition; loading wins over readyToSend.
        val readyToSend = model.readyToSend()
        val showLoading = model.showChatLoading()
        LaunchedEffect(showLoading) { }

        if (showLoading) {
            Box(
                Modifier.fillMaxSize().alpha(0.4f).padding(6.dp),
                contentAlignment = Alignment.Center
            ) {
                LoadingContent(
                    modifier,
                    LoadingType.Circle,
                    KimiComposeTheme.colors.labelsPrimary
                )
            }
            return@Box
        }
        if (readyToSend) {
            InputInterceptorArea(Modifier, state) {
                SendActionButtonIcon(modifier, focusManager, model, function)
            }
            return@Box
        }
        // While a reply streams, the stop icon sends CancelChat.
        if (model.isStreaming()) {
            Icon(
                painter = painterResource(Res.drawable.stop_f),
                contentDescription = stringResource(Res.string.description_send_message),
                modifier = modifier.fillMaxSize().kimiClick {
                    function(ChatEvents.CancelChat)
                }.padding(6.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
            return@Box
        }
        // Not ready and not streaming: a send icon at 0.6 alpha with no click handler.
        Icon(
            painter = painterResource(Res.drawable.send_f),
            contentDescription = stringResource(Res.string.description_send_message),
            modifier = modifier.fillMaxSize().alpha(0.6f).padding(6.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
    }
}

/**
 * Send icon. A tap clears focus first, then runs doSend with the given event sink.
 */
@Composable
private fun SendActionButtonIcon(
    modifier: Modifier,
    focusManager: FocusManager,
    model: ChatModel,
    function: (Event) -> Unit
) {
    Icon(
        painter = painterResource(Res.drawable.send_f),
        contentDescription = stringResource(Res.string.description_send_message),
        modifier = modifier.fillMaxSize().kimiClick {
            focusManager.safeClearFocus()
            doSend(model, function)
        }.padding(6.dp),
        tint = KimiComposeTheme.colors.labelsPrimary
    )
}
