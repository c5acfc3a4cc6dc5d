/*
 * Holds one composable lambda for a lazy list item that shows an empty-history placeholder: a
 * small smile icon above a caption read from the no_history_chat string resource. The column fills
 * the item's available size and centers its children both vertically and horizontally. This keeps
 * the placeholder in the middle of whatever space the item is given.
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
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_message_smile
import kimi.composeapp.generated.resources.no_history_chat
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsKimiPlusHistoryKt {
    /**
     * The receiver is LazyItemScope, so this lambda fits where a lazy list item body is expected,
     * though the body uses none of the scope's members.
     */
    val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Padding comes before size, so the 16 dp gap lies outside the 24 dp image and
            // separates it from the text below. A null contentDescription marks the image as
            // decorative.
            Image(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .size(24.dp),
                painter = painterResource(Res.drawable.icon_message_smile),
                contentDescription = null
            )
            // Centered alignment keeps wrapped lines of the 14 sp caption, on 20 sp lines,
            // centered under the icon.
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
