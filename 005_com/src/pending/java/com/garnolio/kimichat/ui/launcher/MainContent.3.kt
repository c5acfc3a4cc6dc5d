/*
 * Renders the launcher window's input area: a bordered text field with the upload file list above
 * it, a suggestion panel of launcher items plus a translate entry, and a shortcut bar underneath.
 * Typed text goes out through onValueChange and returns from the caller as inputValue, so the
 * caller owns the text state. The shared selectedIndex ties hovering in the panel, focus handling
 * and sending together, with one past the last item meaning translate. Voice-input flags on
 * windowState decide whether the panel is shown, and the paste shortcut uploads an image from the
 * system clipboard through the chat file manager callback.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.ui.InputBarUploadFileList
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.tracker.DesktopTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalChatScreenViewModel
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.safeRequestFocus
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.launcher.item.ShortCutType
import com.garnolio.kimichat.ui.launcher.state.DetailType
import java.awt.Image
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_launcher_translate
import kimi.shared.generated.resources.pc_launcher_ask
import kimi.shared.generated.resources.pc_launcher_hint
import kimi.shared.generated.resources.pc_launcher_translate
import org.jetbrains.compose.resources.stringResource

/**
 * Returns true whenever the clipboard offers the image flavor, even if the data is not a
 * java.awt.Image and nothing is uploaded. It returns false when no image is offered or when any
 * exception is thrown while reading the clipboard. The only caller ignores the result.
 */
private fun handlePaste(viewModel: MainViewModel): Boolean {
    return try {
        val clipboard = Toolkit.getDefaultToolkit().systemClipboard
        // A null requestor is accepted by the AWT clipboard API here.
        val trans = clipboard.getContents(null)
        if (trans.isDataFlavorSupported(DataFlavor.imageFlavor)) {
            val image = trans.getTransferData(DataFlavor.imageFlavor)
            if (image is Image) {
                // The upload goes through the chat view model's file callback, so the image joins
                // the same file list that InputBarUploadFileList shows.
                DesktopFileManager.uploadImgWithFile(image, viewModel.chatViewModel.chatFile.chatFileManagerCallback)
            }
            true
        } else {
            false
        }
    } catch (e: Exception) {
        false
    }
}

@Composable
fun MainContent(windowState: ShortCutWindowState,
                inputValue: TextFieldValue,
                requester: FocusRequester,
                mainViewModel: MainViewModel,
                onLauncherDetailPage: (desc: String,
                                       type: DetailType) -> Unit,
                onErrorAction: (String) -> Unit,
                onValueChange: (TextFieldValue) -> Unit,
                onSwitchFloatingContent: (float: Boolean) -> Unit,
                sharedTransitionScope: SharedTransitionScope,
                animatedVisibilityScope: AnimatedVisibilityScope) {
    // Runs inside the caller's AnimatedVisibilityScope so that the suggestion panel below can use
    // animateEnterExit and fade in step with the surrounding transition.
    with(animatedVisibilityScope) {

        // Index of the highlighted entry. Values 0 until size-1 pick a launcher item, and a value
        // equal to the list size picks the translate entry.
        var selectedIndex by remember { KimiMutableState(0) }

        var finalActionLayoutResult by remember {
            mutableStateOf<TextLayoutResult?>(value = null)
        }

        val models by mainViewModel.launcherModels.collectAsState()

        // Tracks the text field's focus and hides the suggestion panel while the field is focused.
        var isFocused by remember { mutableStateOf(false) }

        val onChatEvent = mainViewModel.chatViewModel::onChatEvent
        // Fixed model passed to the upload list so that it reads the launcher's file state.
        val chatModel = ChatModel.LAUNCHER

        // 窗口内容离开时释放相关状态
        DisposableEffect(windowState) {
            // Runs when windowState changes or the content leaves composition, handing the chat
            // event handler to release.
            onDispose {
                windowState.release(onChatEvent)
            }
        }

        // 发送：选中末项时进入翻译，否则按所选模型进入对话
        val onSend = remember(inputValue, onLauncherDetailPage, onErrorAction) {
            {
                // isBlank rejects whitespace-only text, so input like three spaces goes to
                // onErrorAction instead of opening a detail page.
                if (inputValue.text.isNotEmpty() && !inputValue.text.isBlank()) {
                    onLauncherDetailPage.invoke(
                        inputValue.text, if (selectedIndex == models.size)
                            DetailType.Translate else DetailType.Msg(models[selectedIndex])
                    )
                } else {
                    onErrorAction.invoke("请输入后再发送")
                }
            }
        }

        Column {
            var inputBoxHeight by remember { KimiMutableState(0) }

            Box(
                Modifier
                    .fillMaxWidth()
                    .background(KimiComposeTheme.colors.transparent)
                    .clip(AlertDialogShape)
                    .border(
                        1.dp,
                        KimiComposeTheme.colors.strokeSecondaryDown,
                        AlertDialogShape
                    )
                    .onGloballyPositioned {
                        inputBoxHeight = it.size.height
                    }
            ) {
                Column(
                    Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .background(KimiComposeTheme.colors.globalBgSecondary)
                        .padding(16.dp)
                ) {
                    // 上传文件列表
                    AnimatedVisibility(visible = !windowState.isFullScreen) {
                        // Supplies the chat event handler and chat view model as composition
                        // locals, so InputBarUploadFileList can read them without parameters.
                        CompositionLocalProvider(
                            LocalOnChatEvent provides onChatEvent,
                            LocalChatScreenViewModel provides mainViewModel.chatViewModel
                        ) {
                            InputBarUploadFileList(
                                chatModel = chatModel,
                                isSplash = true
                            )
                        }
                    }
                    Box(Modifier.fillMaxWidth()) {
                        BasicTextField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(60.dp)
                                .padding(8.dp, 0.dp)
                                .focusRequester(requester)
                                .onFocusChanged {
                                    isFocused = it.isFocused
                                    // Gaining focus with a non-zero selection resets the selection
                                    // to the first entry and asks for focus again through
                                    // safeRequestFocus. Once the index is 0 the condition is
                                    // false, so repeated focus events do not loop.
                                    if (it.hasFocus && selectedIndex != 0) {
                                        // 自动定位到首个输入文本框，并重置所有选定值
                                        selectedIndex = 0
                                        safeRequestFocus(requester)
                                    }
                                },
                            value = inputValue,
                            onValueChange = {
                                if (inputValue.text.isBlank() && it.text.isBlank()) return@BasicTextField
                                if (windowState.asrRecording && !it.text.isBlank()) {
                                    // Non-blank typing while voice recording is on stops the
                                    // recording, which also lets the suggestion panel show again
                                    // once asrText is empty.
                                    windowState.asrRecording = false
                                }
                                onValueChange(it)
                            },
                            textStyle = KimiComposeTheme.typography.uiR0.copy(
                                color = KimiComposeTheme.colors.labelsPrimary
                            ),
                            cursorBrush = SolidColor(KimiComposeTheme.colors.accentPrimary),
                            onTextLayout = { layoutResult ->
                                finalActionLayoutResult = layoutResult
                            },
                            decorationBox = { innerTextField ->
                                if (inputValue.text.isEmpty()) {
                                    KimiText(
                                        modifier = Modifier
                                            .padding(end = 16.dp)
                                            .align(
                                                Alignment.CenterStart
                                            ),
                                        text = stringResource(Res.string.pc_launcher_hint),
                                        color = KimiComposeTheme.colors.labelsTertiary,
                                        textAlign = TextAlign.Start,
                                        style = KimiComposeTheme.typography.uiB2
                                    )
                                }
                                innerTextField.invoke()
                            }
                        )
                    }
                }
            }

            // 展示联想内容
            if (!windowState.asrRecording && windowState.asrText.isEmpty() && !isFocused) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                ) {
                    // The State object is kept as well as the delegate so that it can key the
                    // translate hover lambda below.
                    val launcherItemsState = mainViewModel.launcherItems.collectAsState()
                    val launcherItems by launcherItemsState

                    Box(
                        Modifier
                            .animateEnterExit(enter = fadeIn(), exit = fadeOut())
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .clip(AlertDialogShape)
                            .background(KimiComposeTheme.colors.globalBgSecondary)
                            .border(
                                1.dp,
                                KimiComposeTheme.colors.strokeSecondaryDown,
                                AlertDialogShape
                            )
                    ) {
                        // Two nested clipped boxes give a 6dp inset between the outer border and
                        // the inner, darker item background.
                        Box(
                            Modifier
                                .padding(6.dp)
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .clip(AlertDialogShape)
                                .background(KimiComposeTheme.colors.globalBgSecondary)
                        ) {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .clip(AlertDialogShape)
                                    .background(KimiComposeTheme.colors.globalBgSecondaryDown),
                            ) {
                                KimiText(
                                    text = stringResource(Res.string.pc_launcher_ask),
                                    style = KimiComposeTheme.typography.uiS2,
                                    color = KimiComposeTheme.colors.labelsTertiary,
                                    modifier = Modifier.padding(12.dp, 10.dp, 0.dp, 0.dp)
                                )

                                val itemModifier = Modifier.padding(8.dp, 0.dp, 8.dp, 8.dp)

                                // 展示内容，悬停时选中对应项
                                launcherItems.forEachIndexed { index, item ->
                                    LauncherItem(
                                        itemModifier,
                                        resource = item.resource,
                                        content = item.content,
                                        isSelect = selectedIndex == index,
                                        closedAction = item.action,
                                        onHover = { selectedIndex = index }
                                    )
                                }

                                Spacer(Modifier.height(20.dp))

                                // 翻译
                                AnimatedVisibility(visible = inputValue.text.isNotBlank()) {
                                    LauncherItem(
                                        Modifier,
                                        resource = Res.drawable.ic_launcher_translate,
                                        content = stringResource(
                                            resource = Res.string.pc_launcher_translate
                                        ),
                                        isSelect = selectedIndex == launcherItems.size,
                                        closedAction = remember(inputValue, onLauncherDetailPage) {
                                            {
                                                // The click is tracked before the blank check, so a
                                                // click with blank text is still recorded but opens
                                                // nothing.
                                                DesktopTracker.trackShortCutClick("Translate")
                                                if (inputValue.text.isNotEmpty() && !inputValue.text.isBlank()) onLauncherDetailPage(
                                                    inputValue.text,
                                                    DetailType.Translate
                                                )
                                            }
                                        },
                                        onHover = remember(launcherItemsState) {
                                            {
                                                // Reads the current item count at hover time through
                                                // the delegate, giving the slot just past the last
                                                // item.
                                                selectedIndex = launcherItems.size
                                            }
                                        })
                                }
                            }
                        }
                    }
                }
            }

            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The click handler is remembered on onSend, windowState and mainViewModel, so it
                // is rebuilt whenever onSend changes, which happens whenever the input text
                // changes.
                ShortCutBar(
                    onShortCutClick = remember(onSend, windowState, mainViewModel) {
                        { type: ShortCutType ->
                            DesktopTracker.trackShortCutClick(type.name)
                            when (type) {
                                ShortCutType.Enter -> {
                                    onSend()
                                }
                                ShortCutType.VoiceInput -> {
                                    // Toggles recording on each click; turning it on hides the
                                    // suggestion panel.
                                    windowState.asrRecording = !windowState.asrRecording
                                }
                                ShortCutType.Paste -> {
                                    // The paste result is not used, so a clipboard without an
                                    // image does nothing visible.
                                    handlePaste(mainViewModel)
                                }
                                else -> {}
                            }
                        }
                    }
                )
            }
        }
    }
}
