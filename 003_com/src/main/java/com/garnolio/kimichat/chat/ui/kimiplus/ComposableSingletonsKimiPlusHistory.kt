/*
 * Draws the placeholder for an empty history list as one lazy-list item: a column filling the
 * item, centering a small smile icon above a caption-colored line of text.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_message_smile
import kimi.shared.generated.resources.no_history_chat
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Held as a val on an object, so the same lambda instance is reused every time the empty state is
 * emitted.
 */
internal object ComposableSingletonsKimiPlusHistoryKt {

    // Placeholder shown in the history list when there are no chats
    val emptyHistory: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The null description makes accessibility services skip the icon; padding comes
            // before size, so the image is 24dp with a 16dp gap below, 40dp tall in all.
            Image(
                painter = painterResource(Res.drawable.icon_message_smile),
                contentDescription = null,
                modifier = Modifier.padding(bottom = 16.dp).size(24.dp)
            )
            // The centered alignment keeps wrapped lines of the message under the icon.
            KimiText(
                text = stringResource(Res.string.no_history_chat),
                color = KimiComposeTheme.colors.textCaption,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        }
    }
}
