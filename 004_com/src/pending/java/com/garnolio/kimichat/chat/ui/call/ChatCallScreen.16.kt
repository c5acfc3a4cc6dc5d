/*
 * Composable pieces and callback factories for the call screen. The subtitle area shows or hides
 * the subtitle list according to the call setting. The continue button either shows a plain status
 * text or a clickable pill, depending on `continueBtnEnabled`; in the pill, `continueCount` sets
 * only the colour. The remaining private functions turn switch, text and height events into calls
 * on the given menu, input-option or state handlers.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.call.CallInputStatus
import com.garnolio.kimichat.chat.call.CallSubtitleItem
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.call.ChatCallMenuType
import com.garnolio.kimichat.chat.call.ChatCallModel
import com.garnolio.kimichat.chat.call.InputOpt
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.singleClickAction
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.continue_answer
import kimi.shared.generated.resources.icon_double_arrow_down
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Subtitle list of the call, faded in and out with the "show subtitle" setting.
@Composable
private fun BoxWithConstraintsScope.kimiTalkingSubtitleArea(
    state: LazyListState,
    subtitles: State<List<CallSubtitleItem>>,
) {
    // Visibility is read from `ChatCallContext.callSetting` on each composition, so changing the
    // setting fades the list in or out with default `tween` timing.
    AnimatedVisibility(
        ChatCallContext.callSetting.value.showCallSubtitle,
        enter = fadeIn(tween()),
        exit = fadeOut(tween()),
    ) {
        // Passes both receivers: the outer `BoxWithConstraintsScope` for its constraints and this
        // `AnimatedVisibilityScope` from the animation.
        kimiTalkingTextItem(this@kimiTalkingSubtitleArea, state, subtitles, this)
    }
}

/**
 * Renders the continue control in one of two modes chosen by `continueBtnEnabled`; the caller
 * supplies `height` and the `click` action.
 */
@Composable
private fun AnimatedVisibilityScope.continueBtnContent(
    model: ChatCallModel,
    click: () -> Unit,
    height: Dp,
    continueBtnEnabled: State<Boolean>,
    continueBtnText: State<String>,
) {
    // Read once, so the branch choice below comes from one snapshot of the state.
    val isEnableContinueValue = continueBtnEnabled.value

    // In the disabled mode only `continueBtnText` is shown, and an empty text draws nothing at
    // all.
    if (!isEnableContinueValue) {
        continueBtnText.value.let { text ->
            if (text.isNotEmpty()) {
                KimiText(
                    text,
                    style = TextStyle(
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        color = KimiComposeTheme.callColors.textInvert,
                    ),
                )
            }
        }
    } else {
        // Greyed out once the continue limit is reached
        val textColor =
            if (model.inputStatus.continueCount >= CallInputStatus.MAX_CONTINUE_COUNT)
                // Only the colour depends on the count, so with a MAX_CONTINUE_COUNT of 3 a count
                // of 3 or more gives `textDisable`. The click handler is attached the same way in
                // both cases.
                KimiComposeTheme.callColors.textDisable
            else KimiComposeTheme.callColors.textInvert
        Row(
            modifier = Modifier
                .clip(CircleShape)
                .background(KimiComposeTheme.callColors.callInputBg)
                .clickable(
                    onClick = remember(click) {
                        {
                            // The wrapper lambda is remembered with `click` as its key, so it is
                            // rebuilt only when `click` changes. Each tap runs `click` through
                            // `singleClickAction` rather than calling it directly.
                            singleClickAction {
                                click.invoke()
                            }
                        }
                    },
                )
                .padding(horizontal = 10.dp)
                .height(height),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 8.dp arrow and the label share `textColor`, so both grey out together.
            Icon(
                painter = painterResource(Res.drawable.icon_double_arrow_down),
                contentDescription = "",
                modifier = Modifier.size(8.dp),
                tint = textColor,
            )
            // The label comes from the `continue_answer` string resource.
            KimiText(
                stringResource(Res.string.continue_answer),
                style = TextStyle(
                    fontSize = 12.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight(400),
                    color = textColor,
                ),
            )
        }
    }
}

// Menu switch callbacks: the checked value is ignored, only the menu type is reported.
private fun welcomeMessageToggle(onMenuClick: (ChatCallMenuType) -> Unit): (Boolean) -> Unit = {
    onMenuClick(ChatCallMenuType.WelcomeMessage)
}

/**
 * Same pattern as `welcomeMessageToggle`: the switch value is dropped and `AutoInterrupt` is
 * reported.
 */
private fun autoInterruptToggle(onMenuClick: (ChatCallMenuType) -> Unit): (Boolean) -> Unit = {
    onMenuClick(ChatCallMenuType.AutoInterrupt)
}

/**
 * Reports `DarkTheme` whatever the new switch value is.
 */
private fun darkThemeToggle(onMenuClick: (ChatCallMenuType) -> Unit): (Boolean) -> Unit = {
    onMenuClick(ChatCallMenuType.DarkTheme)
}

/**
 * Reports `KeyboardInput` whatever the new switch value is.
 */
private fun keyboardInputToggle(onMenuClick: (ChatCallMenuType) -> Unit): (Boolean) -> Unit = {
    onMenuClick(ChatCallMenuType.KeyboardInput)
}

/**
 * Wraps each new text in `InputOpt.InputTextChange` and hands it to `doInputOpt`.
 */
private fun inputTextChangeHandler(doInputOpt: (InputOpt) -> Unit): (String) -> Unit = {
    doInputOpt(InputOpt.InputTextChange(it))
}

/**
 * Forwards each reported height to `updateCallInputState` along with the given `state`.
 */
private fun inputHeightHandler(state: KimiMutableState<Int>): (Int) -> Unit = {
    updateCallInputState(state, it)
}
