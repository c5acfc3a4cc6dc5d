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
    avatars: List<UserInfo>? = listOf<UserInfo>(),
    text: AnnotatedString,
    subtitle: String? = "",
    links: List<Link>? = listOf(),
    mentions: List<MentionedUser>? = listOf(),
    onLinkClick: ((Link) -> Unit)? = { link ->
    },
    title: String? = "",
    time: String? = "",
    meta: String? = "",
    isUnread: Boolean = false,
    isHighlighted: Boolean = false,
    showLinks: Boolean = false,
    showMentions: Boolean = false,
    isPinned: Boolean = false,
    background: Color = Color.Unspecified,
    onAvatarClick: (() -> Unit)? = {},
    onTitleClick: ((String) -> Unit)? = { link ->
    },
    onTimeClick: ((String) -> Unit)? = { timeStr ->
    },
    onMentionClick: (() -> Unit)? = {},
    onReplyClick: (() -> Unit)? = {},
    onMoreClick: (() -> Unit)? = {},
    onToggle: ((Boolean) -> Unit)? = { item ->
    },
    onEndClick: (() -> Unit)? = {}
) {
    // Modifier order matters: the fading background is applied before padding, so it fills the
    // whole row including the 16dp side and 20dp top insets; moving it after the padding would
    // shrink the tinted area to the content. The fadingBackground arguments (0f, 300, 3000L) are
    // passed through unchanged. The three children are placed left to right in call order: avatar,
    // content, then end section. ItemContent receives avatars too, not only ItemAvatar. The
    // nullable callbacks default to no-op lambdas, so null only reaches the children when a caller
    // passes it explicitly.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fadingBackground(background, 0f, 300, 3000L)
            .padding(horizontal = 16.dp)
            .padding(top = 20.dp)
    ) {
        // 第一部分：头像部分
        ItemAvatar(
            avatars = avatars,
            isUnread = isUnread,
            isHighlighted = isHighlighted,
            onClick = onAvatarClick
        )

        // 第二部分：中央内容
        ItemContent(
            avatars = avatars,
            text = text,
            subtitle = subtitle,
            links = links,
            mentions = mentions,
            onLinkClick = onLinkClick,
            title = title,
            showLinks = showLinks,
            showMentions = showMentions,
            onMentionClick = onMentionClick,
            onTitleClick = onTitleClick,
            onTimeClick = onTimeClick,
            onReplyClick = onReplyClick,
            onMoreClick = onMoreClick,
            onToggle = onToggle
        )

        // 第三部分：结尾部分（时间）
        ItemEnd(
            time = time,
            meta = meta,
            isPinned = isPinned,
            onClick = onEndClick
        )
    }
}
