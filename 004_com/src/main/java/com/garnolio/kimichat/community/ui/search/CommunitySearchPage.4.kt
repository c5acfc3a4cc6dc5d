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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.community.search.CommunitySearchViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.clickMask
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_search_hot_topic
import kimi.shared.generated.resources.icon_topic_tag
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
@Preview
fun HotHashTagList(
    searchViewModel: CommunitySearchViewModel,
    onClick: (HashtagItem) -> Unit = {},
) {
    val hotHashTags = searchViewModel.model.hotHashtags
    // With no hot hashtags, neither the title nor the list is drawn.
    if (hotHashTags.isNotEmpty()) {
        SearchTitle(stringResource(Res.string.community_search_hot_topic))
        LazyColumn(
            Modifier.fillMaxWidth(),
        ) {

            items(hotHashTags) {
                HotHashTag(it, onClick = onClick)
            }
        }
    }
}

@Composable
fun SearchTitle(text: String) {
    KimiText(
        text,
        modifier = Modifier
            .heightIn(min = 44.dp)
            .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 6.dp),
        color = KimiComposeTheme.colors.labelsPrimary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = KimiComposeTheme.typography.uiT2Emphasized
    )
}

@Composable
@Preview
fun HotHashTag(
    topic: HashtagItem,
    onClick: (HashtagItem) -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .clickMask { onClick(topic) }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(Res.drawable.icon_topic_tag),
            contentDescription = "image error",
            modifier = Modifier
                .padding(end = 4.dp)
                .size(16.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )

        KimiText(
            text = topic.name,
            color = KimiComposeTheme.colors.labelsPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiT2,
        )
    }
}
