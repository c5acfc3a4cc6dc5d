/*
 * Shows a drag-to-close sheet with the search results of one chat message. SearchDetailPage reads
 * model.searchDetailState, works out the list position of the result that matches state.target,
 * and hands everything to Content. Content scrolls to that position and lays out web result cards,
 * an image-cover card at position 2 when the search has covers, and a closing footer. Image covers
 * use a one-, two- or three-image layout chosen by count, and each image's context-menu callback
 * goes through imagesCoverDisplayOnClick. That function records tracking, stores an
 * ImagePreviewState under a new UUID in imagePreviewStateList and emits the matching route on the
 * event bus. Closing the sheet records tracking and writes the state back with show set to false.
 */
package com.garnolio.kimichat.search

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.chat.model.ImageSearch
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.SearchPlusItem
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.refs.ShowWebsiteVip
import com.garnolio.kimichat.chat.ui.refs.SearchReferenceWebLink
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.image.ui.InteractiveSubcomposeAsyncImage
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiSharedBounds
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check_all
import kimi.shared.generated.resources.icon_default_seach_list
import kimi.shared.generated.resources.image_result
import kimi.shared.generated.resources.right_b
import kimi.shared.generated.resources.the_end
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import java.util.UUID

@Composable
fun SearchDetailPage(model: ChatModel, drawerController: DrawerController) {

    // Every read and write in this composable goes through this snapshot of the detail state, so
    // onClose copies from it and keeps its items, target and message while changing only show.
    val state = model.searchDetailState
    val scrollState = rememberLazyListState()
    // The drag state is built from the current show flag and is given the same LazyListState the
    // result list uses. A drag must pass 300f before it counts as a close.
    val draggableState = rememberDraggableToCloseState(
        state.show, closeThreshold = 300f, scrollState = scrollState
    )

    // In onClose, stayTime is reported before stopTrackStayTime, so the stay time is sent before
    // tracking stops. The state write comes last and hides the sheet.
    DraggableToClose(state = draggableState,
        bgColor = KimiComposeTheme.colors.bgSecondary,
        onClose = {
            SearchTracker.searchSideBarClose(state.messageItem)
            SearchTracker.stayTime(state.messageItem)
            SearchTracker.stopTrackStayTime()
            model.searchDetailState = state.copy(show = false)
        }) {
        // The height is capped at the window height minus the top bar height and a further 20.dp.
        // The noRippleClickable call attaches an empty handler with no ripple to the whole content
        // column.
        Column(
            modifier = Modifier.heightIn(max = kimiWindowSize.heightDp - KimiTopBarHeight() - 20.dp)
                .noRippleClickable(false) {},
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val isCover = state.messageItem.imageSearch.covers.isNotEmpty()
            // The result is remembered per state object and cover flag. derivedStateOf recomputes
            // it only when the values it reads change.
            val index by remember(state, isCover) {
                derivedStateOf {
                    // The index of the first item whose msg.target equals state.target is turned
                    // into a LazyColumn position. If nothing matches, -1 becomes 0 and the list
                    // opens at the top. With covers, any match at 2 or later moves down one slot
                    // to skip the image card. For example, a match at 3 becomes 4, and a match at
                    // 1 stays 1.
                    state.items.indexOfFirst { it.msg.target == state.target }.run {
                        if (this == -1) 0
                        else if (this >= 2 && isCover) this + 1 else this
                    }
                }
            }
            Content(
                model = model,
                list = state.items,
                state = scrollState,
                search = state.messageItem.imageSearch,
                targetIndex = index,
                item = state.messageItem,
                controller = drawerController
            )
        }
    }
}

/**
 * 列表内容
 * 搜索结果详情内容
 */
@Composable
private fun Content(
    model: ChatModel,
    list: List<SearchPlusItem>,
    state: LazyListState,
    search: ImageSearch,
    item: MessageItem,
    targetIndex: Int = 0,
    controller: DrawerController
) {
    // Keyed only on targetIndex, so the jump runs on first composition and again whenever the
    // target position changes. scrollToItem jumps there without animation.
    LaunchedEffect(targetIndex){
        state.scrollToItem(targetIndex)
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        state = state
    ) {
        // The two extra slots beyond the results are the image card and the footer. With three
        // results and covers, positions 0 and 1 show results 0 and 1, position 2 shows the image
        // card, position 3 shows result 2 and position 4 shows the footer.
        items(list.size + 2) { index ->
            // With covers the image card takes position 2; the footer comes last
            val hasImage = search.covers.isNotEmpty()
            // Past the image slot, each position maps one back to a result index. For example,
            // position 3 reads list[2] when covers exist.
            val webIndex = if (hasImage && index > 2) index - 1 else index
            when {
                hasImage && index == 2 -> ItemImage(model, search, controller)
                // The bound check keeps list access in range. The footer's own position fails it,
                // because its webIndex equals list.size.
                webIndex < list.size -> ItemWebPage(webIndex, item, list[webIndex])
                index == list.size + 1 -> Footer()
            }
        }
    }
}

/**
 * 内容列表
 */
@Composable
internal fun ItemWebPage(i: Int, item: MessageItem, searchItem: SearchPlusItem) {
    // Unpacks the fields of searchItem.msg into the private overload below. The slogan is trimmed
    // before it reaches the trusted-site badge.
    val icon = searchItem.msg.icon
    val siteName = searchItem.msg.siteName
    val url = searchItem.msg.url
    val date = searchItem.msg.date
    val snippet = searchItem.msg.snippet
    ItemWebPage(
        i, item, searchItem, searchItem.msg.isTrustedSite, searchItem.msg.slogan.trim(), icon, siteName, url, date, snippet
    )
}

/**
 * 内容列表
 */
@Composable
private fun ItemWebPage(
    itemIndex: Int = 0,
    messageItem: MessageItem = MessageItem(),
    searchItem: SearchPlusItem,
    isTrustedSite: Boolean,
    slogan:String,
    icon: String = "",
    siteName: String = "抖音",
    url: String = "https://www.douyin.com...",
    date: String = "2016年9月21日",
    snippet: String = "泰国当地钓鱼爱好者娱乐使用。距曼谷市中心200千米左右，驾车3小时。 钓法：传统路亚钓法，需注意的是，端头子线换成钢丝防咬线钢丝防咬线...",
) {
    // The wrapper above passes all ten arguments, so the sample defaults of this overload are not
    // used from this file. The whole card is one rounded, clickable surface with 12.dp padding
    // inside.
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(color = KimiComposeTheme.colors.bgTertiary, shape = RoundedCornerShape(16.dp))
            .roundRippleClickable(KimiComposeTheme.colors.fillsF2, 16.dp) {
                // itemIndex is the index in the result list, not the LazyColumn position. The
                // image card never shifts it.
                openSearchWebPage(messageItem, itemIndex, url)
            }
            .padding(
                vertical = 12.dp,
                horizontal = 12.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header shows the site logo, then the name, then the trusted badge when the site is
        // trusted, with the date pushed to the far end. The logo uses the default search icon as
        // placeholder, error and fallback, so a blank or failing icon URL still draws a 16.dp
        // circle.
        Row(
            modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
        ) {
            // logo
            AsyncImage(
                model = icon,
                contentDescription = "",
                modifier = Modifier.padding(end = 4.dp).size(16.dp).clip(CircleShape)
                    .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape),
                placeholder = painterResource(Res.drawable.icon_default_seach_list),
                error = painterResource(Res.drawable.icon_default_seach_list),
                fallback = painterResource(Res.drawable.icon_default_seach_list),
                contentScale = ContentScale.Crop,
            )
            // The name row sits in a full-width column and has a minimum height of 20.dp, so rows
            // with and without the badge line up.
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier.fillMaxWidth().heightIn(min = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    //title
                    KimiText(
                        text = siteName,
                        color = KimiComposeTheme.colors.labelsPrimary,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        style = KdcTextStyles.uiB2
                    )


                    // vip
                    val coroutineScope = rememberCoroutineScope()
                    // The tooltip state and coroutine scope are created on every composition,
                    // whether or not the badge is shown. Only ShowWebsiteVip uses them.
                    val state = rememberTooltipState(isPersistent = true)
                    if (isTrustedSite){
                        ShowWebsiteVip(state, slogan, coroutineScope)
                    }
                    // The weighted spacer takes the free width and pushes the date to the end of
                    // the row. The site name does not wrap and is cut with an ellipsis.
                    Spacer(modifier = Modifier.weight(1f))
                    //date
                    KimiText(
                        text = date,
                        color = KimiComposeTheme.colors.labelsQuaternary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = KdcTextStyles.uiB2
                    )
                }
            }

        }
        Spacer(modifier = Modifier.height(8.dp))
        // The title line gets the item's isPdf flag along with the title text.
        SearchReferenceWebLink(searchItem.msg.title, searchItem.msg.isPdf)
        // The spacer sits inside the check, so an empty snippet leaves no gap under the title. A
        // non-empty snippet is cut off after three lines.
        if (snippet.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            //摘要
            KimiText(
                text = snippet,
                color = KimiComposeTheme.colors.labelsSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = KdcTextStyles.uiB2
            )
        }
    }

}

/**
 * 图片列表卡片
 */
@Composable
internal fun ItemImage(model: ChatModel, imageSearch: ImageSearch = ImageSearch(), controller: DrawerController) {
    // Clicking anywhere on the card opens the image search through openImageSearch, no matter
    // which cover is shown. The header row holds the result label on the left and the view-all
    // text with its arrow icon on the right.
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().background(
            color = KimiComposeTheme.colors.bgTertiary,
            shape = RoundedCornerShape(16.dp),
        ).roundRippleClickable(KimiComposeTheme.colors.fillsF2, 16.dp) {
            openImageSearch(model, imageSearch)
        }.padding(
            vertical = 12.dp,
            horizontal = 12.dp
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 图片结果 查看全部
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                text = stringResource(Res.string.image_result),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KdcTextStyles.uiB2Emphasized
            )
            // The weighted spacer pushes the view-all group to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                KimiText(
                    text = stringResource(Res.string.check_all),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KdcTextStyles.uiB2
                )
                Icon(
                    painter = painterResource(Res.drawable.right_b),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = KimiComposeTheme.colors.labelsQuaternary
                )

            }
        }
        //图片封面
        val coverSize = if (imageSearch.covers.size <= 3) {
            imageSearch.covers.size
        } else {
            3
        }
        // coverSize equals min(covers.size, 3). For example, five covers give 3 and two give 2, so
        // ImagesCoverDisplay never gets more than three URLs.
        Spacer(modifier = Modifier.height(8.dp))
        ImagesCoverDisplay(imageSearch.covers.take(coverSize), model)
    }


}


@Composable
fun ImagesCoverDisplay(list: List<String>, model: ChatModel) {
    // The media list is rebuilt only when the URL list changes. The same list is passed to every
    // image as its set of sources and is given to the preview on click.
    val mediaList = remember(list) {
        list.map { img ->
            MediaResult.fromImageUrl(img)
        }
    }
    // The layout depends on the count. An empty list, or one with more than three URLs, draws
    // nothing.
    when (list.size) {
        1 -> {
            // A single cover fills the width at its own aspect ratio, with all four corners
            // rounded.
            SingleImage(
                list[0],
                mediaList,
                2.0473373f,
                RoundedCornerShape(12.dp)
            ) { url, offset ->
                imagesCoverDisplayOnClick(model, mediaList, url, offset.packedValue)
            }
        }

        2 -> {
            // The Offset from the callback is packed into a Long before it reaches
            // imagesCoverDisplayOnClick.
            TwoImageDisplay(list, mediaList, 1.0177515f) { url, offset ->
                imagesCoverDisplayOnClick(model, mediaList, url, offset.packedValue)
            }
        }
        3 -> {
            // The first ratio is used for the left image. The second is used for the two stacked
            // images on the right.
            ThirdImageDisplay(list, mediaList, 1.0177515f, 2.0598803f) { url, offset ->
                imagesCoverDisplayOnClick(model, mediaList, url, offset.packedValue)
            }
        }
        else -> {
        }
    }

}

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun SingleImage(
    url: String,
    list: List<MediaResult>,
    imageSquareR: Float,
    shape: RoundedCornerShape,
    function: (String, Offset) -> Unit
) {
    // The image fills the width, and its height comes from aspectRatio with
    // matchHeightConstraintsFirst set to false. It is clipped to the given shape and filled with
    // fillsF1 while it loads. The shared-bounds key joins the URL with a page suffix; the same
    // suffix is passed as fromId in imagesCoverDisplayOnClick. The context-menu offset is passed
    // back together with this image's URL.
    InteractiveSubcomposeAsyncImage(
        url = url,
        previewUriKey = MediaResult.getPreviewUriKey(url),
        mediaResult = MediaResult.fromImageUrl(url),
        sourceUrls = list,
        modifier = Modifier.fillMaxWidth().aspectRatio(imageSquareR, false).clip(shape)
            .kimiSharedBounds(
                "image-$url-search_detail_page",
                fadeIn(),
                fadeOut(),
                SharedTransitionScope.ResizeMode.ScaleToBounds()
            )
            .background(KimiComposeTheme.colors.fillsF1),
        imagePrefix = "msh_search_content",
        previewParam = "",
        imageContextMenu = { offset ->
            function(url, offset)
        },
        loading = {},
    )
}

@Composable
fun TwoImageDisplay(list: List<String>, mediaList: List<MediaResult>, imageSquareR: Float, function: (String, Offset) -> Unit,) {
    // The gap and corner radius are shared by both halves.
    val spacer = 2.dp
    val radius = 12.dp
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only the outer corners are rounded, so the two images with the 2.dp gap look like
            // one rounded block.
            SingleImage(list[0], mediaList, imageSquareR, RoundedCornerShape(topStart = radius, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = radius), function)
        }


        Spacer(modifier = Modifier.width(spacer))


        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // The right image rounds only its top-end and bottom-end corners, which mirrors the
            // left one.
            SingleImage(list[1], mediaList, imageSquareR, RoundedCornerShape(topStart = 0.dp, topEnd = radius, bottomEnd = radius, bottomStart = 0.dp), function)
        }
    }
}

@Composable
fun ThirdImageDisplay(list: List<String>, mediaList: List<MediaResult>, imageSquareR: Float, imageSquareR0: Float, function: (String, Offset) -> Unit) {
    val spacer = 2.dp
    val radius = 12.dp
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        // Both columns have weight 1f, so the left image and the right stack get equal widths.
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            SingleImage(list[0], mediaList, imageSquareR, RoundedCornerShape(topStart = radius, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = radius), function)
        }


        Spacer(modifier = Modifier.width(spacer))


        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    // The upper right image rounds only the top-end corner.
                    SingleImage(list[1], mediaList, imageSquareR0, RoundedCornerShape(topStart = 0.dp, topEnd = radius, bottomEnd = 0.dp, bottomStart = 0.dp), function)
                }
                Spacer(modifier = Modifier.height(spacer))
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    // The lower right image rounds only the bottom-end corner. Together with the
                    // left image, this rounds all four outer corners of the group.
                    SingleImage(list[2], mediaList, imageSquareR0, RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = radius, bottomStart = 0.dp), function)
                }
            }

        }
    }
}

@Composable
internal fun Footer() {
    // The footer takes a fixed 68.dp of height plus 20.dp of padding below it, with its text
    // centred.
    Column(
        modifier = Modifier.padding(bottom = 20.dp).height(68.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        KimiText(
            text = stringResource(Res.string.the_end),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KdcTextStyles.uiB2
        )

    }
}

/**
 * Reads the message item from model.searchDetailState at call time, not from a captured copy.
 */
private fun imagesCoverDisplayOnClick(model: ChatModel, list: List<MediaResult>, url: String, packedOffset: Long) {
    SearchTracker.searchEnterPicDetail(
        model.searchDetailState.messageItem, "n2s_search"
    )
    SearchTracker.stayTime(model.searchDetailState.messageItem)
    // Each call makes a fresh random ID, so earlier previews in the map are never overwritten.
    val imagePreviewId = UUID.randomUUID().toString()
    // The route carries the new preview ID and the media ID built from the tapped URL.
    val imagePreviewRoute = ImagePreviewRoute(
        imagePreviewId,
        MediaResult.fromImageUrl(url).id
    )
    // The state holds the full cover list as the browsable set and the tapped image as the current
    // one. It is tagged with this page's fromId and preview parameters.
    val imagePreviewState = ImagePreviewState(
        true,
        false,
        list,
        MediaResult.fromImageUrl(url),
        imagePrefix = "msh_search_content",
        previewParam = "pic_tap_search_content",
        fromId = "search_detail_page"
    )
    // The state is put in the map before the emit, so it is already stored under its ID when the
    // route is sent.
    imagePreviewStateList[imagePreviewId] = imagePreviewState
    KimiEventBusCore.emit(
        ChatViewModel.imagePreviewClick, imagePreviewRoute
    )
}
