/*
 * Renders the search-history section: a header row with a title and mode-dependent actions,
 * followed by a wrapping list of past queries. The header shows a trash icon or "delete
 * all"/"complete" actions, depending on the model's delete-mode flag. Every action is only passed
 * up through the caller's callbacks. The list is limited to two rows until the user taps an expand
 * indicator. Each query is drawn by ChatSearchHistoryItem, which receives the same model and the
 * per-item delete and click callbacks.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.arrow_down
import kimi.composeapp.generated.resources.complete
import kimi.composeapp.generated.resources.delete_all
import kimi.composeapp.generated.resources.search_history
import kimi.composeapp.generated.resources.trash01
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Search-history header with its delete or complete actions and the wrapping list of past queries.
@Composable
private fun ChatSearchHistory(
    model: ChatSearchModel,
    historyList: List<String>,
    onDeleteSearchHistory: (String) -> Unit,
    onDeleteAllSearchHistory: () -> Unit,
    onStartDelete: () -> Unit,
    onFinishDelete: () -> Unit,
    onClickSearchHistory: (String) -> Unit
) {
    // Remembered so the expanded state survives recomposition. It starts at two visible rows, and
    // nothing here lowers it again once the expand indicator raises it to Int.MAX_VALUE.
    var maxLines = remember { mutableIntStateOf(2) }
    // The opt-in is needed because FlowRow's maxLines and FlowRowOverflow parameters belong to the
    // experimental layout API.
    @OptIn(ExperimentalLayoutApi::class)
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                text = stringResource(Res.string.search_history),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textCaption,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 22.sp
                )
            )

            // This weighted spacer takes all leftover width, keeping the title at the start and
            // pushing the actions to the trailing edge.
            Spacer(modifier = Modifier.weight(1f))

            // Outside delete mode, only the trash icon appears, wired to onStartDelete; inside it,
            // two text actions replace the icon. This function never writes the flag, so switching
            // modes depends on what the callbacks do to the model.
            if (model.inDeleteSearchHistoryMode.value.not()) {
                Icon(
                    painter = painterResource(Res.drawable.trash01),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp)
                        .roundRippleClickable(onClick = onStartDelete, isCircle = true),
                    tint = KimiComposeTheme.colors.iconInvert
                )
            } else {
                // The padding before the clickable sits outside the ripple, while the padding
                // after it enlarges the tappable area around the text.
                KimiText(
                    text = stringResource(Res.string.delete_all),
                    modifier = Modifier.padding(vertical = 3.dp)
                        .roundRippleClickable(onClick = onDeleteAllSearchHistory, isCircle = false)
                        .padding(3.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textCaption,
                        fontSize = 14.sp
                    )
                )
                // The 16dp start padding separates this action from "delete all", and brand
                // coloring sets it apart as the finishing action.
                KimiText(
                    text = stringResource(Res.string.complete),
                    modifier = Modifier.padding(start = 16.dp).padding(vertical = 3.dp)
                        .roundRippleClickable(onClick = onFinishDelete, isCircle = false)
                        .padding(3.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textBrand,
                        fontSize = 14.sp
                    )
                )
            }
        }
        // Chips wrap with 12dp horizontal and 10dp vertical gaps. With maxLines at 2, entries that
        // would start a third row are hidden, and the expand indicator is placed instead.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            maxLines = maxLines.value,
            overflow = FlowRowOverflow.expandIndicator {
                // The indicator is a 36dp-tall bordered box with a down arrow. Tapping it sets
                // maxLines to Int.MAX_VALUE, so a history that wraps to five rows then shows all
                // five.
                Box(
                    modifier = Modifier
                        .border(0.6.dp, KimiComposeTheme.colors.borderNormal, shape = RoundedCornerShape(12.dp))
                        .height(36.dp)
                        .roundRippleClickable(
                            onClick = { maxLines.value = Int.MAX_VALUE },
                            isCircle = false,
                            cornerRadius = 12.dp
                        )
                        .padding(horizontal = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.arrow_down),
                        contentDescription = "",
                        modifier = Modifier.size(16.dp),
                        tint = KimiComposeTheme.colors.iconInvert
                    )
                }
            }
        ) {
            // Entries render in list order, so duplicate strings appear twice; an empty list
            // leaves only the header row.
            historyList.forEach { item ->
                ChatSearchHistoryItem(model, item, onDeleteSearchHistory, onClickSearchHistory)
            }
        }
    }
}
