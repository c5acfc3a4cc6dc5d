/*
 * Builds the in-call screen: a full-size surface with an animated backdrop, a title bar, the
 * scrolling talk text, and a bottom area that switches between call actions and a keyboard input
 * field. Almost every user action becomes a ChatCallEvents value passed to onEvent. The exceptions
 * are voice selection, which navigates through the controller, and a successful hang-up, which
 * also calls onClose. The bounds of the root and of the text area are measured during layout and
 * fed back into the backdrop offset, so that offset only becomes correct after the first layout
 * pass.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.setValue
import androidx.compose.runtime.getValue
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.call.CallInputMode
import com.garnolio.kimichat.chat.call.CallOpt
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.chat.call.ChatCallEvents
import com.garnolio.kimichat.chat.call.ChatCallMenuType
import com.garnolio.kimichat.chat.call.ChatCallModel
import com.garnolio.kimichat.chat.call.InputOpt
import com.garnolio.kimichat.chat.call.setting.ChatCallTopicSetting
import com.garnolio.kimichat.chat.call.setting.ChatCallVoiceSpeedSetting
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.route.navigationToVoiceSelect
import com.garnolio.kimichat.ui.noRippleClickable

@Composable
internal fun ChatCallScreenInternal(
    controller: NavHostController,
    model: ChatCallModel,
    onEvent: (Event) -> Unit,
    onClose: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val keyboard = LocalSoftwareKeyboardController.current

    // Holds the screen's bounds in root coordinates, written by onGloballyPositioned below. It
    // stays Rect.Zero until the first layout.
    var rootSize by remember {
        KimiMutableState(Rect.Zero)
    }

    val rootView = Modifier
        .fillMaxSize()
        .background(KimiComposeTheme.callColors.mainSurface)
        .onGloballyPositioned { rootSize = it.boundsInRoot() }

    Box(
        modifier = rootView,
        contentAlignment = Alignment.Center,
    ) {
        var itemSize by remember {
            KimiMutableState(Rect.Zero)
        }

        // Vertical shift that centers the box on the talking text area
        val offset = Offset(0f, -rootSize.center.y + itemSize.center.y)

        // Worked example: if the root is centred at y=1000 and the text area at y=700, the offset
        // is (0, -300). Before either bound is measured, both are zero and the offset is zero.
        AnimatedBox(model, offset)

        val inputMode = model.inputStatus.inputMode
        val isInputMode =
            inputMode is CallInputMode.Keyboard

        // Active only in keyboard mode. Back then hides the keyboard and asks for voice input
        // instead of leaving the screen.
        BackHandler(isInputMode) {
            keyboard?.hide()
            onEvent(
                ChatCallEvents.DoInputOpt(
                    InputOpt.ChangeToInputMode(
                        CallInputMode.Voice,
                    ),
                ),
            )
        }

        // A tap on the column itself does the same as back: it hides the keyboard and requests
        // voice input, whatever mode is current.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .noRippleClickable {
                    keyboard?.hide()
                    onEvent(
                        ChatCallEvents.DoInputOpt(
                            InputOpt.ChangeToInputMode(
                                CallInputMode.Voice,
                            ),
                        ),
                    )
                },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            //Wave Area
            val talkListState = rememberLazyListState()

            // weight(1f) gives the talk text all the height the title bar and bottom area leave
            // free. Its measured bounds become itemSize, which drives the backdrop offset.
            val textModifier = Modifier
                .weight(1f)
                .widthIn(max = WidgetWidthSize.MIDDLE)
                .fillMaxWidth()
                .onGloballyPositioned {
                    itemSize = it.boundsInRoot()
                }

            val showSubtitle = { onEvent(ChatCallEvents.SetShowSubtitle) }
            // Remembered so the same lambda instance is passed on every recomposition. It only
            // calls CallTracker.voiceCallSettingMenu and sends no event.
            val settingMenu = remember {
                {
                    CallTracker.voiceCallSettingMenu()
                }
            }

            // Voice selection opens its own page; every other menu entry is handled by the view
            // model (toggles, or the speed sheet).
            val onMenu = { menu: ChatCallMenuType ->
                when (menu) {
                    ChatCallMenuType.VoiceSelect -> {
                        controller.navigationToVoiceSelect("voice_call")
                    }

                    else -> {
                        onEvent(ChatCallEvents.MenuClick(menu))
                    }
                }
            }

            ChatTitleBar(
                onShowSubtitleClick = showSubtitle,
                onSettingClick = settingMenu,
                onMenuClick = onMenu,
            )

            // Sends InputOpt.Continue when the talk text's continue button is pressed.
            val onContinue = { onEvent(ChatCallEvents.DoInputOpt(opt = InputOpt.Continue)) }

            KimiTalkingText(
                modifier = textModifier,
                state = talkListState,
                model = model,
                onContinueBtnClick = onContinue,
            )

            Box(
                modifier = Modifier,
                contentAlignment = Alignment.BottomCenter,
            ) {
                // Fades the action area to 0 over 500 ms in keyboard mode and back to 1 otherwise.
                // Only alpha changes, so the area keeps its layout space under the input field.
                val actionAlpha = animateFloatAsState(
                    targetValue = if (model.inputStatus.inputMode is CallInputMode.Keyboard) 0f else 1f,
                    animationSpec = tween(500),
                )

                // The previous IME bottom inset, which the effect below compares against to detect
                // the keyboard closing.
                var lastBottomPadding by remember {
                    KimiMutableState(0.dp)
                }

                val insets = WindowInsets.ime.asPaddingValues()

                val bottomPadding = insets
                    .calculateBottomPadding()

                // Switch back to voice input once the keyboard has been dismissed
                LaunchedEffect(bottomPadding) {
                    // Fires only on a drop that crosses 100 dp. A drop from 300 dp to 0 dp
                    // switches to voice. A drop from 300 dp to 150 dp does not, and neither does a
                    // drop from 80 dp to 0 dp. An inset of exactly 100 dp on either side also
                    // never triggers.
                    if (bottomPadding < lastBottomPadding) {
                        if (bottomPadding < 100.dp && lastBottomPadding > 100.dp) {
                            onEvent(
                                ChatCallEvents.DoInputOpt(
                                    InputOpt.ChangeToInputMode(CallInputMode.Voice),
                                ),
                            )
                        }
                    }
                    // Updated on every run, including increases, so each change is compared with
                    // the latest inset.
                    lastBottomPadding = bottomPadding
                }

                //Action Area
                val childModifier = Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxWidth()
                    .alpha(actionAlpha.value)

                val togglePause =
                    { onEvent(ChatCallEvents.DoCallOpt(opt = CallOpt.TogglePause)) }
                // Sends HangUp(false) with a result callback. The screen closes only when the
                // callback reports success; on failure it stays open.
                val hangUp = {
                    onEvent(
                        ChatCallEvents.DoCallOpt(CallOpt.HangUp(false)) { success ->
                            if (success) {
                                onClose.invoke()
                            }
                        },
                    )
                }

                // Asks to show the topic panel. The matching hide request is closeTopicSetting at
                // the end.
                val topicChanged = { onEvent(ChatCallEvents.CallTopicPanelVisible(true)) }

                val onActionAreaClick = { onEvent(ChatCallEvents.DoCallOpt(CallOpt.ActionAreaClick)) }

                // Shared by the action area and the input area, so both send their input options
                // through the same DoInputOpt event.
                val onInput = { info: InputOpt -> onEvent(ChatCallEvents.DoInputOpt(info)) }

                CallActionArea(
                    modifier = childModifier,
                    model = model,
                    onTogglePauseClick = togglePause,
                    onHangUpClick = hangUp,
                    onTopicSelectClick = topicChanged,
                    onActionAreaClick = onActionAreaClick,
                    doInputOpt = onInput,
                )

                // Overlays the input field at the bottom while in keyboard mode. It fades in, but
                // its exit uses tween(0), so it vanishes at once while the action area fades back
                // in.
                androidx.compose.animation.AnimatedVisibility(
                    visible = model.inputStatus.inputMode is CallInputMode.Keyboard,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    enter = fadeIn(),
                    exit = fadeOut(animationSpec = tween(0)),
                ) {
                    val inputAreaModifier = Modifier
                    CallInputArea(
                        model = model,
                        modifier = inputAreaModifier,
                        doInputOpt = onInput,
                    )
                }
            }
        }
    }

    //Settings
    ChatCallVoiceSpeedSetting(model)

    // Choosing an agent in the topic panel is forwarded as SetAgent.
    val goToKimiPlus = { info: KimiPlusInfo -> onEvent(ChatCallEvents.SetAgent(info)) }
    val closeTopicSetting = { onEvent(ChatCallEvents.CallTopicPanelVisible(false)) }
    // Topic and speed settings are composed outside the Box, and their visibility is decided by
    // the model.
    ChatCallTopicSetting(model, goToKimiPlus, closeTopicSetting)
}
