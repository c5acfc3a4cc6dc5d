/*
 * Draws the compact comment bubble under a feed moment, picking what to show from the moment's
 * comment count and hot comment. KimiFastCommentBubble chooses between two bubbles.
 * EmptyKimiFastComment invites a first comment with a preset, and HotKimiFastComment shows the hot
 * comment with a like column. Each bubble only forwards its clicks to caller callbacks and holds
 * no state, so clicking changes nothing on screen until the caller supplies a new moment or card.
 * NameWithComment measures the comment first, then lays the author and text out in one of two ways
 * based on that measured line count.
 */
package com.garnolio.kimichat.community.ui.common.widget.footer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.composables.core.Icon
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_comment_first_review
import kimi.shared.generated.resources.like
import kimi.shared.generated.resources.like_f
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun KimiFastCommentBubble(
    modifier: Modifier = Modifier,
    moment: Moment,
    onPresetClick: (CommentPreset) -> Unit = {},
    onHotCardClick: (CommentCard) -> Unit = {},
    onHotLikeClick: (CommentCard) -> Unit = {}
) {
    Column(
        modifier = modifier.padding(top = 2.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        // With zero comments only the first preset is offered, and an empty preset list shows
        // nothing. If comments exist but hasHotComment is false, the bubble is also empty, though
        // the padded Column still occupies layout.
        if (moment.stat.commentNum == 0) {
            moment.commentPresetsList.firstOrNull()?.let { preset ->
                EmptyKimiFastComment(preset, onPresetClick)
            }
        } else if (moment.hasHotComment) {
            HotKimiFastComment(
                card = moment.hotComment,
                onCardClick = onHotCardClick,
                onLikeClick = onHotLikeClick
            )
        }
    }
}

@Composable
fun EmptyKimiFastComment(preset: CommentPreset, onPresetClick: (CommentPreset) -> Unit = {}) {
    // The click modifier comes before padding, so the whole rounded bubble, padding included,
    // responds to a press, not just the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.fillsF1)
            .kimiClick { onPresetClick(preset) }
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the first-review prefix gets its own span color. The space and preset content carry
        // no color span and take the color passed to KimiText.
        val text = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = KimiComposeTheme.colors.labelsTertiary,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                )
            ) {
                append(stringResource(Res.string.community_comment_first_review))
            }
            append(" ")
            append(preset.content)
        }
        // weight(1f) makes the text take all remaining row width. Prefix plus preset wrap to at
        // most two lines and end in an ellipsis.
        KimiText(
            modifier = Modifier.weight(1f),
            text = text,
            color = KimiComposeTheme.colors.labelsPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = KdcTextStyles.markdownB3Content
        )
    }
}

@Composable
fun HotKimiFastComment(
    card: CommentCard,
    modifier: Modifier = Modifier,
    onCardClick: (CommentCard) -> Unit = {},
    onLikeClick: (CommentCard) -> Unit = {}
) {
    // The row itself is not clickable. Card and like clicks come from separate regions inside it,
    // so a press on the row padding does nothing.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.fillsF1)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f, fill = false) lets the text shrink to its content but never push the like
        // column out. The like column is measured first and the name block gets at most what is
        // left.
        NameWithComment(
            modifier = Modifier
                .weight(1f, fill = false)
                .kimiClick { onCardClick(card) },
            avatar = card.author.avatarUrl,
            name = card.author.name,
            comment = card.content,
        )
        // widthIn(min = 28.dp) applies before the start padding, so the 28dp floor includes the
        // 8dp gap. The click area comes after padding and excludes that gap.
        Column(
            modifier = Modifier
                .widthIn(min = 28.dp)
                .padding(start = 8.dp)
                .kimiClick { onLikeClick(card) },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Both the icon drawable and its tint switch on isLiked. A liked card shows the filled
            // icon in red, otherwise the outline icon in the tertiary label color.
            val isLiked = card.isLiked
            Icon(
                painterResource(if (isLiked) Res.drawable.like_f else Res.drawable.like),
                "like",
                modifier = Modifier
                    .size(20.dp),
                tint = if (isLiked) KimiComposeTheme.colors.colorsRed else KimiComposeTheme.colors.labelsTertiary
            )
            KimiText(
                text = CommunityViewModel.formatNum(card.likeNum),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KdcTextStyles.uiC1,
            )
        }
    }
}

/**
 * 评论正文单行时，“头像 + 名称”与评论正文分两行纵向展示。
 * 否则将 “头像 + name” 和 “评论正文” 合起来处理省略。
 */
@Composable
fun NameWithComment(
    modifier: Modifier = Modifier,
    avatar: String,
    name: String,
    comment: String,
    nameStyle: TextStyle = KdcTextStyles.markdownB3Content,
    bodyStyle: TextStyle = KdcTextStyles.markdownB3Content,
) {
    val textMeasure = rememberTextMeasurer()
    // The pixel value depends on screen density. At density 2 it is 56px, so a 300px box measures
    // the comment against 244px.
    val buttonSize = 28.dp.toPx().toInt()
    BoxWithConstraints(
        modifier = modifier
    ) {
        // The measurement is cached per comment value and rerun only when the comment string
        // changes. A box narrower than 28dp yields a max width of 0 instead of a negative
        // constraint.
        val textLayoutResult = remember(comment) {
            textMeasure.measure(
                text = AnnotatedString(comment),
                style = bodyStyle,
                constraints = Constraints(maxWidth = (constraints.maxWidth - buttonSize).coerceAtLeast(minimumValue = 0))
            )
        }

        // A single measured line picks the stacked layout. Any wrap, including an empty or very
        // narrow measurement that still reports more lines, switches to the combined inline form.
        if (textLayoutResult.lineCount == 1) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AsyncImage(
                        model = avatar,
                        contentDescription = "avatar",
                        modifier = Modifier
                            .size(16.dp)
                            .clip(CircleShape)
                            .border(0.5.dp, KimiComposeTheme.colors.fillsF1, CircleShape),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // The name is capped at 120dp and one line, so a long name truncates instead
                    // of squeezing the avatar.
                    KimiText(
                        text = name,
                        modifier = Modifier.widthIn(max = 120.dp),
                        color = KimiComposeTheme.colors.labelsTertiary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = nameStyle
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                // The comment was measured as one line against the reduced width, yet maxLines = 1
                // with an ellipsis still guards against it rendering wider here.
                KimiText(
                    text = comment,
                    modifier = Modifier,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = bodyStyle
                )
            }
        } else {
            // The key written by appendInlineContent must equal the key in the inlineContent map
            // below, or the placeholder renders nothing.
            val inlineAvatarKey = "avatar"
            val nameColor = KimiComposeTheme.colors.labelsTertiary
            val commentColor = KimiComposeTheme.colors.labelsPrimary
            // Name and comment are built as separate spans from full copies of their styles. Both
            // share one two-line ellipsis budget, so a long comment truncates after the name.
            val text = remember(name, comment) {
                buildAnnotatedString {
                    appendInlineContent(inlineAvatarKey)
                    withStyle(nameStyle.copy(color = nameColor).toSpanStyle()) {
                        append(name)
                    }
                    append(" ")
                    withStyle(bodyStyle.copy(color = commentColor).toSpanStyle()) {
                        append(
                            comment
                        )
                    }
                }
            }
            // The placeholder is 20 by 16 in sp, so it scales with the font size, and its top
            // aligns with the text's first line. Its children call nameWithCommentAvatar with the
            // avatar URL.
            KimiText(
                text = text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                inlineContent = mapOf(
                    inlineAvatarKey to InlineTextContent(
                        placeholder = Placeholder(
                            width = 20.sp,
                            height = 16.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.TextTop,
                        ),
                        children = { nameWithCommentAvatar(avatar) }
                    )
                ),
                style = bodyStyle
            )
        }
    }
}
