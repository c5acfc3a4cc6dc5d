package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.new_session_because_of_token_oversize
import org.jetbrains.compose.resources.stringResource

private const val TAG = "ChatBottomBar"

/**
 * Tapping anywhere in the box calls onDismiss, which defaults to doing nothing.
 */
@Composable
fun ChatBottomBarDecoration(
    modifier: Modifier,
    onDismiss: () -> Unit = {},
) {
    // Padding comes before noRippleClickable, so the outer 10dp ring is not part of the tap
    // target.
    Box(
        modifier = modifier
            .padding(10.dp)
            .noRippleClickable { onDismiss() },
        contentAlignment = Alignment.CenterEnd,
    ) {
        KimiText(
            text = stringResource(Res.string.new_session_because_of_token_oversize),
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp,
            ),
        )
    }
}
