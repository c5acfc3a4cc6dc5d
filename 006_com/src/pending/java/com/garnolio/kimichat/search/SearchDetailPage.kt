/*
 * Shows a full-screen panel that slides in from the right, listing the web pages behind one chat
 * answer, an optional block of image results, and a closing footer. SearchDetailPage reads
 * ChatModel.searchDetailState, works out which row to scroll to, and hands the items to Content,
 * which lays out the rows of a LazyColumn. Closing, by the back gesture or the title bar, goes
 * through onClose, which logs tracking events and writes the state back with show set to false.
 * Image taps write ChatModel.imagePreviewState to open a preview, and page taps open the browser.
 */
package com.garnolio.kimichat.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiTitleBar
import com.garnolio.kimichat.chat.model.ImageSearch
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.SearchPlusItem
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.image.ui.InteractiveAsyncImage
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_arrow_right
import kimi.composeapp.generated.resources.icon_default_seach_list
import kimi.composeapp.generated.resources.icon_image_placeholder
import kimi.composeapp.generated.resources.icon_image_placeholder_error
import kotlin.math.min
import org.jetbrains.compose.resources.painterResource

/**
 * Visibility is driven only by searchDetailState.show, and the state's items, messageItem and
 * target are read again on every recomposition.
 */
@Composable
fun SearchDetailPage(
    model: ChatModel,
    drawerController: DrawerController
) {
    val config = model.searchDetailState.value
    val show = config.show
    AnimatedVisibility(
        visible = show,
        enter = slideInHorizontally { it },
        exit = slideOutHorizontally { it },
        label = "search_detail_page_anim"
    ) {
        // Registered inside the animated content, so the back gesture is handled only while the
        // page is composed, that is while shown or sliding out.
        BackHandler {
            onClose(config, model)
        }

        // The empty no-ripple click handler makes the page itself consume taps on its blank areas.
        Column(
            Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.mainSurface)
                .statusBarsPadding()
                .navigationBarsPadding()
                .noRippleClickable { },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title carries the number of items, and its back arrow closes the page the same
            // way as the back gesture.
            Title("${config.items.size} 个网页") {
                onClose(config, model)
            }
            // Keyed on config, so a new state recomputes hasImages and the chosen row even while
            // the page stays shown.
            val tartet = remember(config) {
                val hasImages = config.messageItem.imageSearch.covers.isNotEmpty()
                derivedStateOf {
                    // Example: the target matches the item at position 3 and covers are present,
                    // so k becomes 4, the LazyColumn row that shows list[3]. No match falls back
                    // to row 0, and positions 0 and 1 map to themselves.
                    var k = config.items.indexOfFirst { it.msg.target == config.target }
                    if (k == -1) {
                        k = 0
                    } else if (k >= 2 && hasImages) {
                        // the image block sits at index 2 and shifts later pages down by one
                        k += 1
                    }
                    k
                }
            }

            Content(
                model,
                list = config.items,
                search = config.messageItem.imageSearch,
                item = config.messageItem,
                targetIndex = tartet.value,
                controller = drawerController,
            )
        }
    }
}

/**
 * Tracking calls run first, with stay time recorded before stopTrackStayTime. The state is then
 * replaced by a copy with show false, which starts the slide-out while keeping the items, so the
 * leaving content still has its data.
 */
private fun onClose(
    config: SearchDetailState,
    model: ChatModel,
) {
    SearchTracker.searchSideBarClose(config.messageItem)
    SearchTracker.stayTime(config.messageItem)
    SearchTracker.stopTrackStayTime()
    val newConfig = config.copy(show = false)
    model.searchDetailState.value = newConfig
}

/**
 * Thin wrapper around KimiTitleBar that adds 16dp side padding and routes the back action to
 * onClick.
 */
@Composable
private fun Title(title: String = "全部10篇网页", onClick: () -> Unit = {}) {
    KimiTitleBar(
        Modifier.padding(start = 16.dp, end = 16.dp),
        title,
        onBack = { onClick() }
    )
}

/**
 * Builds list.size + 2 rows. Rows 0 and 1 hold the first two pages, row 2 the image block, later
 * rows hold list[index - 1], and the last row holds the footer. With fewer than two pages the
 * image block takes row list.size instead, so one page gives the rows page 0, images, footer.
 */
@Composable
private fun Content(
    model: ChatModel,
    list: List<SearchPlusItem>,
    search: ImageSearch,
    item: MessageItem,
    targetIndex: Int = 0,
    controller: DrawerController,
) {
    val listState = rememberLazyListState()
    // Runs on first composition and whenever targetIndex changes, jumping without animation to the
    // row computed by the caller.
    LaunchedEffect(targetIndex) {
        listState.scrollToItem(targetIndex)
    }
    LazyColumn(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        listState
    ) {
        items(list.size + 2) { index ->
            DisposableEffect(index) {
                SearchTracker.searchN2sSearchShow(item, index + 1,
                    "n2s_search")
                onDispose {

                }
            }
            if (index == 0) {
                Spacer(Modifier.height(16.dp))
            }
            // Set when the image block's row has no covers, so that row renders nothing and also
            // gets no trailing gap.
            var hiddenSpace = false
            if (index < 2 && index < list.size) {
                ItemWebPage(index, item, list[index])
            }
            // && binds before ||, so this picks row 2 when there are at least two pages and row
            // list.size otherwise.
            if (list.size >= 2 && index == 2 || (list.size < 2 && index == list.size)) {
                if (search.covers.isNotEmpty())
                    ItemImage(
                        model,
                        search,
                        controller = controller
                    )
                else {
                    hiddenSpace = true
                }
            }
            // Rows after the image block are shifted by one, so row 3 shows list[2]. The bound
            // stops at the last page and leaves row list.size + 1 for the footer.
            if (index > 2 && (index - 1) < list.size) {
                ItemWebPage(index, item, list[index - 1])
            }
            // Every row except the footer row gets an 8dp gap after it, unless the image row was
            // left empty.
            if (index < list.size + 1 && !hiddenSpace) {
                Spacer(Modifier.height(8.dp))
            }

            if (index == list.size + 1) {
                Footer()
            }
        }
    }
}


/**
 * Unpacks the item's msg fields into the card overload below. Index is the LazyColumn row, not the
 * position in the list.
 */
@Composable
private fun ItemWebPage(
    index: Int,
    item: MessageItem,
    searchItem: SearchPlusItem
) {
    ItemWebPage(
        index,
        item,
        searchItem.msg.icon,
        searchItem.msg.siteName,
        searchItem.msg.title,
        searchItem.msg.url,
        searchItem.msg.date,
        searchItem.msg.snippet
    )
}

/**
 * One page card: an icon with the site name and date on the header line, then a one-line title and
 * a snippet of up to three lines. Tapping the card logs the turn with a 1-based position and the
 * url, then opens the url in the browser.
 */
@Composable
private fun ItemWebPage(
    index: Int = 0,
    item: MessageItem = MessageItem(),
    icon: String = "",
    siteName: String = "抖音",
    title: String = "泰国超级钓鱼场",
    url: String = "https://www.douyin.com...",
    date: String = "2016年9月21日",
    snippet: String = "泰国当地钓鱼爱好者娱乐使用。距曼谷市中心200千米左右，驾车3小时。 钓法：传统路亚法，需注意的是，端头子线换成钢丝防咬线钢丝防咬线..."
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(
                KimiComposeTheme.colors.bubbleSurface,
                RoundedCornerShape(16.dp)
            )
            .padding(12.dp)
            .noRippleClickable {
                SearchTracker.searchN2sSearchTurn(item, index + 1, reportableOrigin = "n2s_search", ext = AdditionMapUrl(url))
                LaunchBrowser(url)
            }
    ) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val size = 28.dp
            // The site icon is cropped to a 28dp circle, and the default list icon stands in while
            // loading, on error, and when the model is null.
            AsyncImage(
                model = icon,
                contentDescription = "search link",
                Modifier
                    .padding(end = 8.dp)
                    .size(size)
                    .clip(CircleShape)
                    .border(0.6f.dp, KimiComposeTheme.colors.borderAvatarStroke, CircleShape),
                placeholder = painterResource(Res.drawable.icon_default_seach_list),
                error = painterResource(Res.drawable.icon_default_seach_list),
                fallback = painterResource(Res.drawable.icon_default_seach_list),
                contentScale = ContentScale.Crop
            )
            Column(
                Modifier
                    .fillMaxWidth()
            ) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .heightIn(min = 22.dp)
                ) {
                    val name = siteName
                    // The 90dp end padding keeps the one-line, ellipsized site name from running
                    // under the date, which is aligned to the end of the same box.
                    KimiText(
                        name,
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(end = 90.dp),
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textInvert,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(600)
                        )
                    )
                    val date = date
                    KimiText(
                        date,
                        modifier = Modifier
                            .align(Alignment.CenterEnd),
                        maxLines = 1,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400)
                        )
                    )
                }
            }
        }

        Spacer(Modifier.height(12.dp))

        //描述
        val t = title
        // The title stays on one line and ends in an ellipsis when it is too long.
        KimiText(
            t,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            style = TextStyle(
                color = KimiComposeTheme.colors.textBrand,
                fontSize = 18.sp,
                fontWeight = FontWeight(600),
                lineHeight = 26.sp
            ),
        )
        Spacer(Modifier.height(8.dp))
        val text2 = snippet
        KimiText(
            text2,
            overflow = TextOverflow.Ellipsis,
            style = TextStyle(
                color = KimiComposeTheme.colors.textInvert,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 22.sp
            ),
            maxLines = 3
        )
    }
}

/**
 * Image result card: a grid of covers sized to the width left by any open side bar, followed by a
 * row that opens more images through the handler from searchImageClick.
 */
@Composable
private fun ItemImage(
    model: ChatModel,
    search: ImageSearch = ImageSearch(),
    controller: DrawerController,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                KimiComposeTheme.colors.bubbleSurface,
                RoundedCornerShape(16.dp)
            )
            .padding(12.dp)
    ) {
        KimiText(
            "图片",
            style = TextStyle(
                color = KimiComposeTheme.colors.textInvert,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                lineHeight = 22.sp
            ),
        )

        val wh = getKimiWindowSize()
        val sideBarOpen = controller.isSideBarOpen()
        val hasSideBar = controller.hasSideBar()
        // width left for the page once an open side bar has taken its share
        val rememberedRecomposeScope = remember(sideBarOpen, hasSideBar) {
            derivedStateOf {
                // The side bar's share is 30% of the window width capped at WidgetWidthSize.SMALL,
                // and the remainder never goes below zero. The remember keys rebuild this lambda
                // when the side bar opens, closes, appears or goes away.
                if (controller.isSideBarOpen() && controller.hasSideBar()) {
                    val windowW = wh.widthDp
                    val maxSideBarSize = WidgetWidthSize.SMALL
                    val sideBarSize = (windowW * 0.3f).coerceIn(0.dp, maxSideBarSize)
                    (windowW - sideBarSize).coerceAtLeast(0.dp)
                } else {
                    wh.widthDp
                }
            }
        }
        // These are remembered without keys, so columns, cover limit and spacing are fixed per
        // device type: 2, 4 and 8 on other platforms, and 3, 6 and 20 on desktop.
        val columns = remember {
            if (isDesktop()) 3 else 2
        }
        val maxCoverCount = remember {
            if (isDesktop()) 6 else 4
        }
        val spacing = remember {
            if (isDesktop()) 20 else 8
        }
        // Subtracts 16 and 12 per column plus 8 from the available width, then divides by the
        // number of columns. For example, 400dp on a phone gives (400 - 32 - 24 - 8) / 2 = 168.
        val itemWidth = with(rememberedRecomposeScope.value) {
            (value - 16 * columns - 12 * columns - 8) / columns
        }
        // Tiles keep a 156:118 shape, so a tile 168 wide is about 127.1 high.
        val itemHeight = itemWidth * 118f / 156f

        // With fewer covers than the limit, at most half the limit is shown in one row. On a
        // phone, 3 covers show 2, while 5 covers reach the limit and show 4 in two rows.
        val count = if (search.covers.size < maxCoverCount) {
            min((maxCoverCount / 2), search.covers.size)
        } else {
            maxCoverCount
        }
        val row = if (search.covers.size < maxCoverCount) {
            1
        } else {
            2
        }

        // Scrolling is off, so the height set here must fit every row. One row takes itemHeight,
        // and two rows add spacing, for example 127.1 * 2 + 8 ≈ 262.2dp on a phone.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier
                .padding(vertical = 16.dp)
                .fillMaxWidth()
                .height((itemHeight * row + (if (row == 1) 0 else spacing)).dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            userScrollEnabled = false
        ) {
            items(
                count
            ) { index ->
                val image = search.covers[index]
                val item = remember { MediaResult.fromImageUrl(image) }
                // The whole cover list is converted to MediaResult for the image component and
                // rebuilt when the image changes.
                val remember1 = remember(image) {
                    search.covers.map { MediaResult.fromImageUrl(it) }
                }
                // Tapping a tile logs the picture-detail entry and the stay time for the message
                // currently in searchDetailState. It then opens the preview with the first count
                // covers, the tapped one as the starting image, and the packed tap offset.
                InteractiveAsyncImage(
                    image,
                    image,
                    item,
                    remember1,
                    Modifier
                        .aspectRatio(156f / 118f)
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop,
                    description = "search link",
                    from = "msh_search_content",
                    onClick = { tapOffset ->
                        SearchTracker.searchEnterPicDetail(model.searchDetailState.value.messageItem, "n2s_search")
                        SearchTracker.stayTime(model.searchDetailState.value.messageItem)
                        model.imagePreviewState.value = ImagePreviewState(
                            visible = true,
                            images = search.covers
                                .let {
                                    // The preview holds only the covers shown in the grid, not all
                                    // of search.covers.
                                    it.take(count)
                                }
                                .map {
                                    MediaResult.fromImageUrl(it)
                                },
                            initialImage = MediaResult.fromImageUrl(image),
                            tapOffset = tapOffset.packedValue,
                            fromPage = "msh_search_content",
                            scene = "pic_tap_search_content"
                        )
                    },
                    placeholder = painterResource(Res.drawable.icon_image_placeholder),
                    error = painterResource(Res.drawable.icon_image_placeholder_error),
                    fallback = painterResource(Res.drawable.icon_image_placeholder),
                )
            }
        }
        // The whole row is clickable, with the handler returned by searchImageClick for this
        // search.
        Row(
            Modifier
                .fillMaxWidth()
                .noRippleClickable(
                    onClick = searchImageClick(false, model, search)
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                "查看更多",
                style = TextStyle(
                    color = KimiComposeTheme.colors.textBrand,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 22.sp
                )
            )
            Icon(
                painter = painterResource(Res.drawable.icon_arrow_right),
                contentDescription = "",
                Modifier.size(24.dp),
                tint = KimiComposeTheme.colors.iconBrand
            )
        }
    }
}

/**
 * A centered caption sits between two 0.6dp lines that split the remaining width equally through
 * weight 1f.
 */
@Composable
private fun Footer() {
    Row(
        Modifier
            .padding(vertical = 48.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Spacer(
            Modifier
                .height(0.6f.dp)
                .weight(1f)
                .padding(horizontal = 24.dp)
                .background(KimiComposeTheme.colors.borderStroke)
        )

        KimiText(
            "宇宙的尽头",
            style = TextStyle(
                color = KimiComposeTheme.colors.textDisable,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp
            )
        )

        Spacer(
            Modifier
                .height(0.6f.dp)
                .weight(1f)
                .padding(horizontal = 24.dp)
                .background(KimiComposeTheme.colors.borderStroke)
        )
    }
}
