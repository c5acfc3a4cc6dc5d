package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.common.image.KimiCommonImage
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.animate.rive.rememberRiveState
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.is_thinking
import kimi.shared.generated.resources.right_b
import kimi.shared.generated.resources.search_title_answer
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Ids of messages whose loading animation has already finished playing.
private val animatedList: SnapshotStateList<String> = mutableStateListOf()

// Research header: a Rive loading animation, a status line that either reads
// "thinking" or counts the web pages, and a row of source icons.
@Composable
private fun ResearchHeader(
    data: MessageUIData, block: Block, allDone: Boolean, onSearchHeaderClick: () -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 2.dp)
            .noRippleClickable(onClick = {
                if (allDone) {
                    onSearchHeaderClick()
                }
            }), verticalAlignment = Alignment.CenterVertically
    ) {
        // Only a message still streaming and not yet recorded in animatedList plays "Loading";
        // once its id is recorded, later compositions start the animation at "Stop" instead of
        // replaying it.
        val stateMachine = if (data.isStreaming() && !animatedList.contains(data.id)) {
            "Loading"
        } else {
            "Stop"
        }

        val riveState = rememberRiveState("k1Loading", stateMachine)
        val isDarkTheme = KimiThemeManager.isDarkTheme()
        LaunchedEffect(isDarkTheme) {
            // The theme input is sent 100 ms after the key changes, and the theme is read again at
            // that point rather than taken from the key.
            delay(100)
            riveState.triggerInput(
                if (KimiThemeManager.isDarkTheme()) "DarkMode" else "LightMode"
            )
        }
        LaunchedEffect(allDone, data.isStreaming()) {
            if (allDone) {
                if (data.isStreaming()) {
                    riveState.triggerInput("LoadingDone")
                } else {
                    riveState.triggerInput("Stop")
                }
                // The 1000 ms wait lets the done or stop transition play before the id is
                // recorded, since recording it switches the state machine to "Stop"; the contains
                // check keeps the id from being added twice.
                delay(1000)
                if (!animatedList.contains(data.id)) {
                    animatedList.add(data.id)
                }

            }
        }

        ComposeRiveAnimation(
            Modifier.size(20.dp),
            path = "files/k1loading.riv",
            riveState = riveState
        )
        if (!allDone) {
            KimiText(
                text = stringResource(Res.string.is_thinking),
                modifier = Modifier
                    .padding(start = 8.dp),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.markdownB1Content
            )
        } else {
            KimiText(
                text = stringResource(
                    Res.string.search_title_answer, block.explorerResearch.steps.sumOf {
                        it.webPages.size
                    }
                ),
                modifier = Modifier
                    .padding(start = 8.dp),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.markdownB1Content
            )
            Spacer(Modifier.weight(1f))
            // remember has no key, so this keeps the block from the first composition and
            // recomputes only when snapshot state read inside it changes; every recompute preloads
            // the icons again.
            val iconList by remember {
                derivedStateOf {
                    // Deduplicating before filtering merges all empty URLs into one entry, which
                    // the filter then drops.
                    block.explorerResearch.steps.flatMap { it.webPages }.distinctBy {
                        it.iconUrl
                    }.filter {
                        it.iconUrl.isNotEmpty()
                    }.apply {
                        this.forEach {
                            KimiCommonImage.preload(it.iconUrl)
                        }
                    }
                }
            }
            // Only icons already in loadedImage are shown, at most 5, in source order.
            val avatarList by remember {
                derivedStateOf {
                    iconList.filter {
                        KimiCommonImage.loadedImage.contains(it.iconUrl)
                    }.take(5).apply {
                        Log.d("ResearchHeader") { "icons size: ${this.size}, icons : $this" }
                    }
                }
            }
            MultiAvatars(Modifier, avatarList)
            Icon(
                painterResource(Res.drawable.right_b),
                "",
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(16.dp),
                tint = KimiComposeTheme.colors.iconInvert
            )
        }

    }
}
