/*
 * Draws the tappable header of a foldable chat zone: a leading icon, a title and an arrow showing
 * the fold state. The icon is an animated image while the zone is streaming and a static avatar
 * otherwise. The composable keeps no fold state itself; the caller passes folded and reacts to
 * taps through onClick.
 */
package com.garnolio.kimichat.chat.ui.section

import com.garnolio.kimichat.ui.components.rememberGifImageState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.model.ZoneStatus
import com.garnolio.kimichat.theme.KimiComposeTheme

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.arrow_down
import kimi.composeapp.generated.resources.arrow_up
import kimi.composeapp.generated.resources.kimi_avatar

import org.jetbrains.compose.resources.painterResource

/**
 * Only zone.status is read from zone, and folded only chooses the arrow icon.
 */
@Composable
fun FoldTextSection(
    zone: Segment.Zone,
    folded: Boolean = false,
    title: String = "我对搜索过程的反思和改进建议",
    onClick: () -> Unit = {}
) {

    Row(
        // Clickable without a ripple indication
        modifier = Modifier.fillMaxWidth().wrapContentHeight().composed {
            // Remember keeps one interaction source across recompositions; composed is needed
            // because remember must run inside composition.
            val interactionSource = remember { MutableInteractionSource() }
            // With indication set to null, taps show no visual feedback, and enabled is fixed to
            // true, so taps reach onClick even while streaming.
            clickable(interactionSource = interactionSource, indication = null, enabled = true) {
                onClick.invoke()
            }
        },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Status is checked on each recomposition, so the animation gives way to the static avatar
        // once the zone leaves Streaming.
        if(zone.status == ZoneStatus.Streaming){
            // The animation is looked up by its path URI, which is what rememberGifImageState
            // takes.
            val animationResource = Res.getUri("drawable/animation_avatar_reflecting.webp")
            // Size and end padding match the static avatar so the title does not shift on the
            // switch; only this icon is nudged down by 1dp.
            GifImage(Modifier.padding(end = 8.dp).size(24.dp).offset(y = 1.dp), rememberGifImageState(animationResource, animateEnable = true))
        }else{
            Image(
                painter = painterResource(Res.drawable.kimi_avatar),
                contentDescription = "assist_title_source",
                modifier = Modifier.padding(end = 8.dp).size(24.dp)
            )
        }
        // SpaceBetween across the full width pushes the arrow to the right edge.
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                title,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textInvert,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W600,
                    lineHeight = 25.sp
                )
            )
            // A folded zone shows arrow_down and an unfolded zone shows arrow_up.
            Image(
                painter = painterResource(if (folded) Res.drawable.arrow_down else Res.drawable.arrow_up),
                contentDescription = "assist_title_source",
                modifier = Modifier.size(24.dp)
            )
        }
    }

}
