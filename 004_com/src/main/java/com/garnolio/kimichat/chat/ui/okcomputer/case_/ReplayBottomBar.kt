/*
 * Builds the bottom panel shown while a chat case is replayed: a header row whose icon and title
 * depend on whether the replay view model reports deep research, followed by a row of two
 * equal-width action buttons. Streaming state is read from state.viewModel.model, and it drives
 * both the "replaying" indicator and the first button's label, so the two change together. Both
 * buttons send their clicks to the replay view model, and only the first one can show a loading
 * spinner. BottomItem is a RowScope extension so it can use weight to split the row.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.case_

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.ui.ChatUiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.deepsearch_taskbar_item_name
import kimi.shared.generated.resources.microscope
import kimi.shared.generated.resources.okc_replay_input_btn_make_same
import kimi.shared.generated.resources.okc_replay_input_btn_replay
import kimi.shared.generated.resources.okc_replay_input_btn_show_result
import kimi.shared.generated.resources.okc_replay_input_indicator_replaying
import kimi.shared.generated.resources.okc_taskbar_item_name
import kimi.shared.generated.resources.okcompuer
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ReplayBottomBar(state: ChatUiState) {
    val model = state.viewModel.model
    val replayViewModel = state.viewModel.replayViewModel

    // Order matters here. navigationBarsPadding keeps the panel above the system navigation bar,
    // and widthIn caps its width. The first padding acts as an outer margin. clip comes before
    // background so the fill follows the 14dp rounded shape, and the last padding(12.dp) is inner
    // spacing inside that fill.
    val sectionModifier = Modifier
        .navigationBarsPadding()
        .widthIn(max = WidgetWidthSize.BIG)
        .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 8.dp)
        .clip(RoundedCornerShape(14.dp))
        .background(KimiComposeTheme.colors.bgSecondary)
        .padding(12.dp)
    Column(
        modifier = sectionModifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 图标
            val isDeepResearch = replayViewModel.isDeepResearch()
            // isDeepResearch is read once and reused for both the icon and the title, so the two
            // cannot disagree within one composition.
            val icon = if (isDeepResearch) Res.drawable.microscope else Res.drawable.okcompuer
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = KimiComposeTheme.colors.labelsPrimary,
            )
            // 标题
            val titleRes = if (isDeepResearch) Res.string.deepsearch_taskbar_item_name else Res.string.okc_taskbar_item_name
            KimiText(
                text = stringResource(titleRes),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiB2Emphasized,
            )
            // 回放状态
            if (model.isStreaming()) {
                KimiText(
                    text = stringResource(Res.string.okc_replay_input_indicator_replaying),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KimiComposeTheme.typography.uiB2,
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // While streaming, the first button offers show-result; otherwise it offers replay.
            // Both cases call the same onReplayClick.
            val replayRes =
                if (model.isStreaming()) Res.string.okc_replay_input_btn_show_result else
                    Res.string.okc_replay_input_btn_replay
            BottomItem(
                text = replayRes,
                isLoading = replayViewModel.isLoading,
                onClick = replayViewModel::onReplayClick,
            )
            // No isLoading is passed here, so the default of false applies, and this button never
            // shows the spinner and is always passed enabled = true.
            BottomItem(
                text = Res.string.okc_replay_input_btn_make_same,
                onClick = replayViewModel::onRemixClick
            )
        }
    }
}

/**
 * Renders one action cell whose content is either a spinner or the label text, never both.
 */
@Composable
private fun RowScope.BottomItem(
    text: StringResource,
    isLoading: Boolean = false,
    onClick: () -> Unit,
) {
    // weight(1f) gives each item an equal share of the row after the 12dp spacing. For example, a
    // 300dp row leaves 288dp, so each item gets 144dp.
    Box(
        modifier = Modifier
            .weight(1f)
            .heightIn(min = 40.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.bgTertiary)
            .roundRippleClickable(
                interactionSource = remember { MutableInteractionSource() },
                pressColor = KimiComposeTheme.colors.fillsF2,
                normalColor = KimiComposeTheme.colors.fillsF1,
                enabled = !isLoading,
                onClick = onClick,
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The 24dp spinner plus 8dp top and bottom padding comes to exactly the 40dp minimum
        // height, so switching between spinner and text should not make the button jump.
        if (isLoading) {
            CircleLoadingContent(
                modifier = Modifier.size(24.dp),
                color = KimiComposeTheme.colors.labelsSecondary
            )
        } else {
            KimiText(
                text = stringResource(text),
                style = KimiComposeTheme.typography.uiT2Emphasized,
                color = KimiComposeTheme.colors.labelsPrimary,
            )
        }
    }
}
