/*
 * Builds two pieces of the publish screen: a small tappable assistant tile, and a `LazyListScope`
 * extension that adds one horizontal row of topic chips. The tile logs an exposure event when it
 * is shown and a click event before it invokes its callback, both through `PublishTracker`. The
 * topic row starts with a fixed add-topic chip and then shows the model's recommended topics. The
 * row's list state is passed to `LazyListExposure`, whose callback maps visible indexes back to
 * recommended topics for logging. Each chip's click handler runs the caller's callback first and
 * then logs the click.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.track.CommunityTopicTracker
import com.garnolio.kimichat.community.track.PublishTracker
import com.garnolio.kimichat.community.ui.widget.TopicButton
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.publish_add_backgroud_bgm
import kimi.shared.generated.resources.publish_add_topic
import org.jetbrains.compose.resources.stringResource

@Composable
private fun AtBotItem(
    icon: String,
    name: String,
    onClick: () -> Unit
) {
    // Keyed on `Unit`, the effect logs exposure once each time the tile enters composition, not on
    // every recomposition. Its dispose block does nothing.
    DisposableEffect(Unit) {
        // 埋点：@AI助手按钮曝光
        PublishTracker.publishAtAssistantButtonView(KimiJsonObject().apply {
            putString("ai_assistant_name", name)
        })

        onDispose { }
    }

    // The fixed 60dp width bounds the tile, so a long name is cut to one ellipsized line under the
    // icon.
    Column(
        modifier = Modifier.width(60.dp).clickableWalk(viewClick = {
            // 埋点：@AI助手按钮点击
            PublishTracker.publishAtAssistantButtonClick(KimiJsonObject().apply {
                putString("ai_assistant_name", name)
            })
            onClick()
        }),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            modifier = Modifier.padding(top = 6.dp).size(32.dp),
            painter = rememberAsyncImagePainter(model = icon),
            contentDescription = name,
            tint = Color.Unspecified
        )
        VerticalSpace(2.dp)
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = name,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.titles.xSmallMedium,
            color = KimiComposeTheme.colors.labelsPrimary,
        )
    }
}

/**
 * Adds a single item that holds a whole `LazyRow`, so the topic strip takes one slot of the parent
 * list.
 */
private fun LazyListScope.topicItem(
    model: PublishViewModel.PublishModel,
    onAddTopicClick: () -> Unit,
    onHashtagItemSelected: (HashtagItem) -> Unit,
) {
    item {
        // The state is remembered inside the item so the row keeps its scroll position across
        // recompositions. The exposure helper also watches this same state.
        val listState = rememberLazyListState()
        LazyListExposure(listState) { index, _ ->
            // Index 0 is the add-topic button, so recommended topics start at 1
            if (index > 0) {
                // For example, row index 3 maps to `recommentTopicList[2]`. This depends on the
                // row having exactly one chip per list entry after the add chip.
                CommunityTopicTracker.publishHashtagButtonView(model.recommentTopicList[index - 1])
            }
        }

        LazyRow(state = listState) {
            item(key = "topicItem-add") {
                // This runs when the add chip enters composition. In a lazy row it can run again
                // after the chip scrolls out of view and back in.
                LaunchedEffect(Unit) {
                    // 埋点：话题item曝光
                    CommunityTopicTracker.publishHashtagButtonView(HashtagItem(name = "添加话题"))
                }

                val textString = stringResource(Res.string.publish_add_topic)
                val txtColor = KimiComposeTheme.colors.labelsPrimary
                val bgColor = KimiComposeTheme.colors.fillsF1
                // Keyed on `onAddTopicClick`, the same lambda instance is reused until the caller
                // passes a different callback.
                val clickCallback = remember(onAddTopicClick) {
                    {
                        onAddTopicClick()
                        // 埋点：话题item点击
                        CommunityTopicTracker.publishHashtagButtonClick(HashtagItem(name = "添加话题"))
                    }
                }
                TopicButton(textString, txtColor, bgColor, false, clickCallback)
            }

            // Keys combine position and id, so repeated ids still get distinct keys. For example,
            // id 7 at positions 0 and 1 gives `"0-7"` and `"1-7"`.
            itemsIndexed(
                model.recommentTopicList,
                key = { index, item -> "$index-${item.id}" }
            ) { _, item ->
                val textString = item.name
                val txtColor = KimiComposeTheme.colors.labelsPrimary
                val bgColor = KimiComposeTheme.colors.fillsF1
                val clickCallback = remember(onHashtagItemSelected) {
                    {
                        // The selection callback runs before the click is logged, matching the
                        // order used by the add chip.
                        onHashtagItemSelected(item)
                        // 埋点：话题item点击
                        CommunityTopicTracker.publishHashtagButtonClick(item)
                    }
                }
                TopicButton(textString, txtColor, bgColor, false, clickCallback)
            }
        }
    }
}
