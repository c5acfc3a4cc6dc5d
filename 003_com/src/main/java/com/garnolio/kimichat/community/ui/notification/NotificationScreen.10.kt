package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.UserInfo

// Row with the user's avatar, the item text and a follow button on the right.
@Composable
internal fun FollowItem(
    info: UserInfo,
    text: AnnotatedString,
    backgroundColor: Color = Color.Unspecified,
    onClick: () -> Unit = {},
    onClickBtn: () -> Unit = {},
) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(horizontal = 16.dp)
            .padding(top = 20.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Avatar and text both take a one-element list holding this user.
        ItemAvatar(listOf(info), onClick = onClick)
        // The quote and the action row are off and the content is left empty, so only the
        // annotated text shows; tapping the name or the text does the same as the avatar.
        ItemContent(
            userInfos = listOf(info),
            actionText = text,
            content = "",
            quote = "",
            showActions = false,
            onClickUserName = remember(onClick) { { _: String -> onClick() } },
            onClickActionText = onClick
        )
        // Align overrides the row's Top alignment, centring the button vertically, while the
        // bottom padding offsets the row's top padding of 20dp.
        Box(
            Modifier
                .padding(bottom = 20.dp)
                .wrapContentSize()
                .align(Alignment.CenterVertically), contentAlignment = Alignment.CenterEnd
        ) {
            FollowButton(info, onClickBtn)
        }
    }
}
