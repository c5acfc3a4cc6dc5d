/*
 * Renders the image-generation size picker from the model's chat task state and the given
 * preferences. The current ratio is read from the model on each recomposition, and the ratio list
 * is derived from the preferences. The picker shows a label followed by a scrollable row of chips.
 * Picking a chip only calls onImageGenOpt with an ImageGenRatio event, so any change to the
 * selection must come back through the model.
 */
package com.garnolio.kimichat.chat.ui.task

import com.garnolio.kimichat.chat.viewmodel.state.KimiSize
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
import com.garnolio.kimichat.data.config.getList
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.BoxWithScrollShadow
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.size
import org.jetbrains.compose.resources.stringResource

// Image generation area: a size label row followed by a horizontally scrollable list of ratio options.
@Composable
internal fun ImageGenArea(model: ChatModel, preferences: ImageGenPreferences, onImageGenOpt: (event: ChatTaskEvent.ImageGenOpt.Opt) -> Unit) {
    // This value is nullable; when it is null, the chips get a 0×0 size as the selected value
    // instead.
    val ratio = model.chatTasksState.imageGenState.ratio
    // Keyed on preferences.ratios, so getList runs again only when that field changes, not on
    // every recomposition.
    val ratios = remember(preferences.ratios) {
        preferences.getList()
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
            // The same list state goes to both the shadow box and the LazyRow, so the box sees the
            // row's scroll position.
            val state = rememberLazyListState()
            // weight(1f) gives the chip row the width left after the label, so long lists scroll
            // instead of pushing the label out.
            BoxWithScrollShadow(modifier = Modifier.weight(1f), state = state) {
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    state = state,
                    contentPadding = PaddingValues(start = 12.dp)
                ) {
                    // A chip shows as selected when its size equals the current one. If nothing
                    // matches, no chip is highlighted. A click only sends a ratio event, and the
                    // highlight changes once the model's state does.
                    val chip = ImageGenAreaItem(
                        items = ratios,
                        selectedRatio = ratio ?: KimiSize(0f, 0f),
                        list = ratios,
                        onImageGenOpt = { size -> onImageGenOpt(ChatTaskEvent.ImageGenOpt.Opt.ImageGenRatio(size)) },
                    )
                    // The item count is taken from ratios, the same list passed to
                    // ImageGenAreaItem, so each index falls inside that list.
                    items(ratios.size) { index -> chip(this, index) }
                }
            }
        }
    }
}
