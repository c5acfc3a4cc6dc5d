package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.ui.fadingBackground

// Notification row composable: lays out the avatar, content and end sections.
@Composable
fun NotificationItem(
    users: List<UserInfo> = listOf(),
    actionText: AnnotatedString,
    content: String = "",
    links: List<Link> = listOf(),
    mentionedUsers: List<MentionedUser> = listOf(),
    onLinkClick: (Link) -> Unit = {},
    quote: String = "",
    momentTitle: String = "",
    momentCover: String = "",
    hasLike: Boolean = false,
    hasCollect: Boolean = false,
    showActions: Boolean = false,
    isLiked: Boolean = false,
    isMomentDelete: Boolean = false,
    background: Color = Color.Unspecified,
    onAvatarClick: () -> Unit = {},
    onClickUserName: (String) -> Unit = {},
    onAtClick: (String) -> Unit = {},
    onLikeClick: () -> Unit = {},
    onReplyClick: () -> Unit = {},
    onClickActionText: () -> Unit = {},
    onExpandChange: (Boolean) -> Unit = {},
    onEndClick: () -> Unit = {}
) {
    // Modifier order matters: the fading background is applied before padding, so it fills the
    // whole row including the 16dp side and 20dp top insets; moving it after the padding would
    // shrink the tinted area to the content. The fadingBackground arguments (0f, 300, 3000L) are
    // passed through unchanged. The three children are placed left to right in call order: avatar,
    // content, then end section. ItemContent receives the users too, not only ItemAvatar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fadingBackground(background, 0f, 300, 3000L)
            .padding(horizontal = 16.dp)
            .padding(top = 20.dp)
    ) {
        // 第一部分：头像部分
        ItemAvatar(
            list = users,
            hasCollect = hasCollect,
            hasLike = hasLike,
            onClick = onAvatarClick
        )

        // 第二部分：中央内容
        ItemContent(
            userInfos = users,
            actionText = actionText,
            content = content,
            links = links,
            mentionedUsers = mentionedUsers,
            onLinkClick = onLinkClick,
            quote = quote,
            showActions = showActions,
            isLiked = isLiked,
            onLikeClick = onLikeClick,
            onClickUserName = onClickUserName,
            onAtClick = onAtClick,
            onReplyClick = onReplyClick,
            onClickActionText = onClickActionText,
            onExpandChange = onExpandChange
        )

        // 第三部分：结尾部分（动态封面或标题）
        ItemEnd(
            trailingText = momentTitle,
            trailingUrl = momentCover,
            trailingTextCanceled = isMomentDelete,
            onEndClick = onEndClick
        )
    }
}
