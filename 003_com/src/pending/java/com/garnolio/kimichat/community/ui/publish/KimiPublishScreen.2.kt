/*
 * Builds the compose screen for writing a community post: a top bar with close and publish
 * actions, a scrolling list with title, content and either a shared chat card or an image picker,
 * an @ assistant bar above the keyboard, and two bottom sheets. Publishing reads the title and
 * content text field states from the model and bundles them with the image list and share id into
 * a PublishRequest for the caller's publish callback. Every exit, whether from the back handler or
 * the close icon, goes through closePublish, which chooses between a save-draft dialog, a share
 * exit dialog and leaving at once. Image actions are routed to PublishImageParams callbacks the
 * caller configures once. Local flags for sheet visibility, dragging, mention list visibility and
 * mention index are shared between the list items and the overlays.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.PublishRequest
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.track.PublishTracker
import com.garnolio.kimichat.imeVisible
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight
import com.garnolio.kimichat.ui.sheet.KimiModalBottomSheet
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ai_assistant
import kimi.shared.generated.resources.create_new_contents
import kimi.shared.generated.resources.exit
import kimi.shared.generated.resources.icon_at
import kimi.shared.generated.resources.icon_exit_arrow
import kimi.shared.generated.resources.publish
import kimi.shared.generated.resources.publish_continue
import kimi.shared.generated.resources.publish_exit_normal_hint
import kimi.shared.generated.resources.publish_exit_normal_title
import kimi.shared.generated.resources.publish_exit_share_hint
import kimi.shared.generated.resources.publish_exit_share_title
import kimi.shared.generated.resources.publish_not_save
import kimi.shared.generated.resources.publish_save
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * All callbacks default to no-ops and both predicates to false, so a bare call leaves immediately
 * on back. configureImageParams has no default, so every caller, the preview included, must supply
 * it.
 */
@Composable
@Preview
fun KimiPublishContent(
    model: PublishViewModel.PublishModel,
    imageList: List<FileUploadInfo> = emptyList(),
    publish: (PublishRequest) -> Unit = {},
    showDialog: (KimiDialogOptions) -> Unit = {},
    onBack: () -> Unit = {},
    onBackTrackClick: () -> Unit = {},
    onDialogRightClick: () -> Unit = {},
    onDialogLeftClick: () -> Unit = {},
    canSaveDraft: () -> Boolean = { false },
    canShowExitDialog: () -> Boolean = { false },
    configureImageParams: PublishImageParams.() -> Unit
) {

    // Remembered with no keys, so configureImageParams runs only on the first composition and
    // later changes to that lambda are ignored.
    val params = remember {
        PublishImageParams().apply(configureImageParams)
    }

    // Drives the full-height sheet that shows sheetContent(model); the share chat item's callback
    // sets it and dismissing the sheet clears it.
    var isSheetShown by remember { KimiMutableState(false) }

    // Set by the image item's onAdd and cleared by either sheet dismissal path below.
    var isSelectorSheetShown by remember { KimiMutableState(false) }

    val titleTextFieldState = model.titleTextFieldState

    val contentState = model.contentTextFieldState

    // Handed to contentItem and freed before closing or publishing, so no text field keeps focus
    // while a dialog or the next screen appears.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // True only between the image item's onDragStart and onDragEnd.
    var isDragging by remember { KimiMutableState(false) }

    // While an image is dragged, the top bar, title and content fade to half opacity, then animate
    // back to full opacity when the drag ends.
    val alpha by animateFloatAsState(
        targetValue = if (isDragging) 0.5f else 1f
    )

    // These strings are resolved here because stringResource is composable and cannot be called
    // from closePublish, which runs inside click and back callbacks.
    val title: String = stringResource(Res.string.publish_exit_normal_title)
    val content: String = stringResource(Res.string.publish_exit_normal_hint)
    val shareTitle: String = stringResource(Res.string.publish_exit_share_title)
    val shareContent: String = stringResource(Res.string.publish_exit_share_hint)
    val left: String = stringResource(Res.string.publish_not_save)
    val right: String = stringResource(Res.string.publish_save)
    val shareLeft: String = stringResource(Res.string.exit)
    val shareRight: String = stringResource(Res.string.publish_continue)

    // Leaves the screen, asking first when there is a draft or a share in progress
    fun closePublish() {
        // The tracking callback fires on every close attempt, even if the user then stays on the
        // screen through a dialog.
        onBackTrackClick()
        // Focus is released before any dialog or exit so the text fields stop holding input focus.
        focusRequester.freeFocus()
        focusManager.clearFocus()
        // The draft check comes first, so when both predicates are true only the save dialog
        // appears. Its buttons go straight to the caller's onDialogLeftClick and
        // onDialogRightClick.
        if (canSaveDraft()) {
            showDialog(
                KimiDialogOptions(
                    title = title,
                    content = content,
                    leftText = left,
                    rightText = right,
                    onLeftClick = onDialogLeftClick,
                    onRightClick = onDialogRightClick
                )
            )
        } else if (canShowExitDialog()) {
            // Share exit dialog: only the left button is wired here, and it calls onBack.
            showDialog(
                KimiDialogOptions(
                    title = shareTitle,
                    content = shareContent,
                    leftText = shareLeft,
                    rightText = shareRight,
                    onLeftClick = onBack
                )
            )
        } else {
            // With no draft to save and no share dialog wanted, the screen is left with no prompt.
            onBack()
        }
    }

    // System back follows the same path as the close icon, so both get the same dialogs and
    // tracking.
    BackHandler {
        closePublish()
    }
    // The scaffold's container and the top bar both use bgPrimary, so the bar does not change
    // colour when content scrolls beneath it.
    Scaffold(
        topBar = {

            CenterAlignedTopAppBar(
                title = {
                    KimiText(
                        text = stringResource(Res.string.create_new_contents),
                        style = KdcTextStyles.uiB2
                    )
                },
                modifier = Modifier.alpha(alpha),
                navigationIcon = {
                    Row(
                        modifier = Modifier
                            .kimiClick(
                                onClick = {
                                    closePublish()
                                }
                            ).padding(24.dp), verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.icon_exit_arrow),
                            contentDescription = "",
                            tint = KimiComposeTheme.colors.labelsPrimary
                        )
                    }
                },
                actions = {
                    KimiText(
                        text = stringResource(Res.string.publish),
                        modifier = Modifier
                            .kimiClick(
                                onClick = {
                                    focusRequester.freeFocus()
                                    focusManager.clearFocus()
                                    publish(
                                        PublishRequest(
                                            title = titleTextFieldState.text.toString(),
                                            content = contentState.text.toString(),
                                            images = imageList,
                                            shareId = model.shareId
                                        )
                                    )
                                }
                            )
                            .padding(horizontal = 16.dp),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        style = KdcTextStyles.uiB2
                    )
                },
                expandedHeight = KimiTopBarHeight(),
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = KimiComposeTheme.colors.bgPrimary,
                    scrolledContainerColor = KimiComposeTheme.colors.bgPrimary
                )
            )

        },
        containerColor = KimiComposeTheme.colors.bgPrimary
    ) {
        // Start, top and end come from the scaffold's inner padding, with start and end computed
        // for left-to-right layout. The bottom inset is not applied, and imePadding lifts
        // everything inside above the keyboard.
        Box(
            modifier = Modifier
                .padding(
                    start = it.calculateStartPadding(LayoutDirection.Ltr),
                    top = it.calculateTopPadding(),
                    end = it.calculateEndPadding(LayoutDirection.Ltr)
                )
                .fillMaxSize()
                .imePadding()
        ) {
            // Toggled by the @ bar. It is cleared by a tap on the content or when the keyboard
            // hides.
            val showAtBotList = remember { KimiMutableState(false) }
            // Read on each composition. userList copies it only once, and the effect below copies
            // it again when it refills userList.
            val mentionableList = CommunityDataCenter.mentionableAgentBots
            // A snapshot state list so that changes made by atBotsListContent trigger
            // recomposition. The effect below puts back the full mentionable list.
            val userList = remember {
                mutableStateListOf<Any>().apply {
                    addAll(mentionableList)
                }
            }
            // -1 means no candidate is selected; a tap on the content and hiding the keyboard both
            // reset it to -1.
            val mentionedIndex = remember { KimiMutableState(-1) }
            // Set through contentItem's trailing callback. It gates the whole bottom overlay
            // together with keyboard visibility.
            val canShowTip = remember { KimiMutableState(false) }
            // Captured from imeVisible on each composition, so it changes whenever the keyboard
            // shows or hides, and that restarts the effect below.
            var oldImeVisible = imeVisible().value

            // Restarts when keyboard visibility flips or the caret's end moves. For example, when
            // the keyboard closes the key becomes false, the list is hidden, the index returns to
            // -1 and userList is refilled with every mentionable bot. While the keyboard is open
            // the effect does nothing.
            LaunchedEffect(oldImeVisible, contentState.selection.end) {
                // Reset the @ bot candidates once the keyboard has been hidden
                if (!oldImeVisible) {
                    showAtBotList.value = false
                    mentionedIndex.value = -1
                    userList.clear()
                    userList.addAll(mentionableList)
                }
            }

            val softwareKeyboardController = LocalSoftwareKeyboardController.current

            // Remembered with model and the keyboard controller as keys, so the handler instance
            // is rebuilt only when one of them changes.
            val tapHandler =
                remember(model, softwareKeyboardController) {
                    PointerInputEventHandler {
                        // Any tap in the column hides the keyboard, closes the @ list and clears
                        // the selection. userList itself is reset only by the effect above, once
                        // the keyboard is gone.
                        detectTapGestures {
                            // Tapping the content hides the keyboard and the @ bot list
                            softwareKeyboardController?.hide()
                            showAtBotList.value = false
                            mentionedIndex.value = -1
                        }
                    }
                }
            // The whole column listens for taps, so taps inside the list items also reach the
            // handler above.
            Column(
                modifier = Modifier
                    .pointerInput(Unit, tapHandler)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // weight(1f) gives the list all the column height that remains.
                LazyColumn(
                    modifier = Modifier
                        .graphicsLayer()
                        .fillMaxSize()
                        .padding(top = 4.dp)
                        .weight(1f)
                        .imePadding(),

                    ) {

                    // The title row shares the drag alpha with the top bar and the content item.
                    titleItem(
                        Modifier
                            .alpha(alpha)
                            .padding(start = 16.dp, end = 16.dp),
                        titleTextFieldState
                    )

                    // contentItem receives the focus requester, the current @ list visibility, the
                    // content state, the users already mentioned on the model and the mentionable
                    // bots. Its callback reports whether the @ bar may show.
                    contentItem(
                        Modifier
                            .alpha(alpha)
                            .padding(start = 16.dp, end = 16.dp),
                        focusRequester,
                        showAtBotList.value,
                        contentState,
                        model.currentMentionedUsers,
                        CommunityDataCenter.mentionableAgentBots
                    ) {
                        canShowTip.value = it
                    }

                    // A non-empty shareId swaps the image picker for the shared chat card, yet the
                    // publish action still sends imageList together with the shareId.
                    if (model.shareId.isNotEmpty()) {
                        shareChatItem(Modifier.padding(start = 16.dp, end = 16.dp), model) {
                            isSheetShown = it
                        }
                    } else {
                        // onAdd does two things: it opens the selector sheet and calls
                        // params.addImage. The drag callbacks only flip isDragging, which drives
                        // the fade, while list changes and removals go straight to params.
                        imageItem(
                            modifier = Modifier.padding(bottom = 72.dp),
                            list = imageList,
                            listChanged = params.listChanged,
                            onAdd = {
                                isSelectorSheetShown = true
                                params.addImage()
                            },
                            onDragStart = { isDragging = true },
                            onDragEnd = { isDragging = false },
                            onRemove = params.onRemove
                        )
                    }

                    // Trailing gap after the last item.
                    item {
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }

            }

            // 有键盘时显示艾特列表
            if (imeVisible().value && canShowTip.value && mentionableList.isNotEmpty()) {
                // Aligned to the bottom of the Box, which imePadding keeps just above the
                // keyboard. It shows only when the keyboard is up, contentItem allows the tip and
                // at least one bot is mentionable.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomStart),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The list slides in from below by its own full height and slides back down
                    // when hidden.
                    AnimatedVisibility(
                        visible = showAtBotList.value,
                        enter = slideInVertically(initialOffsetY = { it }),
                        exit = slideOutVertically(targetOffsetY = { it }),
                        label = "at_bot_list_anim"
                    ) {
                        atBotsListContent(contentState, userList, mentionedIndex)
                    }

                    // The thin separator divides the bar from the content only while the list is
                    // closed; when open, the list sits directly above the bar.
                    if (!showAtBotList.value) {
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(0.5.dp)
                                .background(KimiComposeTheme.colors.separatorsS1)
                        )
                    }

                    // A click on the bar logs a tracking event and then toggles the list.
                    // has_guide is 1 while the hint has not yet been shown and 0 once it has.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 42.dp)
                            .kimiClick(onClick = {
                                KimiJsonObject().apply {
                                    // The event payload is built the same way for click and view,
                                    // so the two events carry matching fields.
                                    this.putString("button_name", "@AI助手")
                                    this.putInt("has_guide", if (KimiDataCenter.hasShownAtBotHint.value) 0 else 1)
                                }.let {
                                    PublishTracker.publishAtAssistantButtonClick(it)
                                }
                                showAtBotList.value = !showAtBotList.value
                            })
                            .background(KimiComposeTheme.colors.bgPrimary)
                            .padding(horizontal = 16.dp, vertical = 11.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Keyed on Unit, so it runs once each time the bar enters composition and
                        // logs one view event. Hiding and showing the keyboard removes the bar and
                        // adds it again, which logs again.
                        DisposableEffect(Unit) {
                            KimiJsonObject().apply {
                                this.putString("button_name", "@AI助手")
                                this.putInt("has_guide", if (KimiDataCenter.hasShownAtBotHint.value) 0 else 1)
                            }.let {
                                PublishTracker.publishAtAssistantButtonView(it)
                            }
                            onDispose { }
                        }

                        Icon(
                            painter = painterResource(Res.drawable.icon_at),
                            contentDescription = "at",
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .size(20.dp)
                                .align(Alignment.CenterVertically),
                            tint = KimiComposeTheme.colors.labelsPrimary
                        )
                        KimiText(
                            text = stringResource(Res.string.ai_assistant),
                            color = KimiComposeTheme.colors.labelsPrimary,
                            textAlign = TextAlign.Center,
                            style = KdcTextStyles.uiB2
                        )

                        // The extra hint text appears only while hasShownAtBotHint is false; this
                        // screen reads that flag but never writes it.
                        if (!KimiDataCenter.hasShownAtBotHint.value) {
                            DisposableEffect(Unit) {
                                onDispose { }
                            }

                            // Uses the quaternary label colour so the hint reads as secondary to
                            // the assistant label.
                            KimiText(
                                text = "帮你快速分析和生成图片",
                                modifier = Modifier.padding(start = 4.dp),
                                color = KimiComposeTheme.colors.labelsQuaternary,
                                textAlign = TextAlign.Center,
                                style = KdcTextStyles.uiB2
                            )
                        }
                    }
                }
            }
        }

        // Sheet height is the window height minus half the status bar's top inset in dp. For
        // example, an 800 dp window with a 48 dp status bar gives 800 − 24 = 776 dp.
        // skipPartiallyExpanded makes the sheet open straight to full height.
        KimiModalBottomSheet(
            isVisible = isSheetShown,
            contentHeight = getKimiWindowSize().heightDp - WindowInsets.statusBars.getTop(LocalDensity.current).toDp() / 2,
            skipPartiallyExpanded = true,
            onDismiss = { isSheetShown = false },
            content = {
                sheetContent(model)
            }
        )

        // Dismissing only hides the sheet, while the explicit close path also calls
        // params.closeSheet. Taking and picking photos go straight to the params callbacks.
        PublishImageSelectorSheet(
            modifier = Modifier,
            isVisible = isSelectorSheetShown,
            onDismiss = { isSelectorSheetShown = false },
            onCloseSheet = {
                isSelectorSheetShown = false
                params.closeSheet()
            },
            onTakePhoto = params.takePhoto,
            onSelectPhoto = params.selectPhoto,
        )
    }

}
