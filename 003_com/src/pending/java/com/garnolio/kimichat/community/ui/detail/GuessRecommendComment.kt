/*
 * Renders a row of preset comment suggestions for the community detail screen: a one-line label,
 * then a horizontally scrolling list of bordered chips, one per CommentPreset. Tapping a chip
 * passes that same preset to the caller's onClick, which does nothing by default.
 * RecommendCommentPlaceHolder fills the same kind of slot with invisible text so space is reserved
 * before any presets are shown.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_comment_guess_preview
import org.jetbrains.compose.resources.stringResource

@Composable
fun GuessRecommendComment(list: List<CommentPreset>,onClick: (CommentPreset)->Unit = {}){
    // Kept outside the LazyRow so the overlay below can read the scroll position, and remembered
    // so the position survives recomposition.
    val state = rememberLazyListState()
    Row(
        Modifier.padding(start = 12.dp,top = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start) {
        // maxLines = 1 keeps the label on a single line, and the LazyRow takes whatever width
        // remains after it.
        KimiText(
            stringResource(Res.string.community_comment_guess_preview),
            color = KimiComposeTheme.colors.labelsTertiary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = KdcTextStyles.uiB2
        )
        Box(contentAlignment = Alignment.TopStart) {
            // The 8dp horizontal content padding separates the first chip from the label, and
            // chips sit 8dp apart; an empty list shows only the label.
            LazyRow(state = state,contentPadding = PaddingValues(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The index is ignored; each chip's click lambda captures its own preset, so the
                // preset passed to onClick is the one that was tapped.
                itemsIndexed(list){_,e->
                    RecommendCommentItem(e){
                        onClick(e)
                    }
                }

            }
            // Shown once the row has been scrolled away from its start
            AnimatedVisibility(
                visible = state.firstVisibleItemIndex != 0 || state.firstVisibleItemScrollOffset != 0,
                modifier = Modifier,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
            }
        }
    }
}

@Composable
fun RecommendCommentPlaceHolder() {
    Row(
        Modifier.padding(start = 12.dp,top = 8.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.padding(horizontal = 28.dp, vertical = 8.dp), contentAlignment = Alignment.TopStart) {
            // Transparent text still takes up layout space, so the box is one line of
            // markdownB3Content tall plus its padding while showing nothing.
            KimiText("K", color = Color.Transparent, textAlign = TextAlign.Center, style = KdcTextStyles.markdownB3Content,)
        }
    }
}
@Composable
fun RecommendCommentItem(preset: CommentPreset, onClick: ()->Unit) {
    // Modifiers apply outside-in, so the border and the click area wrap the padded content and the
    // whole chip, padding included, responds to taps.
    Box(Modifier
        .border(
            0.5.dp,
            KimiComposeTheme.colors.separatorsS1,
            RoundedCornerShape(12.dp),
        )
        .kimiClick{
            onClick()
        }
        .padding(horizontal = 12.dp, vertical = 10.dp), contentAlignment = Alignment.TopStart) {
        KimiText(preset.content, color = KimiComposeTheme.colors.labelsPrimary, textAlign = TextAlign.Center, style = KdcTextStyles.markdownB3Content,)
    }
}
