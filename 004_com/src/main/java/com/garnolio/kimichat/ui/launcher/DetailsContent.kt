/*
 * Builds the desktop launcher's detail panel, which shows either one chat reply or a translate
 * view under a header with back and close buttons. DetailsContent takes the chat model from the
 * view model, keeps the latest assistant reply in a one-item list and sends Enter and copy keys
 * through a shortcut lambda. TextFieldContainer picks the body by DetailState type.
 * MsgDetailContent draws the reply list. TranslateDetailContent splits into SourcePanel and
 * DestPanel, which read languages from the chat task state and post ChatTaskEvent changes. Both
 * lists append a placeholder item and draw their rows through launcherListItem.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.WindowScope
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileMeta
import com.garnolio.kimichat.isDesktopCopy
import com.garnolio.kimichat.chat.extensions.isImageType
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.ChatUtils
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.shortcut.LocalScreenshotState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.isDesktopEnter
import com.garnolio.kimichat.ui.LocalChatScreenViewModel
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.PCLauncherChatItemUIConfig
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.safeRequestFocus
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingAsyncImage
import com.garnolio.kimichat.ui.launcher.item.ShortCutType
import com.garnolio.kimichat.ui.launcher.state.DetailState
import com.garnolio.kimichat.ui.launcher.state.DetailType
import com.garnolio.kimichat.ui.launcher.ui.ScreenshotDragArea
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_dialog_close
import kimi.shared.generated.resources.icon_round_arrow_back
import kimi.shared.generated.resources.pc_launcher_button_translate
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.text.input.TextFieldValue
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimichat.base.Event
import org.intellij.markdown.parser.MarkdownParser
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import com.garnolio.kimichat.chat.ui.task.MenuBox
import com.garnolio.kimichat.data.config.getDefaultTranslatePreferences
import com.garnolio.kimichat.data.config.sourceLanguageListWithDefault
import com.garnolio.kimichat.ui.isDesktopNewLine
import com.garnolio.kimichat.ui.components.KimiTextField
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.markdown.utils.CopyMarkdown
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.components.HoverLazyColumn
import kimi.shared.generated.resources.copy_success
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.State
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimichat.flavour
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import kimi.shared.generated.resources.ic_launcher_translate
import kimi.shared.generated.resources.pc_launcher_button_clear
import kimi.shared.generated.resources.trash01
import androidx.compose.foundation.layout.height
import com.garnolio.kimichat.chat.ui.ChatListItemPreview
import com.garnolio.kimichat.chat.ui.message.toMessageUIData
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.ui.LocalMessageUIData

/**
 * Hosts the panel in one focusable column so keyboard shortcuts reach it: the header row, then the
 * body from TextFieldContainer between two dividers, then LauncherFooter. The column requests
 * focus once on entry. Its preview key handler maps Enter to continueClick. It maps the copy key
 * to a clipboard copy of the latest reply, but only while no stream is running. showTips receives
 * the prompt text when a translate send is tried with empty input.
 */
@Composable
fun WindowScope.DetailsContent(
    modifier: Modifier = Modifier,
    detailState: DetailState,
    viewModel: ChatScreenViewModel,
    onBack: () -> Unit,
    onClose: () -> Unit,
    continueClick: () -> Unit,
    showTips: (String) -> Unit,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
) {
    // Seeded once from detailState, because remember has no key here. A later detailState argument
    // is not picked up; edits from the translate input are written back into this state instead.
    val state = remember { KimiMutableState(detailState) }
    val requester = remember { FocusRequester() }
    val model = viewModel.collectAndroidModel()
    val models = remember { mutableStateListOf<MessageItem>() }
    // Keyed on the stream state, so the derived flag is rebuilt whenever the stream changes. It is
    // true for every status other than Idle, e.g. while a reply is streaming, and it drives the
    // scrollbars, the copy shortcut and the footer.
    val isDataUpdatingState = remember(model.streamState) {
        derivedStateOf { model.streamState != StreamStatus.Idle }
    }
    val isDataUpdating by isDataUpdatingState
    val chatMessages = model.chatMessages.list

    // Latest assistant reply, or an empty placeholder when there is none yet
    val item = chatMessages
        .lastOrNull { it.isAssistant() && !it.isWelcomeMessage() }
        ?: MessageItem(ChatMessage())

    // Restarts whenever a new chatMessages list instance arrives and replaces the contents of
    // models. The shown list therefore holds exactly one entry: the current reply or the empty
    // placeholder.
    LaunchedEffect(chatMessages) {
        models.clear()
        models.add(item)
    }

    // Runs once on first composition. Without focus, the column's onPreviewKeyEvent would never
    // see Enter or copy keys.
    LaunchedEffect(Unit) { requester.safeRequestFocus() }

    // Keyed on item so a copy always takes the reply currently shown. Back calls onBack. Copy puts
    // the reply's plain content string on the AWT system clipboard, with no clipboard owner. Every
    // other type, including Enter, falls through to continueClick.
    val onShortCutClick: (ShortCutType) -> Unit = remember(item, continueClick, onBack) {
        { action: ShortCutType ->
            when (action) {
                ShortCutType.Back -> {
                    onBack()
                }

                ShortCutType.Copy -> {
                    Toolkit.getDefaultToolkit().systemClipboard
                        .setContents(StringSelection(item.contentString()), null)
                }

                else -> {
                    continueClick()
                }
            }
        }
    }


    val enabled = isDataUpdating
    // Modifier order matters here: focusRequester comes before focusable, so requestFocus targets
    // this column's own focus node.
    Column(
        modifier.fillMaxSize()
            .padding(bottom = 8.dp)
            .onKeyEvent { false }
            .onPreviewKeyEvent(
                remember(onShortCutClick, enabled) {
                    { keyEvent: KeyEvent ->
                        println("onPreviewKeyEvent $keyEvent")
                        // Enter is checked first. The copy key counts only when no stream is
                        // running, so a partial reply is not copied. The handler returns false in
                        // every case, so the key still travels on to focused children such as the
                        // source text field.
                        when {
                            keyEvent.isDesktopEnter() -> {
                                onShortCutClick(ShortCutType.Enter)
                            }

                            keyEvent.isDesktopCopy() && !enabled -> {
                                onShortCutClick(ShortCutType.Copy)
                            }
                        }
                        false
                    }
                },
            ).onFocusChanged(
                remember {
                    { state: FocusState ->
                        println("onFocusChanged ${state.isFocused}")
                    }
                },
            ).focusRequester(requester)
            .focusable()
            .noRippleClickable { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val screenshotState = LocalScreenshotState.current
        Box(Modifier.padding(horizontal = 16.dp), contentAlignment = Alignment.TopStart) {
            ScreenshotDragArea(40.dp)
            Row(Modifier.padding(vertical = 16.dp), Arrangement.Start, Alignment.CenterVertically) {
                Icon(
                    painterResource(Res.drawable.icon_round_arrow_back),
                    modifier = Modifier.size(24.dp).roundRippleClickable(
                        isCircle = false,
                        cornerRadius = 4.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF2,
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = { onShortCutClick(ShortCutType.Back) },
                    ).padding(3.dp),
                    contentDescription = null,
                    tint = KimiComposeTheme.colors.labelsPrimary
                )
                // The middle of the header takes all remaining width, which keeps the back and
                // close icons pinned to the two ends.
                Row(
                    Modifier.weight(1f).padding(end = 12.dp),
                    Arrangement.Start,
                    Alignment.CenterVertically,
                ) {
                    // A message detail shows the message text as its title; any other type shows
                    // the translate button label.
                    val text = when (state.value.type) {
                        is DetailType.Msg -> state.value.message
                        else -> stringResource(Res.string.pc_launcher_button_translate)
                    }
                    KimiText(
                        text,
                        with(sharedTransitionScope) {
                            // The shared element key "text" pairs this title with any composable
                            // that uses the same key in sharedTransitionScope. The title then
                            // animates between the two while animatedVisibilityScope runs its
                            // transition.
                            Modifier.weight(1f).padding(horizontal = 8.dp)
                                .sharedElement(
                                    rememberSharedContentState("text"),
                                    animatedVisibilityScope
                                )
                        },
                        style = TextStyle(
                            color = KimiComposeTheme.colors.labelsPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Start,
                            lineHeight = 24.sp,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // File thumbnails appear only for message details that carry uploads, and at
                    // most three are drawn; e.g. five uploads show the first three.
                    if (state.value.type is DetailType.Msg && state.value.uploadFiles.isNotEmpty()) {
                        Row(
                            Modifier.padding(start = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            Alignment.CenterVertically
                        ) {
                            state.value.uploadFiles.take(3).forEach { item ->
                                val type = item.type
                                // A file counts as an image when either its own type or its
                                // attachment says so. Images show the picture itself; other files
                                // show a type icon.
                                if (CommonFileUtils.isImageType(type) || item.attachment?.isImageType() == true) {
                                    // Prefers the uri and falls back to the local path when the
                                    // uri is empty.
                                    val url = if (item.uri.isNotEmpty()) item.uri else item.path
                                    LoadingAsyncImage(
                                        Modifier.size(28.dp).clip(RoundedCornerShape(6.dp)),
                                        url,
                                    )
                                } else {
                                    // Without an attachment, a File is built from the upload's
                                    // name and type. The extension is the text after the last dot:
                                    // "report.pdf" gives "pdf", and a name with no dot gives an
                                    // empty extension. ChatUtils then picks the icon from this
                                    // File.
                                    val attachment = item.attachment
                                        ?: File(_meta = FileMeta(name = item.name, contentType = item.type, ext = item.name.substringAfterLast('.', "")))
                                    LoadingAsyncImage(
                                        Modifier.size(28.dp),
                                        ChatUtils.getIconResId(attachment)
                                    )
                                }
                            }
                        }
                    }
                }
                // Close calls onClose directly rather than going through the shortcut lambda.
                Icon(
                    painterResource(Res.drawable.icon_dialog_close),
                    modifier = Modifier.size(24.dp).roundRippleClickable(
                        isCircle = false,
                        cornerRadius = 4.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF2,
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = { onClose() },
                    ).padding(2.dp),
                    contentDescription = null,
                    tint = KimiComposeTheme.colors.labelsPrimary
                )
            }
        }
        // Message rows drawn further down read these locals. Chat events go to viewModel.take,
        // rows use the launcher item config, and rows can reach the view model itself.
        // remember(viewModel) keeps the same function reference across recompositions.
        CompositionLocalProvider(
            LocalOnChatEvent provides remember(viewModel) { viewModel::take },
            LocalKimiChatItemUIConfig provides PCLauncherChatItemUIConfig,
            LocalChatScreenViewModel provides viewModel,
        ) {
            // Takes the height left between the header and the footer, so a long body shrinks to
            // fit instead of growing past it.
            Column(
                Modifier.weight(1f).padding(top = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                HorizontalDivider(color = KimiComposeTheme.colors.fillsF2)
                // Receives the derived State object rather than its value, so the streaming flag
                // is read inside the body that depends on it.
                TextFieldContainer(models, model, viewModel, showTips, state, isDataUpdatingState)
                HorizontalDivider(color = KimiComposeTheme.colors.fillsF2)
            }
        }
        // The footer gets the current reply, a snapshot of the detail state and the same shortcut
        // lambda, so it can trigger the same actions as the keyboard handler.
        LauncherFooter(item, viewModel, state.value, isDataUpdating, onShortCutClick, onClose)
    }
}

// Message detail body: a list inside a box, with a scrollbar while data is not updating.
@Composable
internal fun MsgDetailContent(isDataUpdating: Boolean, list: SnapshotStateList<MessageItem>, model: ChatModel) {
    // Remembered here, so the scroll position survives recomposition but is reset when this
    // composable leaves the tree, e.g. on a switch to the translate body.
    val listState = rememberLazyListState()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(Modifier.fillMaxSize(), Alignment.TopStart) {
            // false marks this as a plain message list, not the destination panel of a translate
            // view.
            LauncherList(false, listState, isDataUpdating, list, model)
            if (!isDataUpdating) {
                LauncherListVerticalScrollBar(Modifier.align(Alignment.TopEnd), listState)
            }
        }
    }
}

// Lays out the source panel, a divider and the destination panel in a column.
@Composable
internal fun TranslateDetailContent(
    modifier: Modifier,
    model: ChatModel,
    detailState: DetailState,
    translateTask: Taskbar,
    isDataUpdating: Boolean,
    dataList: List<MessageItem>,
    parser: MarkdownParser,
    onEvent: (Event) -> Unit,
    onDestItemSelected: (String) -> Unit,
    sengMsg: (String) -> Unit,
    textChanged: (String) -> Unit,
) {
    // One list state for the translation results, created here and handed to DestPanel for both
    // its list and its scrollbar.
    val listState = rememberLazyListState()

    // Holds the source text with its cursor and selection. It is seeded once from
    // detailState.message and afterwards changes only through the source field's callbacks below.
    val messageState = remember {
        KimiMutableState(TextFieldValue(detailState.message))
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SourcePanel(
            modifier = Modifier.weight(1f),
            model = model,
            taskbar = translateTask,
            onEvent = onEvent,
            searchTextField = messageState.value,
            isDataUpdating = isDataUpdating,
            textChanged = remember(textChanged) {
                { value: TextFieldValue ->
                    textChanged(value.text)
                    // The caller sees the new text first, and then the local value is stored.
                    // Storing is required: the field is controlled by messageState, so without it
                    // the field would show the old text again on the next recomposition.
                    messageState.value = value
                }
            },
            onSend = remember(sengMsg) {
                {
                    // Reads messageState at click time, so the text sent is the latest edit and
                    // not the value held when the lambda was remembered.
                    sengMsg(messageState.value.text)
                }
            },
        )
        Spacer(modifier = Modifier.size(12.dp))
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = KimiComposeTheme.colors.colorsKMBlue.copy(alpha = 0.1f),
        )
        Spacer(modifier = Modifier.size(14.dp))
        DestPanel(
            modifier = Modifier.weight(1f),
            model = model,
            taskbar = translateTask,
            onEvent = onEvent,
            listState = listState,
            isDataUpdating = isDataUpdating,
            dataList = dataList,
            parser = parser,
            onItemSelected = remember(onDestItemSelected) {
                { language: String ->
                    // A new destination language translates the current source text again.
                    onDestItemSelected(language)
                    // Skipped for empty input, so a language change with nothing typed sends
                    // nothing and does not trigger sendTranslate's empty-input tip.
                    if (messageState.value.text.isNotEmpty()) {
                        sengMsg(messageState.value.text)
                    }
                }
            },
        )
    }
}

// Source-language picker above a scrollable input field; a desktop new-line key
// inserts a line break at the cursor instead of being handled by the field.
@Composable
internal fun SourcePanel(
    modifier: Modifier,
    model: ChatModel,
    taskbar: Taskbar,
    onEvent: (Event) -> Unit,
    searchTextField: TextFieldValue,
    isDataUpdating: Boolean,
    textChanged: (TextFieldValue) -> Unit,
    onSend: () -> Unit
) {
    val showMissFileListMenu = KimiMutableState(false)
    Column(
        modifier = modifier
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The selected value comes from the model's translate task state, not from local
            // state. The menu therefore shows a new language once the posted SelectSourceLanguage
            // event is reflected in that state.
            MenuBox(
                selectedItem = model.chatTasksState.translateTaskState.sourceLanguage,
                defaultTitle = "自动检测",
                items = taskbar.translatePreferences.getDefaultTranslatePreferences().sourceLanguageListWithDefault(),
                onItemSelected = remember(onEvent) { { language: String -> sendSelectSourceLanguage(onEvent, language) } }
            )
            Spacer(Modifier.weight(1f))
            // The translate and clear buttons show only while the field holds text, and they
            // animate in or out as it fills or empties.
            AnimatedVisibility(visible = searchTextField.text.length > 0) {
                SourcePanelActions(
                    onTranslateClick = onSend,
                    onTextChange = { text -> textChanged(TextFieldValue(text)) },
                )
            }
        }
        // The Box lets the scrollbar overlay the right edge of the field.
        Box(Modifier.fillMaxSize()) {
            val scrollState = rememberScrollState()
            KimiTextField(
                value = searchTextField,
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .onFocusChanged { state -> sourcePanelOnFocusChanged(state) }
                    .onPreviewKeyEvent { event: KeyEvent ->
                        if (event.isDesktopNewLine()) {
                            // Replaces the selected range with a line break. For text "abcd" with
                            // selection 1 to 3, headerPart is "a" and tailPart is "d"; the result
                            // is "a\nd" with the cursor at 2. The selection bounds must lie inside
                            // the text for the substrings to succeed.
                            val headerPart = searchTextField.text.substring(0, searchTextField.selection.min)
                            val tailPart = searchTextField.text.substring(searchTextField.selection.max)
                            textChanged(
                                searchTextField.copy(
                                    text = headerPart + "\n" + tailPart,
                                    selection = TextRange(searchTextField.selection.min + 1),
                                )
                            )
                            // Returning true consumes the key, so the field does not also handle
                            // it.
                            return@onPreviewKeyEvent true
                        }
                        false
                    }
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                textStyle = TextStyle(
                    color = KimiComposeTheme.colors.labelsPrimary, // 输入的文字颜色
                    fontSize = 14.sp,                          // 输入的文字大小
                    textAlign = TextAlign.Start,
                    lineHeight = 22.sp,
                ),
                cursorBrush = SolidColor(value = KimiComposeTheme.colors.textBrand),
                onValueChange = remember(textChanged) { { value: TextFieldValue -> sourcePanelOnValueChange(textChanged, value) } },
                decorationBox = { innerTextField -> sourcePanelInnerTextField(searchTextField, innerTextField) }
            )
            // Uses the same scrollState as the field's verticalScroll, so the bar tracks the
            // text's scroll offset.
            VerticalScrollbar(
                adapter = rememberScrollbarAdapter(scrollState),
                modifier = Modifier.padding(end = 4.dp).width(4.dp).align(Alignment.TopEnd).fillMaxHeight()
            )
        }
    }
}

// Translation language menu above the launcher list and its scroll bar.
@Composable
internal fun DestPanel(
    modifier: Modifier,
    model: ChatModel,
    taskbar: Taskbar,
    onEvent: (Event) -> Unit,
    listState: LazyListState,
    isDataUpdating: Boolean,
    dataList: List<MessageItem>,
    parser: MarkdownParser,
    onItemSelected: (String) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.padding(horizontal = 12.dp)
        ) {
            val translatePreferences = taskbar.translatePreferences.getDefaultTranslatePreferences()
            val destLanguage = model.chatTasksState.translateTaskState.destLanguage
            // The fallback title is the first configured target language. first() throws on an
            // empty list, so the preferences must name at least one target.
            val curr = translatePreferences.targetLanguages.first()
            val options = translatePreferences.targetLanguages
            // Keyed on model, onEvent and onItemSelected, so the menu keeps one stable lambda
            // until one of them changes.
            val onOptionSelect: (String) -> Unit = remember(model, onEvent, onItemSelected) {
                { selectedOption ->
                    destPanelOnDestLanguageSelected(model, onEvent, onItemSelected, selectedOption)
                }
            }
            MenuBox(
                selectedItem = destLanguage,
                defaultTitle = curr,
                items = options,
                onItemSelected = onOptionSelect
            )
        }
        Box(
            modifier = Modifier.fillMaxSize().padding(top = 2.dp)
        ) {
            // true marks this list as the destination panel.
            LauncherList(true, listState, isDataUpdating, dataList, model)
            if (!isDataUpdating) {
                LauncherListVerticalScrollBar(
                    modifier = Modifier.align(Alignment.TopEnd),
                    listState = listState
                )
            }
        }
    }
}

// Launcher details screen: a vertical scrollbar for the launcher list, the list itself,
// and the handlers for shortcuts, focus changes and text input. The list items are keyed by
// launcherListItemKey and drawn by launcherListItem (both further down in this file).
@Composable
internal fun LauncherListVerticalScrollBar(modifier: Modifier, listState: LazyListState) {
    // The adapter maps the lazy list's scroll position onto the bar, so it must get the same
    // listState as the list it follows.
    val adapter = rememberScrollbarAdapter(listState)

    VerticalScrollbar(
        adapter = adapter,
        modifier = modifier
            .padding(end = 4.dp)
            .width(4.dp)
            .fillMaxHeight()
    )

}

/**
 * Draws the messages with one extra placeholder item appended at the end; e.g. two messages give
 * three rows. Row keys come from launcherListItemKey and rows from launcherListItem, which
 * receives the list without the placeholder. Hover support is off and loading more does nothing.
 */
@Composable
internal fun LauncherList(
    isDestPanel: Boolean = false,
    listState: LazyListState,
    isDataUpdating: Boolean,
    dataList: List<MessageItem>,
    model: ChatModel,
) {
    HoverLazyColumn(
        modifier = Modifier.fillMaxSize(),
        supportHover = false,
        listState = listState,
        dataList = dataList + MessageItem.scrollToBottomPlaceholder,
        key = ::launcherListItemKey,
        onLoadMore = {},
        itemContent = { index, item ->
            launcherListItem(dataList, model, index, item)
        }
    )
}

/**
 * Handles a shortcut for one message. Copy copies it through CopyMarkdown and shows the copy
 * success toast. Enter and Back call their callbacks. Any other type is ignored.
 */
private fun onShortCutClick(item: MessageItem, onEnter: () -> Unit, onBack: () -> Unit, type: ShortCutType) {
    when (type) {
        ShortCutType.Copy -> {
            //复制
            CopyMarkdown.copyMessage(item)
            showToast(Res.string.copy_success)
        }

        ShortCutType.Enter -> {
            onEnter()
        }
        ShortCutType.Back -> {
            onBack()
        }
        else -> {

        }
    }
}

/**
 * Prints each focus state it receives to standard output.
 */
private fun onFocusChanged(it: FocusState) {
    println("onFocusChanged:$it")
}

/**
 * Writes typed text back into the details state by passing it as the first argument of
 * DetailState.copy. Readers of state.value then recompose with the new state.
 */
private fun onContentChanged(state: KimiMutableState<DetailState>, it: String) {
    state.value = state.value.copy(it)
}

/**
 * Sends non-empty text to the view model as a ChatEvents.Send marked as sent from the PC launcher.
 * For empty text nothing is sent, and onEmptyContent receives a fixed prompt string instead.
 */
private fun sendContent(
    model: ChatScreenViewModel, onEmptyContent: (String) -> Unit, it: String
) {
    if (it.isNotEmpty()) {
        model.take(
            ChatEvents.Send(
                text = it,
                sendBy = ChatEvents.SendBy.PcLauncher()
            )
        )
    } else {
        //请先输入内容哦～
        onEmptyContent("请先输入内容哦～")
    }
}

/**
 * Follows the same flow as sendContent with a different prompt. Non-empty text goes to the view
 * model as ChatEvents.Send. Empty input only reports the prompt through onEmptyContent, which
 * DetailsContent wires to showTips.
 */
private fun sendTranslate(
    model: ChatScreenViewModel, onEmptyContent: (String) -> Unit, it:
        String
) {
    if (it.isNotEmpty()) {
        model.take(
            ChatEvents.Send(
                text = it,
                sendBy = ChatEvents.SendBy.PcLauncher()
            )
        )
    } else {
        //请先输入要翻译的语言哦～
        onEmptyContent("请先输入要翻译的语言哦～")
    }
}

// This excerpt of the file DetailsContent.kt holds the column body of the details panel, the
// message and translate detail branches, and the small state and callback helpers they use.
// Members used here but declared in other parts of the file:
//   fun MsgDetailContent(isVisible: Boolean, list: SnapshotStateList<MessageItem>, model: ChatModel)
//   fun TranslateDetailContent(...)
//   fun DetailsContent(...)
@Composable
private fun ColumnScope.TextFieldContainer(
    list: SnapshotStateList<MessageItem>,
    model: ChatModel,
    viewModel: ChatScreenViewModel,
    function: (String) -> Unit,
    state: KimiMutableState<DetailState>,
    isDataUpdatingState: State<Boolean>
) {
        // Created once and reused, so the translate body does not build a new MarkdownParser on
        // each recomposition.
        val parser = remember { MarkdownParser(flavour) }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Message details get MsgDetailContent. Every other type is treated as translate and
            // needs the translate task from ChatTasksDataCenter, so the body stays empty when that
            // lookup returns null.
            if (state.value.type is DetailType.Msg) {
                MsgDetailContent(isDataUpdatingState.value, list, model)
            } else {
                val translationTask =
                    ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_TRANSLATE)
                if(translationTask != null){
                    // Arguments in order: events go to viewModel.take, destination choice gets a
                    // no-op, sending uses sendTranslate with its prompt going to function, and
                    // edits go through onContentChanged into state.
                    TranslateDetailContent(
                        Modifier.weight(1f).padding(top = 4.dp),
                        model,
                        state.value,
                        translationTask,
                        isDataUpdatingState.value,
                        list,
                        parser,
                        remember(viewModel) { { event: Event -> viewModel.take(event) } },
                        remember { { _: String -> } },
                        remember(viewModel, function) { { text: String -> sendTranslate(viewModel, function, text) } },
                        remember { { text: String -> onContentChanged(state, text) } },
                    )
                }
            }
        }
    }

// Stores the edited input and forwards its text.
private fun onTranslateInputChange(
    function: (String) -> Unit,
    state: KimiMutableState<TextFieldValue>,
    value: TextFieldValue
) {
    // The state is updated before the callback, so a callback that reads the state sees the new
    // value.
    state.value = value
    function(value.text)
}

// Forwards the current input text; the given string is not used.
private fun submitTranslateInput(
    function: (String) -> Unit,
    state: KimiMutableState<TextFieldValue>,
    s: String
) {
    function(state.value.text)
}

/**
 * Wraps the language in a TranslateOpt SelectSourceLanguage event and passes it to the given
 * handler; SourcePanel's menu reads the source language back from translateTaskState.
 */
private fun sendSelectSourceLanguage(function: (ChatTaskEvent) -> Unit, s: String) {
    function(ChatTaskEvent.TranslateOpt(ChatTaskEvent.TranslateOpt.Opt.SelectSourceLanguage(s)))
}

/**
 * Two small text buttons side by side. Translate calls onTranslateClick. Clear calls onTextChange
 * with an empty string, which SourcePanel turns into a fresh empty TextFieldValue.
 */
@Composable
private fun AnimatedVisibilityScope.SourcePanelActions(
    onTranslateClick: () -> Unit,
    onTextChange: (String) -> Unit,
) {
    // 翻译按钮
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Row(
            modifier = Modifier
                .roundRippleClickable(
                    cornerRadius = 4.dp,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF2,
                    onClick = onTranslateClick,
                )
                .padding(2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(Res.drawable.ic_launcher_translate),
                contentDescription = "close",
                modifier = Modifier.size(16.dp).padding(1.dp),
                tint = KimiComposeTheme.colors.labelsTertiary
            )
            Spacer(Modifier.size(3.dp))
            KimiText(
                text = stringResource(Res.string.pc_launcher_button_translate),
                modifier = Modifier.padding(end = 2.dp),
                style = TextStyle(
                    color = KimiComposeTheme.colors.labelsTertiary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 18.sp,
                ),
            )
        }
        Spacer(Modifier.size(10.dp))
        // 清空按钮
        Row(
            modifier = Modifier
                .roundRippleClickable(
                    cornerRadius = 4.dp,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF2,
                    onClick = { onTextChange("") },
                )
                .padding(2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(Res.drawable.trash01),
                contentDescription = "close",
                modifier = Modifier.size(16.dp).padding(1.dp),
                tint = KimiComposeTheme.colors.labelsTertiary
            )
            Spacer(Modifier.size(2.dp))
            KimiText(
                text = stringResource(Res.string.pc_launcher_button_clear),
                modifier = Modifier.padding(end = 2.dp),
                style = TextStyle(
                    color = KimiComposeTheme.colors.labelsTertiary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 18.sp,
                ),
            )
        }
    }

}

/**
 * Logs each focus change of the source field at error level under the tag MainContent.
 */
private fun sourcePanelOnFocusChanged(focusState: FocusState) {
    Log.e("MainContent") {
        "onFocusChanged:$focusState"
    }
}

/**
 * Passes the value through unchanged, which is how the field's edits reach the caller's
 * textChanged.
 */
private fun sourcePanelOnValueChange(
    onValueChange: (TextFieldValue) -> Unit,
    value: TextFieldValue,
) {
    onValueChange(value)
}

/**
 * When the text is empty, lays the hint under the editable field in one Box. innerTextField is
 * called on every path, so the field itself is always drawn and can take input.
 */
@Composable
private fun sourcePanelInnerTextField(
    value: TextFieldValue,
    innerTextField: @Composable () -> Unit
) {

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .weight(weight = 1f),
            contentAlignment = Alignment.CenterStart
        ) {
            // 放了个占位符
            if (value.text.isEmpty()) {
                val translate = "输入文本"
                KimiText(
                    translate,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textDisable,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        textAlign = TextAlign.Start,
                        lineHeight = 22.sp
                    )
                )
            }
            innerTextField()
        }
    }
}

/**
 * Posts SelectDestLanguage and notifies the caller only when the choice differs from the model's
 * current destination. Picking the language already shown does nothing, so no repeat translation
 * starts.
 */
private fun destPanelOnDestLanguageSelected(
    chatModel: ChatModel,
    postChatOptEvent: (ChatTaskEvent.TranslateOpt) -> Unit,
    onDestLanguageChanged: (String) -> Unit,
    language: String
) {
    if (language != chatModel.chatTasksState.translateTaskState.destLanguage) {
        postChatOptEvent(
            ChatTaskEvent.TranslateOpt(
                ChatTaskEvent.TranslateOpt.Opt.SelectDestLanguage(
                    language
                )
            )
        )
        onDestLanguageChanged(language)
    }
}

/**
 * Combines the message id with its position; e.g. id "abc" at index 2 gives "abc_2". The index
 * keeps keys distinct when two items share an id.
 */
private fun launcherListItemKey(
    index: Int,
    messageItem: MessageItem
): Any {
    return messageItem.data.id + "_" + index
}

/**
 * Draws one row through ChatListItemPreview with a fixed tag string and the chat model.
 */
@Composable
private fun launcherListItemPreview(
    index: Int,
    messageItem: MessageItem,
    chatModel: ChatModel
) {
    ChatListItemPreview(
        index,
        messageItem,
        "pc_UserPromptImageBlock",
        model = chatModel
    )
}

/**
 * Draws one row of a launcher list. The trailing placeholder is matched by equality and drawn as a
 * thin filler. Every other item is turned into message UI data from its index and the list without
 * the placeholder. That data is provided through LocalMessageUIData so the preview row can read
 * it.
 */
@Composable
internal fun launcherListItem(
    listSnapshot: List<MessageItem>,
    chatModel: ChatModel,
    index: Int,
    messageItem: MessageItem
) {
    if (messageItem == MessageItem.scrollToBottomPlaceholder) {
        // A 1dp-high filler row stands in for the scroll-to-bottom placeholder.
        Box(modifier = Modifier.fillMaxWidth().height(1.dp))
    } else {

        val messageIUIData = messageItem.toMessageUIData(
            index = index,
            messageList = listSnapshot
        )

        CompositionLocalProvider(LocalMessageUIData provides messageIUIData) {
            launcherListItemPreview(index, messageItem, chatModel)
        }
    }
}
