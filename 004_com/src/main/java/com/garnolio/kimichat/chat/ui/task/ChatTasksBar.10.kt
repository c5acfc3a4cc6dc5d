/*
 * Shows the writing-task controls as two labeled rows: a horizontally scrolling list of writing
 * types, and a scrolling list of option menus for the selected type. Both rows read the selected
 * type and chosen option values from the model's writing task state. User choices leave only as
 * SelectType or SelectOption events through onWritingOpt; nothing here changes that state, so a
 * new choice appears only after the model updates it. Each row keeps its own LazyListState, shared
 * between its scroll-shadow box and its lazy row.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences
import com.garnolio.kimichat.chat.ui.state.InputAreaIn
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.data.config.getOptions
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.BoxWithScrollShadow
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.request
import kimi.shared.generated.resources.type
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun WritingArea(
    model: ChatModel,
    writingPreferences: WritingPreferences,
    inputAreaIn: InputAreaIn,
    onWritingOpt: (ChatTaskEvent.WritingOpt.Opt) -> Unit,
) {
    // Read on every recomposition, so the rows follow whatever selected type and option results
    // the model holds at that moment.
    val state = model.chatTasksState.writingTaskState
    val selectedType = state.selectedType

    // Top padding and item spacing are both 12dp, so the two rows sit 12dp apart.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // 写作类型
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                text = stringResource(Res.string.type),
                style = KimiComposeTheme.typography.uiT2,
                color = KimiComposeTheme.colors.labelsSecondary,
            )
            val lazyListState = rememberLazyListState()
            // weight(1f) gives the box only the width left after the label, so long lists scroll
            // inside it instead of pushing the label off screen.
            BoxWithScrollShadow(
                modifier = Modifier.weight(1f),
                state = lazyListState
            ) {
                // The same lazyListState goes to the shadow box and the row, which lets the shadow
                // follow the row's actual scroll position.
                WritingTypeLazyRow(
                    writingPreferences = writingPreferences,
                    selectedType = selectedType,
                    state = lazyListState,
                    onOptSelect = onWritingOpt
                )
            }
        }

        // 写作请求
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                text = stringResource(Res.string.request),
                style = KimiComposeTheme.typography.uiT2,
                color = KimiComposeTheme.colors.labelsSecondary
            )
            // The options depend on the selected type, so picking a new type rebuilds this row.
            val optList = writingPreferences.getOptions(selectedType)
            // This state is remembered without a key, so it is not reset when the selected type
            // changes and the option list is swapped.
            val lazyListState = rememberLazyListState()
            BoxWithScrollShadow(modifier = Modifier.weight(1f), state = lazyListState) {
                // The menu callback's (option, value) pair is wrapped into a SelectOption event
                // before it reaches onWritingOpt.
                WritingRequestLazyRow(
                    optList = optList,
                    optionsResult = state.optionsResult,
                    state = lazyListState,
                    onOptSelect = { option, result ->
                        onWritingOpt(ChatTaskEvent.WritingOpt.Opt.SelectOption(option, result))
                    })
            }
        }
    }
}

// One menu per option of the selected type; each shows the value chosen for it, or the option's
// name while none is chosen.
@Composable
private fun WritingRequestLazyRow(
    optList: List<WritingPreferences.Option>,
    optionsResult: List<Pair<WritingPreferences.Option, String>>,
    state: LazyListState,
    onOptSelect: (WritingPreferences.Option, String) -> Unit,
) {
    // For each option, the chosen value is the first pair in optionsResult whose option equals it.
    // With no match it becomes an empty string, which MenuBox receives as selectedItem.
    LazyRow(
        verticalAlignment = Alignment.CenterVertically,
        state = state,
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(start = 12.dp),
    ) {
        // Keys must be unique within the row, because LazyRow throws on duplicate keys, so no two
        // options may share a name.
        items(optList, key = { it.name }) { option ->
            MenuBox(
                selectedItem = optionsResult.firstOrNull { it.first == option }?.second.orEmpty(),
                defaultTitle = option.name,
                items = option.items,
                onItemSelected = { onOptSelect(option, it) },
            )
        }
    }
}

/**
 * One item per type in writingPreferences.types. The item whose type equals selectedType is marked
 * selected, and a tap asks for that type through a SelectType event.
 */
@Composable
private fun WritingTypeLazyRow(
    writingPreferences: WritingPreferences,
    selectedType: WritingPreferences.Type,
    state: LazyListState,
    onOptSelect: (ChatTaskEvent.WritingOpt.Opt) -> Unit,
) {
    // Start padding equals the display cutout's start inset for the current layout direction, so
    // the first chip clears a side cutout. It is 0dp when there is no cutout, unlike the fixed
    // 12dp on the request row.
    LazyRow(
        verticalAlignment = Alignment.CenterVertically,
        state = state,
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(start = WindowInsets.displayCutout.asPaddingValues().calculateStartPadding(LocalLayoutDirection.current)),
    ) {
        // Keys are type names, so under the same LazyRow rule no two types may share a name.
        items(writingPreferences.types, key = { it.name }) {
            WritingTypeItem(
                type = it,
                selected = selectedType == it,
            ) {
                // The event is sent even when the tapped type is already selected, and no check is
                // made here.
                onOptSelect(ChatTaskEvent.WritingOpt.Opt.SelectType(it))
            }
        }
    }
}
