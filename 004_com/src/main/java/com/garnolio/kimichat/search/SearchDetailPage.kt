/*
 * Renders a draggable bottom-sheet style page listing the web search results attached to a chat
 * message, with a title showing the result count and an end-of-list footer. SearchDetailPage reads
 * ChatModel.searchDetailState, works out which result matches the state's target keyword and
 * passes that index down so the shared LazyListState scrolls to it. The same list state drives
 * both the LazyColumn and the drag-to-close state. Each result row is built by ItemWebPage, which
 * uses SearchAvatar for the site icon. Dismissing the sheet goes through closeSearchDetail, which
 * reports tracking events and then writes back a hidden copy of the state.
 */
package com.garnolio.kimichat.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import com.garnolio.kimi.proto.kimi.chat.v1.SearchFileType
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.chat.extensions.publishDate
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.refs.SearchReferenceWebLink
import com.garnolio.kimichat.chat.ui.refs.ShowTextImageSloganItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.imageBuilder
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import com.garnolio.kimichat.ui.measuredTextWidth
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.search_website_list_vc_title
import kimi.shared.generated.resources.the_end
import org.jetbrains.compose.resources.stringResource

@Composable
fun SearchDetailPage(model: ChatModel) {
    val state = model.searchDetailState
        val detailListState = rememberLazyListState()
    // The drag state gets the same LazyListState as the result list below; the sheet's visibility
    // follows state.show and 300f is passed as the drag distance threshold.
    val dragState = rememberDraggableToCloseState(
        visible = state.show,
        dragToCloseThreshold = 300f,
        listState = detailListState,
    )
    // Remembered with state and model as keys, so the same close lambda is reused across
    // recompositions until either one changes.
    val closeAction = remember(state, model) { { closeSearchDetail(state, model) } }
    DraggableToClose(
        state = dragState,
        background = KimiComposeTheme.colors.bgSecondary,
        onDismissRequest = closeAction,
        content = {
            Column(modifier = Modifier.fillMaxHeight().noRippleClickable {}) {
                // Derived from state, so this only recomputes when items or target change. For
                // example, keywords [a, b, c] with target b give 1. A target that matches nothing,
                // or an empty list, falls back to 0, so the result is always a valid list index.
                val targetIndex by remember(state) {
                    derivedStateOf { (state.items.indexOfFirst { it.keyword == state.target }).takeIf { it != -1 } ?: 0 }
                }
                Title(state)
                SearchDetailContent(model, state.items, detailListState, state.messageItem, targetIndex)
            }
        })
}

@Composable
private fun Title(state: SearchDetailState) {
    val title = buildAnnotatedString {
        // The label and the count are styled separately in one annotated string: the label in the
        // primary colour, then the number of results in the tertiary colour.
        withStyle(SpanStyle(color = KimiComposeTheme.colors.labelsPrimary)) { append(stringResource(kimi.shared.generated.resources.Res.string.search_website_list_vc_title)) }
        withStyle(SpanStyle(color = KimiComposeTheme.colors.labelsTertiary)) { append(state.items.size.toString()) }
    }
    KimiText(
        text = title,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 12.dp),
        style = KimiComposeTheme.typography.uiT2Emphasized
    )

}

@Composable
private fun SearchDetailContent(
    model: ChatModel,
    list: List<SearchResultBase>,
    state: LazyListState,
    message: MessageItem,
    targetIndex: Int = 0
) {
    // Keyed on targetIndex, so the list jumps without animation each time the target changes, not
    // on every recomposition. Index 0 is always valid because the footer item exists even when the
    // list is empty.
    LaunchedEffect(targetIndex) {
        state.scrollToItem(targetIndex)
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        state = state,
    ) {
        itemsIndexed(list) { index, item ->
            val itemContent = remember(list, message) { SearchResultItemContent(list, list, message) }
            itemContent(this, index)
        }
        // The footer comes after all result rows, at index list.size.
        item {
            Footer()
        }
    }
}

@Composable
fun ItemWebPage(modifier: Modifier, item: SearchResultBase) {
    // Pulls every display field from the result and passes all of them explicitly. The defaults on
    // the private overload therefore never apply through this entry point.
    ItemWebPage(
        modifier,
        item,
        item.iconUrl,
        item.siteName,
        item.publishDate(),
        item.snippet
    )
}

@Composable
private fun ItemWebPage(
    modifier: Modifier,
    item: SearchResultBase,
    iconUrl: String = "",
    siteName: String = "抖音",
    publishDate: String = "2016年9月21日",
    content: String = "泰国当地钓鱼爱好者娱乐使用。距曼谷市中心200千米左右，驾车3小时。 钓法：传统路亚钓法，需注意的是，端头子线换成钢丝防咬线钢丝防咬线..."
) {
    Column(modifier = modifier) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            SearchAvatar(iconUrl)
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    KimiText(
                        text = siteName,
                        color = KimiComposeTheme.colors.labelsPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = KimiComposeTheme.typography.uiB2
                    )
                    ShowTextImageSloganItem(item.siteQuality)
                    Spacer(modifier = Modifier.weight(1f))
                    // The extra 8.dp matches the start padding on the date text, so the check
                    // below compares the full footprint. For example, a 70dp date needs 78dp; with
                    // 60dp left after the site name and slogan, the date is hidden.
                    val dateWidth = measuredTextWidth(
                        publishDate,
                        KimiComposeTheme.typography.uiB2
                    ).toDp() + 8.dp
                    // Because the weighted Spacer is measured after the unweighted children, this
                    // box's maxWidth is whatever width the site name and slogan leave free.
                    BoxWithConstraints(
                        modifier = Modifier.wrapContentWidth(),
                    ) {
                        // Show the publish date only when it fits in the remaining width
                        if (maxWidth >= dateWidth) {
                            KimiText(
                                text = publishDate,
                                color = KimiComposeTheme.colors.labelsQuaternary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                modifier = Modifier.padding(start = 8.dp),
                                style = KimiComposeTheme.typography.uiB2
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                // The link is marked as a PDF only for SEARCH_FILE_TYPE_PDF; every other file type
                // is shown as a plain link.
                SearchReferenceWebLink(
                    title = item.title,
                    isPdf = item.fileType == SearchFileType.SEARCH_FILE_TYPE_PDF
                )
                // An empty snippet drops both the spacer and the text, so the row ends directly
                // after the link.
                if (content.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    KimiText(
                        text = content,
                        color = KimiComposeTheme.colors.labelsSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = KimiComposeTheme.typography.uiB2
                    )
                }
            }
        }
    }
}

@Composable
fun SearchAvatar(iconUrl: String) {
    // Loading and error show the same filled placeholder, so a broken icon URL looks identical to
    // one that is still loading.
    SubcomposeAsyncImage(
        model = imageBuilder.data(iconUrl).build(),
        contentDescription = "",
        loading = {
            Box(modifier = Modifier.fillMaxSize().background(KimiComposeTheme.colors.separatorsS1))
        },
        error = {
            Box(modifier = Modifier.fillMaxSize().background(KimiComposeTheme.colors.separatorsS1))
        },
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .padding(end = 4.dp)
            .size(16.dp)
            .clip(androidx.compose.foundation.shape.CircleShape)
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
    )
}

@Composable
internal fun Footer() {
    // The fixed 68dp height plus 20dp bottom padding gives the last list item a constant size,
    // with the text centred in it.
    Column(
        modifier = Modifier
            .padding(bottom = 20.dp)
            .height(68.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiText(
            text = stringResource(kimi.shared.generated.resources.Res.string.the_end),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiB2
        )
    }
}

private fun closeSearchDetail(state: SearchDetailState, model: ChatModel) {
    // The tracker calls run before the state is hidden, and stayTime is reported before
    // stopTrackStayTime is called. All of them read messageItem from the state being closed.
    SearchTracker.searchSideBarClose(state.messageItem)
    SearchTracker.stayTime(state.messageItem)
    SearchTracker.stopTrackStayTime()
    // Writes back a copy in which only show changes, so messageItem, items and target carry over.
    // SearchDetailPage reads the new value through model.searchDetailState.
    model.searchDetailState = state.copy(show = false)
}
