package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimichat.chat.ui.state.InputAreaIn
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close
import org.jetbrains.compose.resources.painterResource

// Header row of a Kimi Plus entry, with its avatar, name and optional close button.
@Composable
fun KimiPlusHeader(
    kimiPlus: KimiPlus,
    inputAreaIn: InputAreaIn,
    canClose: Boolean,
    onOpenPlusDetail: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // Only the top corners are rounded.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(
                KimiComposeTheme.colors.bgSecondary,
                RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp)
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives this group the width left after the close button, so a long name
        // ellipsizes instead of pushing the button out.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Read during composition because a CompositionLocal cannot be read inside the
            // non-composable click lambda.
            val focusManager = LocalFocusManager.current
            AsyncImage(
                model = kimiPlus.avatarUrl,
                contentDescription = "",
                modifier = Modifier.size(20.dp)
                    .clip(CircleShape)
                    .noRippleClickable(singleClick = false, showHoverIcon = false) {
                        // Only the avatar clears focus before opening the detail; the name below
                        // calls onOpenPlusDetail directly and leaves focus where it is.
                        focusManager.clearFocus()
                        onOpenPlusDetail()
                    }
            )
            KimiText(
                modifier = Modifier.padding(start = 4.dp)
                    .noRippleClickable(singleClick = false, showHoverIcon = false, onClick = onOpenPlusDetail),
                text = kimiPlus.name,
                color = KimiComposeTheme.colors.labelsPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiB2Emphasized,
            )
        }

        // The close button appears only in the bottom bar when closing is allowed; otherwise the
        // row holds just the avatar and name.
        if (inputAreaIn == InputAreaIn.BottomBar && canClose) {
            // The circular ripple area is 28dp, larger than the 16dp icon it centres.
            Box(
                modifier = Modifier.size(28.dp).roundRippleClickable(
                    onClick = onCloseClick,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1,
                    isCircle = true,
                ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(Res.drawable.close),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = KimiComposeTheme.colors.labelsQuaternary,
                )
            }
        }
    }
}
