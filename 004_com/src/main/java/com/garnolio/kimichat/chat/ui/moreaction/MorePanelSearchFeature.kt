/*
 * Renders the web-search entry of a chat's more-actions panel and the popup that switches search
 * between its auto and off modes. SearchFeatureItem shows the current mode from
 * ChatModel.useSearch and, on tap, opens a persistent tooltip whose content is
 * SearchFeatureTipContent, built from two TipItem rows. Choosing a row reports the pick to
 * ChatTracker, sends ChatEvents.ToggleUseSearch through LocalOnChatEvent only when the mode must
 * change, then dismisses the popup. One tooltip state is shared by the row's click handler, the
 * back handler, the popup's close callback and the arrow rotation.
 */
package com.garnolio.kimichat.chat.ui.moreaction

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp

import com.composeunstyled.Icon
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.kimiClickable
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.internet_on
import kimi.shared.generated.resources.more_actions_search
import kimi.shared.generated.resources.more_actions_search_auto
import kimi.shared.generated.resources.more_actions_search_auto_desc
import kimi.shared.generated.resources.more_actions_search_close
import kimi.shared.generated.resources.more_actions_search_close_desc
import kimi.shared.generated.resources.right_b

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun SearchFeatureItem(model: ChatModel) {
    // Persistent, so the popup does not time out and stays open until dismissed; here the row tap,
    // the back handler and a choice in the popup close it.
    val showPopupState = rememberTooltipState(isPersistent = true)
    // Wrapped in a remembered derived state and read as useSearch.value inside the tooltip
    // content, while the status label below reads model.useSearch directly.
    val useSearch = remember{ derivedStateOf { model.useSearch } }
    val coroutineScope = rememberCoroutineScope()

    // Back is used to close the popup only while it is visible; when it is hidden the handler is
    // disabled.
    BackHandler(enabled = showPopupState.isVisible, onBack = { showPopupState.dismiss() })

    // The whole row, padding included, is the click target because kimiClickable comes before
    // padding in the chain.
    Row(
        modifier = Modifier
            .kimiClickable {
                // Flips the popup's visibility through the remembered coroutine scope, then
                // reports the tap to ChatTracker.
                showPopupState.toggleVisible(coroutineScope)
                ChatTracker.morePanelSearchClick()
            }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(Res.drawable.internet_on),
            contentDescription = null,
            tint = KimiComposeTheme.colors.labelsPrimary,
            modifier = Modifier.size(20.dp),
        )
        Spacer(Modifier.width(6.dp))
        KimiText(
            text = stringResource(Res.string.more_actions_search),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized
        )
        // Weighted spacer takes all free width, pushing the mode label and the arrow to the row's
        // end.
        Spacer(Modifier.weight(1f))
        // Shows the auto label when search is on and the close label when it is off, the same
        // strings used as the option titles in the popup.
        KimiText(
            text = stringResource(if (model.useSearch) Res.string.more_actions_search_auto else Res.string.more_actions_search_close),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiT2
        )
        Spacer(Modifier.width(4.dp))

        KimiSimpleTooltip(
            state = showPopupState,
            tipContent = {
                LaunchedEffect(Unit) {
                }
                SearchFeatureTipContent(searchFeatureOpen = useSearch.value) { showPopupState.dismiss() }
            }
        ) {
            // Arrow turns to -90 degrees while the popup is visible and back to 0 when hidden,
            // over a 100 ms ease.
            val rotation = animateFloatAsState(
                targetValue = if (showPopupState.isVisible) -90f else 0f,
                label = "icon_rotation",
                animationSpec = tween(100, easing = FastOutSlowInEasing)
            )
            Icon(
                painter = painterResource(Res.drawable.right_b),
                contentDescription = null,
                tint = KimiComposeTheme.colors.labelsTertiary,
                modifier = Modifier
                    .size(16.dp)
                    .rotate(rotation.value)
            )
        }
    }
}

/**
 * Popup body: the first option is selected when search is on and the second when it is off, so
 * exactly one of them shows the check mark.
 */
@Composable
private fun SearchFeatureTipContent(searchFeatureOpen: Boolean, onClose: () -> Unit) {
    val onChatEvent = LocalOnChatEvent.current
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tracker receives true for the auto option; the close option below reports false.
        TipItem(
            modifier = Modifier.clickable {
                ChatTracker.searchSelectPanelClick(true)
                // Both options send the same ToggleUseSearch event, and only when search is in the
                // other state, so tapping the option that is already selected changes nothing.
                if (!searchFeatureOpen) onChatEvent(ChatEvents.ToggleUseSearch)
                // Closes the popup after every choice, including a tap on the option that is
                // already selected.
                onClose()
            }.padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 16.dp),
            title = stringResource(Res.string.more_actions_search_auto),
            desc = stringResource(Res.string.more_actions_search_auto_desc),
            selected = searchFeatureOpen
        )
        // Inset by 20 dp on both sides to line up with the options' horizontal padding.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 20.dp),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1
        )

        TipItem(
            modifier = Modifier.clickable {
                ChatTracker.searchSelectPanelClick(false)
                // Same toggle as the "auto" option: picking "close" while search is already off
                // keeps it off.
                if (searchFeatureOpen) onChatEvent(ChatEvents.ToggleUseSearch)
                onClose()
            }.padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 20.dp),
            title = stringResource(Res.string.more_actions_search_close),
            desc = stringResource(Res.string.more_actions_search_close_desc),
            selected = !searchFeatureOpen
        )
    }
}
/**
 * One option row: title above a description in a column that takes the leftover width, with a blue
 * check at the end only when selected.
 */
@Composable
private fun TipItem(
    modifier: Modifier,
    title: String,
    desc: String,
    selected: Boolean
) {
    // Caller's modifier comes first, so its clickable wraps its padding and fillMaxWidth, and the
    // tap area spans the full padded row.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            KimiText(
                text = title,
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiT2Emphasized
            )
            KimiText(
                text = desc,
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB2
            )
        }
        if (selected) {
            Icon(
                painter = painterResource(Res.drawable.check),
                contentDescription = null,
                tint = KimiComposeTheme.colors.colorsKMBlue,
                modifier = Modifier.size(20.dp)
            )
        }
    }
}
