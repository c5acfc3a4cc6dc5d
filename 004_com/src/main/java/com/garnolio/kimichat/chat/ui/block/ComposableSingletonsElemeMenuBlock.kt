/*
 * Supplies a shared error slot for a Coil SubcomposeAsyncImage. When an image fails to load, it
 * shows a 20 dp failure icon centred in a Box and tinted with the theme's quaternary label colour.
 * The Error state it receives is never read, so every failure looks the same, whatever its cause.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.imagefailed
import org.jetbrains.compose.resources.painterResource

object ComposableSingletonsElemeMenuBlock {
    /**
     * 图片加载失败时显示的居中占位图标。
     */
    val errorLambda: @Composable (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit) =
        { it: AsyncImagePainter.State.Error ->
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center
            ) {
                // The Box sets no size of its own. Centre alignment therefore places the icon
                // inside whatever space the image slot gives the Box.
                Icon(
                    painter = painterResource(Res.drawable.imagefailed),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = KimiComposeTheme.colors.labelsQuaternary
                )
            }
        }
}
