/*
 * Supplies two shared pieces of image-editing UI, each built once and returned by a getter: a
 * rounded bubble showing the localised edit-image tip, and an edit icon badge drawn in a Box's
 * bottom-start corner. The badge takes a caller's Modifier and an isCover flag. The flag switches
 * the badge's background, icon tint and content description between a cover look and a non-cover
 * look. All colours and text styles come from KimiComposeTheme.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.edit
import kimi.shared.generated.resources.edit_image_tips

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsInputBarList {

    fun getEditImageTips(): @Composable () -> Unit {
        return editImageTips
    }

    private val editImageTips: @Composable () -> Unit =
        @Composable {
            // The same 10dp rounded shape both clips and fills the text. Padding comes after the
            // background, so the colour also covers the 12dp by 8dp padded area around the text.
            Text(
                stringResource(Res.string.edit_image_tips), modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(
                        KimiComposeTheme.colors.bgGpSecondary90,
                        RoundedCornerShape(10.dp)
                    )
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.markdownB3Content

            )
        }

    /**
     * The badge can only be invoked inside a BoxScope, because it places itself with
     * BoxScope.align.
     */
    fun getEditIconBadge(): @Composable BoxScope.(m: Modifier, isCover: Boolean) -> Unit {
        return editIconBadge
    }

    private val editIconBadge: @Composable BoxScope.(m: Modifier, isCover: Boolean) -> Unit =
        @Composable { m, isCover ->
            val alwaysBlack: Color = KimiComposeTheme.colors.alwaysBlack
            // The caller's modifier m comes first, and the bottom-start alignment, 32dp size,
            // optional gradient and 5dp inner padding follow it. The gradient runs from the
            // bottom-left corner (x 0, y infinite) toward the top-right corner. It starts at 20%
            // black and fades to clear by 70% of the way, behind a shape rounded only at top-end
            // and bottom-start.
            Box(
                m
                    .align(Alignment.BottomStart)
                    .size(32.dp)
                    .then(
                        // Non-cover images get a dark corner gradient behind the edit icon
                        if (isCover) Modifier else Modifier.background(
                            Brush.linearGradient(
                                0.0f to alwaysBlack.copy(alpha = 0.2f),
                                0.7f to alwaysBlack.copy(alpha = 0.0f),
                                start = Offset.Infinite.copy(x = 0.0f),
                                end = Offset.Infinite.copy(y = 0.0f)
                            ),
                            RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 12.dp,
                                bottomEnd = 0.dp,
                                bottomStart = 12.dp
                            )
                        )
                    )
                    .padding(5.dp), contentAlignment = Alignment.BottomStart
            ) {
                // On cover images the 16dp icon is tinted with the theme's secondary white and
                // described as "edit". On other images it is tinted 50%-alpha black and given an
                // empty description.
                Icon(
                    painterResource(Res.drawable.edit),
                    contentDescription = if (isCover) "edit" else "",
                    modifier = Modifier.size(16.dp),
                    tint = if (isCover) KimiComposeTheme.colors.alwaysWhiteSecondary else alwaysBlack.copy(
                        alpha = 0.5f
                    )
                )
            }
        }
}
