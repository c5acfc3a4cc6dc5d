/*
 * Shows a 40 dp model-options icon that opens a persistent tooltip listing option rows: a search
 * switch, plus a thinking switch only when the selected model supports thinking. The rows are
 * built inside a derivedStateOf from the model state, and each row's click runs in the
 * composition's coroutine scope: it flips the flag, waits 100 ms, then hides the tooltip. Two
 * effects inside the tooltip anchor keep it in step with the button: one hides it when the button
 * is hidden, and one opens it once when autoThinkingModelOptions is raised and then clears that
 * flag.
 */
package com.garnolio.kimichat.chat.ui.main.bottombar.modeloption

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.ChatUiState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.config.supportThinking
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.setVisible
import com.garnolio.kimichat.ui.components.toggleVisible

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_use_search_off
import kimi.shared.generated.resources.description_use_search_on
import kimi.shared.generated.resources.description_use_thinking_off
import kimi.shared.generated.resources.description_use_thinking_on
import kimi.shared.generated.resources.internet_on
import kimi.shared.generated.resources.internetoff_b
import kimi.shared.generated.resources.k15
import kimi.shared.generated.resources.k15_b
import kimi.shared.generated.resources.switch_1
import kimi.shared.generated.resources.use_search_title
import kimi.shared.generated.resources.use_thinking_title

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModelOptionsButton(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    chatUiState: ChatUiState
) {
    val onEvent = LocalOnChatEvent.current
    val modelUiState = chatUiState.viewModel.model
    // A persistent tooltip does not time out on its own, so every path that should close it must
    // call setVisible or toggleVisible explicitly.
    val tooltipState = rememberTooltipState(isPersistent = true)
    // Coroutines launched from row clicks are tied to this composition and are cancelled if the
    // button leaves the tree.
    val scope = rememberCoroutineScope()
    // The remember has no keys, so the block captures the modelUiState and scope from the first
    // composition. After that, the rows are rebuilt only when snapshot state read inside
    // derivedStateOf changes.
    val modelOptionsItems by remember {
        derivedStateOf {
            // This is read once per rebuild. The thinking row is added only while it is true, so
            // the list holds one row or two.
            val thinkingSupported = modelUiState.selectedModel.supportThinking()
            buildList<ModelOptionsItem> {
                // 搜索
                add(
                    ModelOptionsItem(
                        icon = if (modelUiState.useSearch) Res.drawable.internet_on else Res.drawable.internetoff_b,
                        text = getStringResource(Res.string.use_search_title),
                        subTitle = getStringResource(if (modelUiState.useSearch) Res.string.description_use_search_on else Res.string.description_use_search_off),
                        interaction = ModelOptionsItem.InteractionType.Switch(modelUiState.useSearch),
                        onClick = {
                            scope.launch {
                                onEvent(ChatEvents.ToggleUseSearch)
                                // Hiding waits 100 ms after the event is sent, so the tooltip does
                                // not close in the same frame as the switch press.
                                delay(100)
                                tooltipState.setVisible(scope, false)
                            }
                        }
                    )
                )
                // K1.5
                if (thinkingSupported) {
                    // The subtitle follows the current flag, so the text always describes the
                    // state the switch shows.
                    val desc = if (modelUiState.useThinking) {
                        getStringResource(Res.string.description_use_thinking_on)
                    } else {
                        getStringResource(Res.string.description_use_thinking_off)
                    }
                    add(
                        ModelOptionsItem(
                            icon = if (modelUiState.useThinking) Res.drawable.k15_b else Res.drawable.k15,
                            text = getStringResource(Res.string.use_thinking_title),
                            subTitle = desc,
                            interaction = ModelOptionsItem.InteractionType.Switch(modelUiState.useThinking),
                            onClick = {
                                scope.launch {
                                    // The chat view model has no thinking event; the model
                                    // toggles and saves the flag itself.
                                    modelUiState.onToggleUseThinking()
                                    // This uses the same 100 ms pause as the search row, so both
                                    // switches close the tooltip the same way.
                                    delay(100)
                                    tooltipState.setVisible(scope, false)
                                }
                            }
                        )
                    )
                }
            }
        }
    }
    // This is passed as a lambda so the tooltip builds the rows only when it renders its tip.
    val content: @Composable () -> Unit = {
        ToolTipModelOptionsContent(modelOptionsItems)
    }
    KimiSimpleTooltip(state = tooltipState, tipContent = content) {
        // The effect restarts on every change of visible. On false it closes the tooltip, so the
        // tip does not stay open after its anchor icon has animated away.
        LaunchedEffect(visible) {
            if (!visible) {
                tooltipState.setVisible(false)
            }
        }
        // When the flag turns true, the tooltip is toggled and the flag is reset to false. The
        // reset restarts this effect with false, and that run does nothing. Because it toggles
        // rather than shows, an already open tooltip would close.
        LaunchedEffect(modelUiState.autoThinkingModelOptions) {
            if (modelUiState.autoThinkingModelOptions) {
                launch {
                    tooltipState.toggleVisible(scope)
                    modelUiState.autoThinkingModelOptions = false
                }
            }
        }
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier,
            enter = if (chatUiState.bottomBarState.textIsNotEmpty()) {
                // When the bottom bar already has text, the icon appears without animation;
                // exiting is always animated.
                EnterTransition.None
            } else {
                fadeIn() + expandHorizontally(expandFrom = Alignment.Start)
            },
            exit = fadeOut() + shrinkHorizontally(shrinkTowards = Alignment.Start),
        ) {
            // 模型选项
            Box(
                modifier = Modifier.size(40.dp)
            ) {
                // The caller's modifier is applied to the Icon, not the Box. The padding comes
                // after kimiClick, so the whole 40 dp box is clickable while the glyph is drawn in
                // 40 − 2×6 = 28 dp.
                Icon(
                    modifier = modifier
                        .fillMaxSize()
                        .kimiClick(
                            onClick = remember(tooltipState, scope, chatUiState) {
                                {
                                    // Each tap toggles the tooltip, plays a vibration, and logs a
                                    // click with the input focus read at the moment of the tap.
                                    tooltipState.toggleVisible(scope)
                                    platformPlayVibrate(false)
                                    // hasFocus.value is read when the click happens, not when the
                                    // lambda is remembered, so the logged value is current.
                                    ChatTracker.modelOptionsClick(isInputOn = chatUiState.bottomBarState.hasFocus.value)
                                }
                            }
                        )
                        .padding(6.dp),
                    painter = painterResource(Res.drawable.switch_1),
                    contentDescription = "model options",
                    tint = KimiComposeTheme.colors.labelsPrimary
                )
            }
        }
    }
}
