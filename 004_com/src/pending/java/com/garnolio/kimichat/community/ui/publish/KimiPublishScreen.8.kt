/*
 * Lays out the body of the publish screen: a keyboard-aware column with the lazily built input and
 * topic list, an "@" assistant bar pinned above the soft keyboard, and the chat-preview and
 * photo-picker sheets. The mention state (panel visibility, a copy of the bot list, the selected
 * index and the hint flag) is created once here and passed to the launched effect, the pointer
 * handler, the list builder and the bot list, so they all read and write the same objects. Both
 * sheets are driven only by boolean states from the caller, and dismissing either sets that same
 * state back to false.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.com.moonshot.kimichat.community.ui.publish.PreviewChatSheet
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.track.PublishTracker
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.imeVisible
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ai_assistant
import kimi.shared.generated.resources.icon_at
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The preview, photo and reset-dialog flags belong to the caller; this function and the helpers it
 * calls only flip them.
 */
@Composable
private fun kimiPublishBody(
    model: PublishViewModel.PublishModel,
    params: PublishImageParams,
    inputState: TextFieldState,
    draftState: State<KimiPublishSheetModel?>,
    titleState: TextFieldState,
    hint: String,
    title: String,
    onInputChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onTopicSelect: (Topic?) -> Unit,
    topics: List<Topic>,
    onBack: () -> Unit,
    onPublish: () -> Unit,
    innerPadding: PaddingValues,
    focusRequester: FocusRequester,
    previewSheetShown: KimiMutableState<Boolean>,
    photoSheetShown: KimiMutableState<Boolean>,
    showResetDialog: KimiMutableState<Boolean>
) {
    // The start and end insets are resolved as left-to-right, and the bottom inset is dropped in
    // favour of imePadding. For example, with innerPadding top = 56dp and bottom = 80dp, the
    // content starts 56dp down and reaches the screen bottom or the keyboard top.
    Box(
        Modifier
            .padding(
                start = innerPadding.calculateStartPadding(LayoutDirection.Ltr),
                top = innerPadding.calculateTopPadding(),
                end = innerPadding.calculateEndPadding(LayoutDirection.Ltr),
                bottom = 0.dp
            )
            .fillMaxSize()
            .imePadding(),
        contentAlignment = Alignment.Companion.TopStart
    ) {
        // Opened and closed by the assistant bar, and also passed to the pointer handler and the
        // list builder, which may change it.
        val atPanelShown = remember { KimiMutableState(false) }
        val mentionActive = CommunityDataCenter.mentionableAgentBots
        // Filled once on first composition from the data-center list, so later changes to that
        // list are not copied in. The visibility check below reads mentionActive, which is fetched
        // again on each recomposition.
        val mentionBots = remember {
            mutableStateListOf<KimiBot>().apply {
                addAll(mentionActive)
            }
        }
        // Starts at -1 and is shared by the effect, the pointer handler and the bot list.
        val mentionSelectedIndex = remember { KimiMutableState(-1) }
        // Starts false and is set only by code that receives it through kimiPublishTopicList,
        // which gates whether the assistant bar appears.
        val atHintShown = remember { KimiMutableState(false) }
        val imeShown = imeVisible().value

        // The effect restarts whenever the keyboard shows or hides or the cursor end moves,
        // cancelling the previous run, so each caret move is handled against the current text.
        LaunchedEffect(imeShown, inputState.selection.end) {
            kimiPublishEffect(
                model = model,
                imeShown = imeShown,
                inputState = inputState,
                mentionBots = mentionBots,
                mentionActive = mentionActive,
                atPanelShown = atPanelShown,
                mentionSelectedIndex = mentionSelectedIndex
            )
        }

        val keyboardController = LocalSoftwareKeyboardController.current
        // The pointer-input key is Unit, so the gesture coroutine started on first composition
        // keeps running across recompositions. The handler is rebuilt only when model or the
        // keyboard controller change.
        Column(modifier = Modifier
            .pointerInput(
                Unit,
                remember(model, keyboardController) {
                    kimiPublishPointerHandler(
                        model = model,
                        atPanelShown = atPanelShown,
                        mentionSelectedIndex = mentionSelectedIndex,
                        keyboardController = keyboardController
                    )
                }
            )
            .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {
            // weight(1F) gives the list whatever height the Column has left. clip = false lets its
            // items draw outside the list bounds.
            LazyColumn(
                modifier = Modifier
                    .graphicsLayer(clip = false)
                    .fillMaxSize()
                    .padding(top = 4.dp)
                    .weight(1F)
                    .imePadding(),
            ) {
                // Runs inside the LazyColumn content block, so it adds lazy items rather than
                // composing directly.
                kimiPublishTopicList(
                    titleState = titleState,
                    focusRequester = focusRequester,
                    model = model,
                    inputState = inputState,
                    onInputChange = onInputChange,
                    onSubmit = onSubmit,
                    hint = hint,
                    title = title,
                    params = params,
                    topics = topics,
                    onBack = onBack,
                    onPublish = onPublish,
                    onTopicSelect = onTopicSelect,
                    draftState = draftState,
                    atPanelShown = atPanelShown,
                    atHintShown = atHintShown,
                    previewSheetShown = previewSheetShown,
                    photoSheetShown = photoSheetShown,
                    showResetDialog = showResetDialog
                )
            }
        }
        // "@AI assistant" bar pinned above the keyboard
        if (imeVisible().value && atHintShown.value && mentionActive.isNotEmpty()) {
            // Aligned to the Box bottom. Because the Box has imePadding, the bottom sits on top of
            // the keyboard.
            Column(
                Modifier.fillMaxWidth().align(Alignment.BottomStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // Both offsets equal the panel's full height, so the list slides up from behind
                // the bar and back down out of view.
                AnimatedVisibility(
                    visible = atPanelShown.value,
                    enter = slideInVertically(initialOffsetY = { fullHeight -> fullHeight }),
                    exit = slideOutVertically(targetOffsetY = { fullHeight -> fullHeight }),
                    label = "at_bot_list_anim"
                ) {
                    // The AnimatedVisibility scope is passed on so the bot list can use its
                    // transition.
                    kimiPublishAtBotList(inputState, mentionBots, mentionSelectedIndex, this)
                }

                // A hairline separator appears only while the bot list is hidden, marking the
                // bar's top edge.
                if(!atPanelShown.value) Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(color = KimiComposeTheme.colors.separatorsS1)
                )

                // Logs the click before toggling. has_guide is 1 while the first-use hint is still
                // showing and 0 once hasShownAtBotHint is true.
                val onClickAssistant: () -> Unit  = {
                    PublishTracker.publishAtAssistantButtonClick(
                        KimiJsonObject().apply {
                            putString("button_name", "@AI助手")
                            putInt("has_guide", if (KimiDataCenter.hasShownAtBotHint.value) 0 else 1)
                        }
                    )
                    atPanelShown.value = !atPanelShown.value
                }

                // kimiClick is applied before background and padding, so the whole row, padding
                // included, is clickable. The row is at least 42dp tall.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 42.dp)
                        .kimiClick(
                            onClick = onClickAssistant,
                        ).background(KimiComposeTheme.colors.bgPrimary
                        ).padding(horizontal = 16.dp, vertical = 11.dp),
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // Keyed on Unit, so it runs once when the bar enters composition and its
                    // dispose runs when the bar leaves, for example when the keyboard hides.
                    DisposableEffect(Unit) {
                        kimiPublishAtButtonEffect()
                    }
                    Icon(
                        painter = painterResource(Res.drawable.icon_at),
                        contentDescription = "at",
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(20.dp)
                            .align(Alignment.CenterVertically),
                        tint = KimiComposeTheme.colors.labelsPrimary,
                    )
                    KimiText(
                        stringResource(Res.string.ai_assistant),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        textAlign = TextAlign.Center,
                        style = KimiComposeTheme.typography.uiB2
                    )
                    // The guide text and its effect appear only until hasShownAtBotHint becomes
                    // true. After that, recomposition drops both, which disposes the effect.
                    if (!KimiDataCenter.hasShownAtBotHint.value) {
                        DisposableEffect(Unit) {
                            kimiPublishAtHintEffect()
                        }
                        KimiText(
                            "帮你快速分析和生成图片",
                            Modifier.padding(start = 4.dp),
                            color = KimiComposeTheme.colors.labelsQuaternary,
                            textAlign = TextAlign.Center,
                            style = KimiComposeTheme.typography.uiB2
                        )
                    }
                }
            }
        }
    }

    // Placed outside the Box, so the sheet is emitted alongside it and does not take the Box's
    // padding or the keyboard inset.
    PreviewChatSheet(
        shown = previewSheetShown.value,
        msg = model.chatShareCardUIState.rawMsg,
        onDismissRequest = { previewSheetShown.value = false },
    )

    // Hiding only clears the flag. Adding media goes through kimiPublishClosePhotoSheet with the
    // params and the same flag.
    PublishImageSelectorSheet(
        modifier = Modifier,
        shown = photoSheetShown.value,
        onHide = { photoSheetShown.value = false },
        onAddMedia = { kimiPublishClosePhotoSheet(params, photoSheetShown) },
        takePhoto = params.takePhoto,
        selectPhoto = params.selectPhoto,
    )

}
