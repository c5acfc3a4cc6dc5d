package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.chat.ui.state.InputAreaIn
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close
import org.jetbrains.compose.resources.painterResource

// Header of the task bar: the task icon and name, the login-only info and description
// parts, and the close button shown when the bar is at the bottom.
@Composable
internal fun TaskbarHeader(
    model: ChatModel,
    inputAreaIn: InputAreaIn,
    canClose: Boolean,
    onCloseClick: () -> Unit
) {
    val selectedTask = model.chatTasksState.selectedTask
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 12.dp)
            .heightIn(min = 28.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tinted with the same color as the task name.
        AsyncImage(
            model = selectedTask.iconUrl,
            contentDescription = "",
            modifier = Modifier
                .size(16.dp),
            colorFilter = ColorFilter.tint(KimiComposeTheme.colors.labelsPrimary)
        )
        // weight(1f) gives the name row all width left after the icon and close button, so a long
        // task name is cut with an ellipsis instead of pushing the close button off the row.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp, end = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                text = selectedTask.displayName,
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiB2Emphasized,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Info icon and description are composed only for a logged-in account.
            if (AccountManager.isLogin()) {
                InfoIcon(model)
                DescriptionText(model)
            }
        }
        // The close button needs both conditions; in any other case the row ends after the name
        // area.
        if (inputAreaIn == InputAreaIn.BottomBar && canClose) {
            // 28dp minus 6dp padding on each side leaves a 16dp glyph, the same size as the task
            // icon, in a box matching the row's 28dp minimum height.
            Icon(
                painter = painterResource(Res.drawable.close),
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .padding(6.dp)
                    .roundRippleClickable(isCircle = true, onClick = onCloseClick),
                tint = KimiComposeTheme.colors.labelsTertiary
            )
        }
    }
}
