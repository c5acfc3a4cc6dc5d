package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.generated_by_ai
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.ai_generated_content_tips
import kimi.shared.generated.resources.browse
import kimi.shared.generated.resources.dislike
import kimi.shared.generated.resources.dislike_f
import kimi.shared.generated.resources.info
import org.jetbrains.compose.resources.painterResource

/**
 * AI generation disclaimer text.
 */
internal val timestampSlot: @Composable () -> Unit = {
    KimiText(
        text = stringResource(Res.string.generated_by_ai),
        modifier = Modifier.padding(12.dp),
        color = KimiComposeTheme.colors.labelsTertiary,
        textAlign = TextAlign.Center,
        style = KimiComposeTheme.typography.uiB2,
    )
}

fun LazyListScope.listItemTimeStamp(uiState: MomentDetailUIState, model: CommunityMomentDetailViewModel.CommunityMomentDetailModel) {
    // The suffix keeps this key distinct from other items of the same moment in the list, since
    // LazyList keys must be unique.
    item(key = model.momentState.moment.id + "-timestamp") {
        // A read count of zero or less shows no count at all, leaving only the time.
        val noReadText = if (model.momentState.moment.stat.readNum > 0) {
            // The leading space separates the count from the time text it is appended to, for
            // example "<time> 1.2k <browse>".
            val countText = " ${CommunityViewModel.formatNum(model.momentState.moment.stat.readNum)} ${stringResource(Res.string.browse)}"
            countText
        } else {
            ""
        }

        // A publish time of 0 is treated as unset, and the creation time is shown instead.
        val time = if (model.momentState.moment.publishTimeMillis == 0L) {
            model.momentState.moment.createTimeMillis
        } else {
            model.momentState.moment.publishTimeMillis
        }

        Row(
            modifier = Modifier.padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            KimiText(
                CommunityViewModel.formatTime(time, withTime = true) + noReadText,
                modifier = Modifier.padding(start = 16.dp),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiC1
            )

            Spacer(modifier = Modifier.width(8.dp))

            //AI 生成内容提示
            if (model.momentState.moment.content.source == com.garnolio.kimi.proto.moment.v1.MomentSource.MOMENT_SOURCE_AI) {
                // The tooltip is persistent, so it stays open until the icon is tapped again
                // rather than hiding on its own.
                val tooltipState = rememberTooltipState(isPersistent = true)
                // The scope runs the show and hide animations of the tooltip state, which are
                // suspend calls.
                val scope = rememberCoroutineScope()
                KimiSimpleTooltip(
                    state = tooltipState,
                    tipContent = {
                        KimiText(stringResource(Res.string.ai_generated_content_tips))
                    },
                    content = {
                        Icon(
                            painter = painterResource(Res.drawable.info),
                            contentDescription = "",
                            modifier = Modifier.size(14.dp).kimiClick { tooltipState.toggleVisible(scope) },
                            tint = KimiComposeTheme.colors.labelsTertiary
                        )
                    }
                )
            }

            //点踩
            if (model.momentState.moment.author.type == com.garnolio.kimi.proto.moment.v1.AuthorType.AUTHOR_TYPE_BOT) {
                // The weighted spacer pushes the dislike control to the end of the row. This works
                // only because the parent row fills the width given to it.
                Spacer(modifier = Modifier.weight(1f))
                // Keyed on the moment id so the local dislike flag is re-read from the server
                // state when the item shows a different moment, but kept across recompositions of
                // the same one. Later changes to interactionStatus for the same id do not reset
                // it.
                val isThumbDown = remember(model.momentState.moment.id) { mutableStateOf(model.momentState.moment.interactionStatus.isMuted) }

                // The event is sent with the value before the toggle, so the handler receives the
                // current muted state and decides the direction from it. Flipping first would
                // invert the request.
                Row(
                    modifier = Modifier
                        .roundRippleClickable(
                            isCircle = false,
                            onClick = {
                                uiState.onEvent.invoke(
                                    CommunityEvents.ActionDislikeMoment(
                                        model.momentState,
                                        isThumbDown.value,
                                        MuteObjectType.MUTE_OBJECT_TYPE_AIGC_MOMENT_CONTENT,
                                        true
                                    )
                                )

                                isThumbDown.value = !isThumbDown.value
                            }
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The filled icon and the darker tint both follow the local flag, so the
                    // control gives feedback before any server response.
                    Icon(
                        painter = painterResource(if (isThumbDown.value) Res.drawable.dislike_f else Res.drawable.dislike),
                        contentDescription = null,
                        tint = if (isThumbDown.value) KimiComposeTheme.colors.labelsSecondary else KimiComposeTheme.colors.labelsTertiary,
                        modifier = Modifier.size(14.dp)
                    )

                    KimiText(
                        stringResource(Res.string.dislike_f),
                        modifier = Modifier.padding(start = 4.dp, end = 16.dp),
                        color = if (isThumbDown.value) KimiComposeTheme.colors.labelsSecondary else KimiComposeTheme.colors.labelsTertiary,
                        style = KimiComposeTheme.typography.uiC1
                    )
                }
            }

        }
    }
}
