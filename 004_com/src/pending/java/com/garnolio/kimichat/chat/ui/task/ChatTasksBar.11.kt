package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.config.v1.ImageGenPreferences
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.data.config.list
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.BoxWithScrollShadow
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.size
import org.jetbrains.compose.resources.stringResource

// Image generation area: a size label row followed by a horizontally scrollable list of ratio options.
@Composable
private fun ImageGenArea(model: ChatModel, preferences: ImageGenPreferences, onImageGenOpt: (event: ChatTaskEvent.ImageGenOpt.Opt) -> Unit) {
    val ratio = model.chatTasksState.imageGenState.ratio
    // Keyed on preferences.ratios, so the list is rebuilt only when the ratios change, not on
    // every recomposition.
    val ratios = remember(preferences.ratios) {
        preferences.list
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            KimiText(
                stringResource(Res.string.size),
                color = KimiComposeTheme.colors.labelsSecondary,
                style = KimiComposeTheme.typography.uiT2,
            )
            // The same list state goes to both the shadow box and the LazyRow, so the shadow
            // follows the row's actual scroll position.
            val state = rememberLazyListState()
            // weight(1f) gives the scrolling row all the width left after the label.
            BoxWithScrollShadow(modifier = Modifier.weight(1f), state = state) {
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    state = state,
                    contentPadding = PaddingValues(start = 12.dp)
                ) {
                    items(ratios) {
                        // A tab shows as selected when its ratio value equals the current one. If
                        // nothing matches, no tab is highlighted. A click only sends a Ratio
                        // event, and the highlight changes once the model's state does.
                        SelectTab(
                            visible = ratio.ratio == it.ratio,
                            text = "${it.ratio}",
                            onClick = { onImageGenOpt(ChatTaskEvent.ImageGenOpt.Opt.Ratio(it)) },
                        )
                    }
                }
            }
        }
    }
}
