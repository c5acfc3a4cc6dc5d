package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponseItem
import com.garnolio.kimichat.community.highlight
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.clickMask
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.no_search_result
import kimi.shared.generated.resources.search
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun SearchQueryList(
    queries: List<SuggestSearchQueryResponseItem>,
    onClick: (SuggestSearchQueryResponseItem) -> Unit = {},
) {
    // An empty list shows the no-result message instead of an empty LazyColumn.
    if (queries.isEmpty()) {
        EmptyResultItem()
    } else {
        LazyColumn(modifier = Modifier.padding(top = 10.dp).fillMaxWidth()) {
            items(queries) { query ->
                SearchQueryItem(query, onClick)
            }
        }
    }
}

@Composable
fun EmptyResultItem() {
    // The 96 dp padding applies on every side, which narrows the single-line width before the
    // ellipsis cuts in.
    KimiText(
        stringResource(Res.string.no_search_result),
        Modifier.fillMaxWidth().padding(96.dp),
        textAlign = TextAlign.Center,
        color = KimiComposeTheme.colors.labelsTertiary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = KimiComposeTheme.typography.uiT2
    )
}

@Composable
fun SearchQueryItem(
    query: SuggestSearchQueryResponseItem,
    onClick: (SuggestSearchQueryResponseItem) -> Unit = {},
) {
    // clickMask comes before padding, so the tap area covers the 16/10 dp padding as well as the
    // content, and the 44 dp minimum height holds even for a short row.
    Row(modifier = Modifier.fillMaxWidth().heightIn(min = 44.dp)
        .clickMask(onClick = { onClick(query) })
        .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(Res.drawable.search),
            "",
            modifier = Modifier.padding(end = 8.dp).size(20.dp),
            tint = KimiComposeTheme.colors.labelsQuaternary
        )
        // The suggestion text is drawn on one line and cut with an ellipsis. query.highlights is
        // passed to highlight with the labelsTertiary colour, while the text colour is
        // labelsPrimary.
        KimiText(
            text = query.suggestedQuery.highlight(
                query.highlights,
                KimiComposeTheme.colors.labelsTertiary
            ), maxLines = 1, overflow = TextOverflow.Ellipsis,
            style = KimiComposeTheme.typography.uiT2,
            color = KimiComposeTheme.colors.labelsPrimary
        )
    }
}
