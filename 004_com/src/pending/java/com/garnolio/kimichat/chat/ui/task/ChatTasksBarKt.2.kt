/*
 * Holds two reusable composable lambdas for the chat task bar. One draws a free-style slide
 * template card, and the other draws an info icon that runs an action supplied by the caller when
 * tapped. Both take their colors and text styles from KimiComposeTheme.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.info
import kimi.shared.generated.resources.bg_slides_template_select
import kimi.shared.generated.resources.slides_template_card_free_style

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

internal object `ComposableSingletons$ChatTasksBarKt` {
    /**
     * Declared without a value and assigned once in the init block. The lambda's parameter is the
     * action invoked when the icon is tapped.
     */
    internal val `lambda$596882819`: @Composable (() -> Unit) -> Unit

    /**
     * Card content with no parameters. Because the Box uses a plain Modifier and the image fills
     * the maximum size, the card's size comes from the constraints the caller's layout gives it.
     */
    internal val `lambda$-984838743`: @Composable () -> Unit = @Composable {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // Box stacks its children in order, so this background image is drawn first and the
            // label is drawn on top of it.
            val border = painterResource(Res.drawable.bg_slides_template_select)
            Image(
                painter = border,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(12.dp))
            )
            // align(Center) overrides the Box's TopStart alignment for this child only.
            KimiText(
                text = stringResource(Res.string.slides_template_card_free_style),
                modifier = Modifier.align(androidx.compose.ui.Alignment.Center),
                color = KimiComposeTheme.colors.alwaysBlack,
                textAlign = TextAlign.Center,
                style = KimiComposeTheme.typography.uiB2
            )
        }
    }

    init {
        // The start padding comes before kimiClick, so it lies outside what that modifier wraps.
        // The horizontal padding comes after it, so it lies inside. This gives a region 24dp wide
        // around the 16dp icon.
        `lambda$596882819` = @Composable { onLaunched ->
            Icon(
                painter = painterResource(Res.drawable.info),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 4.dp)
                    .kimiClick { onLaunched() }
                    .padding(horizontal = 4.dp)
                    .size(16.dp),
                tint = KimiComposeTheme.colors.labelsTertiary
            )
        }
    }
}
