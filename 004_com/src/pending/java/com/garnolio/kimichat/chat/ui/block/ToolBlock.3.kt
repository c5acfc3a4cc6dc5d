/*
 * Renders an image-generation tool block inside a chat message. GenerateImageTool picks the
 * generated image out of the block's tool contents and builds a click handler bound to the chat
 * model, the current message data and the router. It hands both to TextToImageItem, which reads
 * block and message state from composition locals and lays out the content within the available
 * width. GenImageLoading draws a pulsing, theme-dependent placeholder.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ImageItem
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImageShareKey
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.localBlockUIData
import com.garnolio.kimichat.ui.localKimiRouter
import com.garnolio.kimichat.ui.localMessageUIData
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.bg_image_loading
import kimi.shared.generated.resources.light_bg_image_loading
import org.jetbrains.compose.resources.painterResource

@Composable
private fun GenerateImageTool(model: ChatModel, block: Block, done: Boolean) {
    // First generated image that has a URL, or an empty item if there is none.
    val item = remember(block) {
        // Items must have both a non-empty URL and the SOURCE_GEN source; an image from any other
        // source is skipped even if it has a URL. The result is recomputed only when the block
        // changes.
        block.tool.contents.firstOrNull { it.image.url.isNotEmpty() && it.image.source == ImageItem.Source.SOURCE_GEN }?.image ?: ImageItem()
    }

    val data = localMessageUIData.current
    val router = localKimiRouter.current
    // Keying on all four inputs keeps the same lambda instance across recompositions and rebuilds
    // it only when one of them changes.
    val onClick = remember(model, data, item, router) {
        { key: ImageShareKey -> generateImageToolSendAction(model, data, item, router, key) }
    }
    TextToImageItem(block, done, item, onClick)
}

@Composable
fun TextToImageItem(block: Block, done: Boolean, image: ImageItem, onClick: ((ImageShareKey) -> Unit)? = remember { { key: ImageShareKey -> textToImageItemDefaultClick(key) } }) {
    val blockUIData = localBlockUIData.current
    // Both flags come from composition locals, so this must run under providers for block and
    // message data.
    val isLastBlock = blockUIData.isLastBlock
    val isStreaming = localMessageUIData.current.isStreaming
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // The constraints scope is passed on so the content can size itself from the measured
        // width.
        textToImageItemContent(image, done, isLastBlock, isStreaming, block, onClick, this)
    }
}

@Composable
private fun GenImageLoading() {
    val infiniteTransition = rememberInfiniteTransition()
    // Alpha runs from 0.2 to 0.6 in 500 ms and back, a one-second pulse.
    val pulsingAlpha by infiniteTransition.animateFloat(
        initialValue = 0.2f,
        targetValue = 0.6f,
        animationSpec = infiniteRepeatable(
            animationSpec = tween(durationMillis = 500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )
    // The drawable is chosen from the theme at composition time.
    val res = if (KimiThemeManager.isDarkTheme()) {
        Res.drawable.bg_image_loading
    } else {
        Res.drawable.light_bg_image_loading
    }
    Image(
        painter = painterResource(res),
        contentDescription = "image loading",
        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)).alpha(pulsingAlpha),
        contentScale = ContentScale.Crop
    )
}
