/*
 * Builds two bottom-bar composables from a ChatUiState. The first is an expand icon that calls the
 * model's onExpandInput. The second is a send-button row that reads its flags from
 * state.viewModel.model. That row ties a tooltip's visibility to the model's token-oversize check
 * through a keyed effect.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.setVisible
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_edit_expand
import kimi.shared.generated.resources.expand
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ExpandInputBtn(
    modifier: Modifier = Modifier,
    state: ChatUiState,
) {
    // When the bottom bar state rules out the button, nothing is composed and the passed modifier
    // goes unused.
    if (state.bottomBarState.showExpandButton()) {
        val model = state.viewModel.model
        Icon(
            painter = painterResource(Res.drawable.expand),
            contentDescription = stringResource(Res.string.description_edit_expand),
            modifier = modifier
                .size(24.dp)
                .noRippleClickable { model.onExpandInput() },
            tint = KimiComposeTheme.colors.labelsQuaternary
        )
    }
}

@Composable
fun SendButtonArea(
    modifier: Modifier,
    state: ChatUiState,
    textNewLine: Boolean,
) {
    val model = state.viewModel.model
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The flag is true only when the text has wrapped to a new line, the search toggle is
        // supported, search is off and voice input is off.
        SearchFeatureAction(textNewLine && model.supportSearchToggleFeature() && !model.useSearch && !model.isVoiceInputMode)
        // The send-area content is built inside InputInterceptorArea, with this Row's scope passed
        // along as the receiver.
        InputInterceptorArea(Modifier, state) { sendButtonAreaContent(state, model, this) }
        // A persistent tooltip does not dismiss itself after a timeout, so once shown it stays
        // until the effect below hides it.
        val tooltipState = rememberTooltipState(
            initialIsVisible = false,
            isPersistent = true
        )
        // Show the token-oversize tooltip while the input is too long, hide it otherwise
        LaunchedEffect(model.shouldShowTokenOverSize()) {
            if (model.shouldShowTokenOverSize()) {
                tooltipState.show()
            } else {
                tooltipState.setVisible(this, false)
            }
        }
        KimiSimpleTooltip(
            tooltipState = tooltipState,
            text = { sendButtonTooltipText(model) },
            content = { sendButtonTooltipContent(state, model) },
        )
    }
}
