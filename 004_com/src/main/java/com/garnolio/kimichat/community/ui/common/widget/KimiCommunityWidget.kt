/*
 * Compose widgets for community moment screens: a detail top bar with the author's avatar, name
 * and follow button, feed action icons, avatar and image loading, link cards, chat and share
 * bottom bars, lazy chat-card lists, a more-menu dialog, report and dislike bottom sheets, and a
 * markdown typography mapping. Moment data comes in through MomentDetailUIState or plain
 * parameters, and user actions go back out through callbacks, so none of these widgets changes
 * data itself. The only state they hold is remembered cache keys and lambdas. The chat-card
 * helpers share ChatItem, so spacing and prompt styling stay the same in every list that uses it.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.UserBase
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.markdown.flavour
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight
import com.garnolio.kimichat.ui.kimiClick
import org.intellij.markdown.parser.MarkdownParser
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.CommunityDataCenter
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.i_follow
import kimi.shared.generated.resources.subscribed
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.imageBuilder
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.more
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.community.ui.common.ImageDisplay
import com.garnolio.kimichat.community.ui.common.ImageInfo
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import kimi.shared.generated.resources.bg_image_loading
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import com.garnolio.kimichat.ui.clickMask
import kimi.shared.generated.resources.kforkimi_f
import kimi.shared.generated.resources.kimi_chat
import kimi.shared.generated.resources.view_chat
import androidx.compose.ui.graphics.ColorFilter
import com.garnolio.kimichat.theme.isDark
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ripple
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.ChatListItemPreview
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import kimi.shared.generated.resources.ban
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.dislike_b
import kimi.shared.generated.resources.warning
import org.jetbrains.compose.resources.DrawableResource
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalDensity
import com.garnolio.kimi.proto.moment.type.v1.MuteReason
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.community.data.DislikeItem
import com.garnolio.kimichat.markdown.markdownTypography as markdownTokenTypography
import com.garnolio.kimichat.ui.sheet.KimiModalBottomSheet
import kimi.shared.generated.resources.feedback
import kimi.shared.generated.resources.fill_comments_to_help_us
import kimi.shared.generated.resources.submit
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope

/**
 * Built once when the file is first loaded, from the shared markdown flavour, and kept for the
 * rest of the process.
 */
private val parser = MarkdownParser(flavour)

/**
 * Every value is read from uiState.model.momentState.moment.author.userBase, so the caller must
 * supply a state whose moment already has its author filled in. Tapping the avatar or the name
 * both call headerClick.
 */
@Composable
fun KimiMomentDetailTopBar(
    modifier: Modifier = Modifier,
    uiState: MomentDetailUIState,
    headerClick: () -> Unit,
    followButtonClick: () -> Unit,
) {
    // heightIn sets only a minimum, so the row is never shorter than the standard top bar height
    // but can grow if its content is taller.
    Row(
        modifier = modifier.heightIn(min = KimiTopBarHeight()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KimiUserAvatar(
            modifier = Modifier
                .size(24.dp)
                .kimiClick { headerClick() },
            uri = uiState.model.momentState.moment.author.userBase.avatarImage.url
        )
        Spacer(modifier = Modifier.width(4.dp))
        // weight(1f) gives the name all the width the avatar, the spacers and the follow button
        // leave over, which pushes the button to the end of the row. A long name is cut to one
        // line with an ellipsis instead of pushing the button out of view.
        KimiText(
            modifier = Modifier
                .weight(1f)
                .kimiClick { headerClick() },
            text = uiState.model.momentState.moment.author.userBase.name,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiB2Emphasized,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )


        Spacer(modifier = Modifier.width(4.dp))
        // KimiUserFollowing reports the follow state it wants next, but this lambda drops that
        // Boolean and calls followButtonClick with no arguments. The caller must therefore work
        // out from its own state whether to follow or unfollow.
        KimiUserFollowing(state = uiState) {
            followButtonClick()
        }
    }
}

/**
 * Only the id is checked. A user with a name and an avatar but an empty userId still counts as
 * invalid, and widgets that check it, such as the follow button, hide themselves.
 */
fun UserBase.isValid() = userId.isNotEmpty()

// Follow / subscribed button for a moment's author; hidden for invalid users and for the current user.
@Composable
internal fun KimiUserFollowing(
    modifier: Modifier = Modifier,
    state: MomentDetailUIState,
    followedChanged: (Boolean) -> Unit,
) {
    val author = state.model.momentState.moment.author
    // The early return composes nothing at all, so no space is reserved. The top bar's trailing
    // 4.dp spacer stays in place even when the button is missing.
    if (!author.userBase.isValid() || author.userBase.userId == AccountManager.currentUser.id) {
        return
    }
    // A 60.dp minimum keeps the button from shrinking below that width for a short label. A longer
    // label still widens it.
    val bubbleModifier = modifier.widthIn(min = 60.dp)
    // The follow state is worked out from the author's relationStatus on each recomposition, so
    // the label and colours change only when the state passed in carries a new relation.
    val isFollowing = CommunityDataCenter.isFollowing(author.relationStatus)
    // Order matters here: clip comes before background so the fill gets rounded corners, and
    // kimiClick comes before padding so the padded area also takes taps.
    Row(
        modifier = bubbleModifier
            .clip(RoundedCornerShape(8.dp))
            .background(if (isFollowing) KimiComposeTheme.colors.fillsF2 else KimiComposeTheme.colors.colorsKMBlue)
            .kimiClick { followedChanged(!isFollowing) }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KimiText(
            text = if (isFollowing) stringResource(Res.string.subscribed) else stringResource(Res.string.i_follow),
            modifier = Modifier,
            style = KimiComposeTheme.typography.uiB2Emphasized,
            color = if (isFollowing) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.alwaysWhite,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}

/**
 * A "more" icon that opens a menu. Both the size and the tint can be set, and the circular ripple
 * keeps the pressed highlight round at any size.
 */
@Composable
fun KimiFeedActions(
    modifier: Modifier = Modifier,
    size: Dp = 20.dp,
    color: Color = KimiComposeTheme.colors.labelsSecondary,
    openMenu: () -> Unit,
) {
    Icon(
        painter = painterResource(Res.drawable.more),
        contentDescription = "more menu",
        modifier = modifier
            .size(size)
            .roundRippleClickable(
                isCircle = true,
                normalColor = KimiComposeTheme.colors.fillsF1,
                pressColor = KimiComposeTheme.colors.fillsF2,
            ) {
                openMenu()
            },
        tint = color,
    )
}

/**
 * The image is loaded from uri, but the disk and memory cache entries are stored under the key
 * that MediaResult.getOriginalUriKey returns. Two uris that give the same key therefore share one
 * cached image.
 */
@Composable
fun KimiUserAvatar(modifier: Modifier, uri: String) {
    // remember(uri) works the cache key out again only when uri changes, not on every
    // recomposition.
    val originalUriKey = remember(uri) { MediaResult.getOriginalUriKey(uri) }
    // The background is applied after the circular clip, so a round placeholder fill shows until
    // the image has loaded.
    AsyncImage(
        model = imageBuilder
            .data(uri)
            .diskCacheKey(originalUriKey)
            .memoryCacheKey(originalUriKey)
            .build(),
        contentDescription = "user avatar",
        contentScale = ContentScale.Crop,
        modifier = modifier
            .clipInnerBorder(CircleShape)
            .background(KimiComposeTheme.colors.fillsF1),
    )
}

/**
 * 图片展示组件
 *
 * @param pageMomentId 动态 id
 * @param imageInfos 图片信息列表
 * @param grid 是否以宫格展示
 * @param maximize 是否最大化展示
 * @param imageClick 图片点击回调
 * @param onBottomActionClick 底部操作回调
 */
@Composable
fun KimiMomentImages(
    pageMomentId: String? = "",
    imageInfos: List<ImageInfo>,
    grid: Boolean = false,
    maximize: Boolean = false,
    imageClick: (String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: ((PreviewBottomAction, ImagePreviewState) -> Unit)? = { _, _ -> },
) {
    ImageDisplay(
        pageMomentId.orEmpty(),
        imageInfos,
        grid,
        maximize,
        { id, route -> imageClick.invoke(id, route) },
        onBottomActionClick,
    )
}

/**
 * 链接展示组件
 *
 * @param modifier Modifier
 * @param linkTitle 标题
 * @param linkFrom 来源
 * @param linkCoverUri 封面图片 uri
 */
@Composable
fun KimiMomentLinks(
    modifier: Modifier = Modifier,
    linkTitle: String,
    linkFrom: String,
    linkCoverUri: String
) {
    Row(
        modifier = modifier
            .clipInnerBorder(
                RoundedCornerShape(8.dp),
                1.dp,
                KimiComposeTheme.colors.separatorsS1
            )
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the text column take whatever width the 8.dp spacer and the 72.dp cover
        // leave. The title may wrap to two lines, and the source is kept to one.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            KimiText(
                text = linkTitle.ifEmpty { "测试title测试title测试title测试title" },
                color = KimiComposeTheme.colors.labelsPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = KimiComposeTheme.typography.uiB2
            )
            Spacer(modifier = Modifier.height(4.dp))
            KimiText(
                text = linkFrom.ifEmpty { "测试net测试net测试net" },
                color = KimiComposeTheme.colors.labelsTertiary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = KimiComposeTheme.typography.uiB2
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // When linkCoverUri is empty, the model falls back to the local loading drawable, so the
        // cover area never loads an empty address.
        AsyncImage(
            modifier = Modifier
                .clipInnerBorder(RoundedCornerShape(4.dp))
                .background(KimiComposeTheme.colors.fillsF1)
                .size(72.dp),
            model = linkCoverUri.ifEmpty { Res.drawable.bg_image_loading },
            contentDescription = "kimi link 图片",
            contentScale = ContentScale.Crop
        )
    }
}

// Draws a centred hint label inside a box.
@Composable
fun InvisibleItem(modifier: Modifier, hintText: String) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The text fills the box's width and is centred, so a hint that wraps onto several lines
        // stays centred line by line.
        KimiText(
            text = hintText,
            style = KimiComposeTheme.typography.uiT2,
            color = KimiComposeTheme.colors.labelsQuaternary,
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * A bottom bar with an icon, a label and an optional button. Only the button can be tapped.
 */
@Composable
fun MomentChatBottomBar(
    modifier: Modifier,
    showButton: Boolean = true,
    askButtonClick: () -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            painter = painterResource(Res.drawable.kforkimi_f),
            contentDescription = "",
            modifier = Modifier.size(20.dp),
            tint = KimiComposeTheme.colors.labelsSecondary,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The label keeps weight(1f) even when the button is hidden, so the row always spans the
        // full width and the label lines up the same way in both cases.
        KimiText(
            text = stringResource(Res.string.kimi_chat),
            modifier = Modifier.weight(1f),
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KimiComposeTheme.typography.uiB2,
        )
        if (showButton) {
            // The background is drawn with the same 10.dp shape that the clip uses, and clickMask
            // comes after the clip, so the pressed mask stays inside the rounded corners.
            Box(
                modifier = Modifier
                    .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(10.dp))
                    .clip(RoundedCornerShape(10.dp))
                    .clickMask { askButtonClick() }
                    .heightIn(min = 28.dp)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                KimiText(
                    text = stringResource(Res.string.view_chat),
                    color = KimiComposeTheme.colors.labelsSecondary,
                    style = KimiComposeTheme.typography.uiB2Emphasized,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

// Share card bottom bar: an icon, a title and two optional text buttons.
@Composable
fun ShareCardBottomBar(
    modifier: Modifier = Modifier,
    bottomBarColor: Color,
    bottomBarIconUrl: String,
    bottomBarTitle: String,
    verticalPadding: Dp = 8.dp,
    cutSameBtnText: String = "",
    onCutSameClick: () -> Unit = {},
    onViewChatBtnText: String = "",
    onViewChatClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(bottomBarColor)
            .heightIn(min = 52.dp)
            .padding(horizontal = 16.dp, vertical = verticalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One colour is picked from the bar's brightness, and it is shared by the icon tint, the
        // title and both buttons. A light bar gets the dark fill colour and a dark bar gets the
        // secondary white.
        val textColor = if (!bottomBarColor.isDark()) {
            KimiComposeTheme.colors.alwaysTransparencyDarkFill
        } else {
            KimiComposeTheme.colors.alwaysWhiteSecondary
        }

        // ColorFilter.tint recolours the downloaded icon with textColor, so it matches the title
        // whatever colours the icon file has.
        AsyncImage(
            modifier = Modifier
                .size(20.dp),
            model = bottomBarIconUrl,
            contentDescription = "icon description",
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(textColor)
        )

        Spacer(modifier = Modifier.width(8.dp))

        KimiText(
            text = bottomBarTitle,
            color = textColor,
            style = KimiComposeTheme.typography.uiB2,
            modifier = Modifier.weight(1f)
        )

        // Each button is shown only when its text is not empty. When both are set, the view-chat
        // button comes before the cut-same button in the row.
        if (onViewChatBtnText.isNotEmpty()) {
            // A dark bar gets a translucent white fill, so the button stands out from the bar
            // without hiding its colour.
            val buttonColor = if (bottomBarColor.isDark()) {
                Color(0x26FFFFFF)
            } else {
                KimiComposeTheme.colors.alwaysWhiteSecondary
            }

            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .background(buttonColor, shape = RoundedCornerShape(10.dp))
                    .clip(RoundedCornerShape(10.dp))
                    .clickMask(onClick = { onViewChatClick() })
                    .heightIn(min = 28.dp)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                KimiText(
                    text = onViewChatBtnText,
                    color = textColor,
                    textAlign = TextAlign.Center,
                    style = KimiComposeTheme.typography.uiB2Emphasized,
                )
            }
        }

        // The same light and dark rule as the view-chat button, so both buttons look the same side
        // by side.
        if (cutSameBtnText.isNotEmpty()) {
            val buttonColor = if (bottomBarColor.isDark()) {
                Color(0x26FFFFFF)
            } else {
                KimiComposeTheme.colors.alwaysWhiteSecondary
            }

            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .background(buttonColor, shape = RoundedCornerShape(10.dp))
                    .kimiClick(onClick = { onCutSameClick() })
                    .heightIn(min = 28.dp)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                KimiText(
                    text = cutSameBtnText,
                    color = textColor,
                    textAlign = TextAlign.Center,
                    style = KimiComposeTheme.typography.uiB2Emphasized,
                )
            }
        }
    }
}

/**
 * Messages are listed in a LazyColumn with padding on the start, top and end only, and each row is
 * wrapped in a clickable Box that reports its index.
 */
@Composable
fun FixedHeightChatCard(
    msgList: List<MessageItem>,
    chatModel: ChatModel,
    padding: Dp = 16.dp,
    imageBlockShareKey: String,
    onItemClick: (Int) -> Unit = {},
) {
    LazyColumn(
        modifier = Modifier.padding(start = padding, top = padding, end = padding)
    ) {
        // Each key joins isUser, the first 10 characters of contentString, the role and the index.
        // Because the index is part of it, two messages with the same prefix and role still get
        // different keys. For example, a user message "Hello there" at index 3 gives "trueHello
        // ther" followed by the role and "3".
        itemsIndexed(msgList,{i,item -> "${item.isUser()}"+item.contentString().take(10)+item.data.role.toString()+i.toString()}) { index, item ->
            Box(Modifier.clickable { onItemClick(index) }) {
                ChatItem(index, item, chatModel, imageBlockShareKey)
            }
        }
    }
}

/**
 * Draws one chat row from its index and message, using the shared user-prompt style.
 */
@Composable
fun ChatItem(
    index: Int,
    item: MessageItem,
    chatModel: ChatModel,
    imageBlockShareKey: String,
) {
    // The 20.dp gap goes before every row except the first, so gaps appear only between rows and
    // never above the list.
    if (index > 0)
        Spacer(Modifier.height(20.dp))
    ChatListItemPreview(index, item, imageBlockShareKey, userPromptStyle(), chatModel)
}

/**
 * A bottom dialog with one row per menu item and a cancel row. itemClick receives the item's
 * position in dataList.
 */
@Composable
fun MoreMenuV2(
    modifier: Modifier = Modifier,
    dataList: List<OtherProfileViewModel.MoreMenuItem>,
    showMoreMenu: Boolean = false,
    itemClick: (Int) -> Unit = {},
    onClose: () -> Unit = {},
) {
    // The cancel row keeps clear of the system navigation bar (none on desktop).
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 15.5.dp
    DragToCloseDialog(showMoreMenu, false, onDismissRequest = { onClose() }) {
        Column(
            modifier = modifier.fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)).clickable(null,null) {}
                .background(Color.White)
        ) {
            dataList.forEachIndexed { index, item ->
                Text(
                    item.title,
                    modifier = Modifier.fillMaxWidth()
                        .clickable(MutableInteractionSource(), ripple()) { itemClick(index) }
                        .padding(horizontal = 16.dp, vertical = 15.5.dp),
                    style = TextStyle(
                        Color(0xFF262626),
                        16.sp,
                        FontWeight.Medium,
                        lineHeight = 22.sp
                    )
                )
                // Dividers go only between item rows, never after the last one. The cancel row is
                // set apart by its 32.dp top padding instead.
                if (index < dataList.size - 1) {
                    HorizontalDivider(color = Color(0xFFE5E5E5))
                }
            }
            Text(
                stringResource(Res.string.cancel),
                modifier = Modifier.fillMaxWidth()
                    .clickable(MutableInteractionSource(), ripple()) {
                        // Cancel calls onClose, not itemClick, so the caller never receives an
                        // index for it.
                        onClose()
                    }
                    .padding(horizontal = 16.dp)
                    .padding(top = 32.dp, bottom = bottomPadding),
                style = TextStyle(
                    Color(0xFF262626),
                    16.sp,
                    FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp
                )
            )
        }
    }
}

/**
 * The when is used as an expression with no else branch, so it must cover every IconType. A new
 * IconType value will not compile until it is mapped here.
 */
val OtherProfileViewModel.MoreMenuItem.icon: DrawableResource
    get() = when(iconType){
        OtherProfileViewModel.MoreMenuItem.IconType.Warning->Res.drawable.warning
        OtherProfileViewModel.MoreMenuItem.IconType.Ban->Res.drawable.ban
        OtherProfileViewModel.MoreMenuItem.IconType.Delete->Res.drawable.delete
        OtherProfileViewModel.MoreMenuItem.IconType.DisLike->Res.drawable.dislike_b
    }

/** Text style of the user's own prompts in the chat cards of a moment: white over the send bubble. */
@Composable
fun userPromptStyle(): TextStyle = KimiComposeTheme.typography.markdownB2Content.copy(
    color = KimiComposeTheme.colors.alwaysWhite
)

/**
 * The icon sits in a circle of 24.dp plus 12.dp padding on each side, so the circle is 48.dp wide.
 * The title sits 8.dp below it.
 */
@Composable
internal fun MoreMenuContent(
    title: String,
    icon: DrawableResource,
    onClick: () -> Unit
) {
    /**
     * 更多菜单内容的组合函数。
     *
     * @param title 菜单标题
     * @param icon 菜单图标资源
     * @param onClick 点击事件回调
     */
    Column(
        modifier = Modifier
            .roundRippleClickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 图标容器
        Icon(
            painter = painterResource(icon),
            contentDescription = "$title moment",
            modifier = Modifier
                .background(KimiComposeTheme.colors.bgTertiary, CircleShape)
                .padding(12.dp)
                .size(24.dp),
            tint = KimiComposeTheme.colors.labelsPrimary,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // 菜单项标题文本
        KimiText(
            title,
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KimiComposeTheme.typography.uiC1
        )
    }
}

@Composable
fun ReportScreen(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    reportTitle: String = stringResource(Res.string.feedback),
    reportInputHint: String = stringResource(Res.string.fill_comments_to_help_us),
    onClick: (String) -> Unit = {},
    onClose: () -> Unit = {}
) {
    // The sheet and the report view are both capped at half the window height. For example, an
    // 800.dp window gives a 400.dp cap.
    val screenHeight = Dp((getKimiWindowSize().heightDp / 2).value)
    val insets = WindowInsets.navigationBars.getBottom(LocalDensity.current)

    // remember(onClose) keeps the same dismiss lambda across recompositions for as long as onClose
    // is the same instance, so the sheet does not get a new callback each time.
    val distance = remember(onClose) { { onClose.invoke() } }

    // visible is passed as the sheet's initial open flag. The caller then learns about a close
    // through onDismissRequest and through the view's onDismiss.
    KimiModalBottomSheet(
        onDismissRequest = distance,
        initOpenBottomSheet = visible,
        maxHeight = screenHeight,
    ) {
        // onClick is passed on as the submit callback, so it receives the text the user typed.
        reportView(
            onDismiss = onClose,
            maxHeight = screenHeight,
            onSubmit = onClick,
            title = reportTitle,
            placeholder = reportInputHint,
        )
    }
}

@Composable
fun DislikeScreen(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    reasons: List<MuteReason>,
    enableInput: Boolean = true,
    reportTitle: String,
    reportHint: String,
    onClick: (List<DislikeItem>, String) -> Unit = { _, _ -> },
    onClose: () -> Unit = {}
) {
    // statusBarsPadding keeps the top of the sheet below the status bar, and imePadding lifts it
    // above the on-screen keyboard while the input field is in use. wrapHeight lets the sheet be
    // only as tall as its content.
    KimiModalBottomSheet(
        modifier = Modifier.statusBarsPadding().fillMaxWidth().wrapContentHeight().imePadding(),
        onDismissRequest = remember(onClose) { { onClose.invoke() } },
        initOpenBottomSheet = visible,
        wrapHeight = true,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
    ) {
        // visible is passed both to the sheet and to the content as isVisible, so the content can
        // react to the same flag.
        WrapContentBottomSheet(
            enableInput = enableInput,
            reasons = reasons,
            isVisible = visible,
            reportTitle = reportTitle,
            reportHint = reportHint,
            onClick = onClick,
            onClose = onClose,
        )
    }
}

/**
 * Maps markdown elements to theme styles: h1 and h2 use B1 emphasized, h3 to h6 and all list types
 * use B2 emphasized, quotes use B3, and plain text and paragraphs use B2. The library function is
 * imported under an alias so its name does not clash with this function's name.
 */
@Composable
fun markdownTypography() = markdownTokenTypography(
    normal = KimiComposeTheme.typography.markdownB2Content,
    h1 = KimiComposeTheme.typography.markdownB1ContentEmphasized,
    h2 = KimiComposeTheme.typography.markdownB1ContentEmphasized,
    h3 = KimiComposeTheme.typography.markdownB2ContentEmphasized,
    h4 = KimiComposeTheme.typography.markdownB2ContentEmphasized,
    h5 = KimiComposeTheme.typography.markdownB2ContentEmphasized,
    h6 = KimiComposeTheme.typography.markdownB2ContentEmphasized,
    text = KimiComposeTheme.typography.markdownB2Content,
    code = KimiComposeTheme.typography.markdownCodeblocks,
    quote = KimiComposeTheme.typography.markdownB3Content,
    paragraph = KimiComposeTheme.typography.markdownB2Content,
    ordered = KimiComposeTheme.typography.markdownB2ContentEmphasized,
    bullet = KimiComposeTheme.typography.markdownB2ContentEmphasized,
    list = KimiComposeTheme.typography.markdownB2ContentEmphasized,
)

// This part of the file holds the lazy-list item builder for the fixed-height chat card and a
// helper for the more-menu. It uses these members declared in other parts of the file:
//   @Composable fun ChatItem(i: Int, item: MessageItem, model: ChatModel, s: String)
//   private fun fixedHeightChatCardKey(i: Int): Any
@Composable
private fun fixedHeightChatCardItem(
    onClickItem: (Int) -> Unit,
    items: List<MessageItem>,
    model: ChatModel,
    folderId: String,
    itemScope: LazyItemScope,
    index: Int,
) {
    // The overlay Box is declared after the Column, so it is drawn on top of it. Because it uses
    // matchParentSize, it covers the whole card and takes taps for it, and calls onClickItem with
    // this row's index. Its lambda is remembered on onClickItem and index.
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ChatItem(index, items[index], model, folderId)
            // Only the last row gets 16.dp of space below it, which gives the list some bottom
            // spacing without adding gaps between rows.
            if (index == items.lastIndex) {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }

        // Transparent overlay that makes the whole card clickable
        Box(
            modifier =
                Modifier.matchParentSize()
                    .kimiClick(
                        onClick = remember(onClickItem, index) { { onClickItem(index) } },
                    )
        )
    }
}

/**
 * Adds one lazy item per message, keyed by position through fixedHeightChatCardKey. Each item
 * passes its own LazyItemScope on as this.
 */
private fun fixedHeightChatCardItems(
    items: List<MessageItem>,
    onClickItem: (Int) -> Unit,
    currentModel: ChatModel,
    folderId: String,
    listScope: LazyListScope,
) {
    listScope.items(
        count = items.size,
        key = { index -> fixedHeightChatCardKey(index) },
    ) { index ->
        fixedHeightChatCardItem(
            onClickItem,
            items,
            currentModel,
            folderId,
            this,
            index,
        )
    }
}

private fun moreMenuV2Lambda(i: Int) = Unit

/**
 * Key of a fixed-height chat card row. The rows have no id of their own, so the position is the
 * key, tagged so it cannot equal a key of other rows in the same list.
 */
private fun fixedHeightChatCardKey(i: Int): Any = "fixed_height_chat_card_$i"
