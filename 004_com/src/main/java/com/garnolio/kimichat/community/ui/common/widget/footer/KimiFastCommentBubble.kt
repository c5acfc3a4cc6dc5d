/*
 * Renders a short comment preview for a feed moment. When the moment has no comments, it shows a
 * prompt built from its first comment preset. Otherwise it shows the hot comment with its author,
 * text and a like toggle. KimiFastCommentBubble picks the branch from the comment count and the
 * hot-comment flag and passes the matching callbacks down. Nothing here holds state; each click
 * hands the preset or CommentCard back to the caller. The hot comment's text block measures the
 * comment first and then lays it out in one of two ways.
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
    emptyCommentClick: (CommentPreset) -> Unit = {},
    hotCommentClick: (CommentCard) -> Unit = {},
    hotCommentLikeClick: (CommentCard) -> Unit = {},
) {
    // The column is end-aligned with a small 2dp top gap, so a child narrower than the full width
    // sits at the trailing edge.
    Column(modifier = modifier.padding(top = 2.dp), horizontalAlignment = Alignment.End) {
        // With zero comments the first preset is shown; an empty preset list renders nothing. A
        // nonzero count without a hot comment also leaves the column empty.
        if (moment.stat.commentNum == 0) {
            moment.commentPresetsList.firstOrNull()?.let { preset ->
                EmptyKimiFastComment(preset, emptyCommentClick)
            }
        } else {
            if (moment.hasHotComment) {
                HotKimiFastComment(
                    hotComment = moment.hotComment,
                    hotCommentClick = hotCommentClick,
                    hotCommentLikeClick = hotCommentLikeClick,
                )
            }
        }
    }
}

@Composable
fun EmptyKimiFastComment(
    commentPreset: CommentPreset,
    onCommentClick: (CommentPreset) -> Unit = {},
) {
    // clip comes before background so the fill gets the 12dp rounded corners. kimiClick comes
    // before padding, so the click area takes the padded size.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(color = KimiComposeTheme.colors.fillsF1)
                .kimiClick {
                    onCommentClick(commentPreset)
                }
                .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The localized prompt is drawn in the tertiary color, then a space, then the preset text
        // in the primary color passed as the default. The whole text is capped at two lines with
        // an ellipsis, and weight(1f) makes it take the rest of the row.
        KimiText(
            text = buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = KimiComposeTheme.colors.labelsTertiary,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal,
                    ),
                ) {
                    append(stringResource(Res.string.community_comment_first_review))
                }
                append(" ")
                append(commentPreset.content)
            },
            modifier = Modifier.weight(1f),
            color = KimiComposeTheme.colors.labelsPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = KimiComposeTheme.typography.markdownB3Content,
        )
    }
}

@Composable
fun HotKimiFastComment(
    hotComment: CommentCard,
    modifier: Modifier = Modifier,
    hotCommentClick: (CommentCard) -> Unit = {},
    hotCommentLikeClick: (CommentCard) -> Unit = {},
) {
    // Unlike the empty bubble, the row itself takes no clicks. The comment block and the like
    // column each have their own handler.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(color = KimiComposeTheme.colors.fillsF1)
                .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weighted children are measured after the like column, so the comment block gets the
        // width that is left. Passing fill = false means it is not forced to take that full width.
        NameWithComment(
            modifier = Modifier
                .weight(1f, false)
                .kimiClick {
                    hotCommentClick(hotComment)
                },
            avatar = hotComment.author.avatarUrl,
            name = hotComment.author.name,
            comment = hotComment.content,
        )
        // The like column is at least 28dp wide. Its 8dp start padding comes after kimiClick in
        // the chain, so that gap is part of the like tap area.
        Column(
            modifier = Modifier
                .widthIn(min = 28.dp)
                .padding(start = 8.dp)
                .kimiClick {
                    hotCommentLikeClick(hotComment)
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A liked comment shows the filled drawable in red; otherwise it shows the outline
            // drawable in the tertiary color.
            Icon(
                painter = painterResource(if (hotComment.isLiked) Res.drawable.like_f else Res.drawable.like),
                contentDescription = "like",
                modifier = Modifier.size(20.dp),
                tint = if (hotComment.isLiked) KimiComposeTheme.colors.colorsRed
                else KimiComposeTheme.colors.labelsTertiary
            )
            // The like count is shown as formatted by CommunityViewModel.formatNum, in the small
            // uiC1 style.
            KimiText(
                text = CommunityViewModel.formatNum(hotComment.likeNum),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiC1,
            )
        }
    }
}

@Composable
fun NameWithComment(
    modifier: Modifier = Modifier,
    avatar: String,
    name: String,
    comment: String,
    nameStyle: TextStyle = KimiComposeTheme.typography.markdownB3Content,
    bodyStyle: TextStyle = KimiComposeTheme.typography.markdownB3Content,
) {
    // The measurer is remembered, so the same instance serves later recompositions.
    val measurer = rememberTextMeasurer()
    // The 28dp avatar allowance is converted with toPx and truncated to whole pixels for the
    // Constraints below.
    val avatarWidthPx = 28.dp.toPx().toInt()
    BoxWithConstraints(modifier = modifier) {
        // A comment that fits on one line is shown below the author; longer ones inline avatar and name.
        val layout = remember(comment) {
            // The comment alone is measured against the box's max width minus the avatar
            // allowance, clamped at 0. If toPx gives 56 inside a 600px box, the comment is
            // measured against 544px. If the box is narrower than the allowance, the width becomes
            // 0. The result is cached per comment text.
            measurer.measure(
                text = AnnotatedString(comment),
                style = bodyStyle,
                constraints = Constraints(
                    maxWidth = (constraints.maxWidth - avatarWidthPx).coerceAtLeast(0),
                ),
            )
        }
        // Only an exact lineCount of 1 picks the stacked layout; two or more lines pick the inline
        // paragraph.
        if (layout.lineCount == 1) {
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The avatar is cropped into a 16dp circle. Its 0.5dp border uses fillsF1, the
                    // same color as the bubble background.
                    AsyncImage(
                        model = avatar,
                        contentScale = ContentScale.Crop,
                        contentDescription = "avatar",
                        modifier = Modifier
                            .size(16.dp)
                            .clip(CircleShape)
                            .border(
                                width = 0.5.dp,
                                color = KimiComposeTheme.colors.fillsF1,
                                shape = CircleShape,
                            ),
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // The author name is limited to 120dp and one line, so a long name ends in an
                    // ellipsis instead of pushing the row wider.
                    KimiText(
                        modifier = Modifier.widthIn(max = 120.dp),
                        text = name,
                        color = KimiComposeTheme.colors.labelsTertiary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = nameStyle,
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                // In this branch the comment stays on a single line, with an ellipsis if the final
                // width is narrower than the measured one.
                KimiText(
                    text = comment,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = bodyStyle,
                )
            }
        } else {
            // Both theme colors are read here, outside the remember block, and captured by it. The
            // cached string is rebuilt only when name or comment change.
            val labelsTertiary = KimiComposeTheme.colors.labelsTertiary
            val labelsPrimary = KimiComposeTheme.colors.labelsPrimary
            val annotated = remember(name, comment) {
                buildAnnotatedString {
                    // This placeholder id must match the "avatar" key in the inlineContent map
                    // below, or the avatar image is not placed at the start of the text.
                    appendInlineContent("avatar")
                    // The name and the comment each take the color and style from their own
                    // TextStyle. This keeps both in one paragraph that wraps as a whole.
                    withStyle(nameStyle.copy(color = labelsTertiary).toSpanStyle()) {
                        append(name)
                    }
                    append(" ")
                    withStyle(bodyStyle.copy(color = labelsPrimary).toSpanStyle()) {
                        append(comment)
                    }
                }
            }
            // The combined text is capped at two lines with an ellipsis. The Placeholder reserves
            // 20sp by 16sp at the top of the first line. At font scale 1, this matches the 16dp
            // image plus its 4dp end padding, which together make 20.
            KimiText(
                text = annotated,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                inlineContent = mapOf(
                    "avatar" to InlineTextContent(
                        Placeholder(
                            width = 20.sp, height = 16.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.TextTop
                        )
                    ) {
                        // The image inside the placeholder uses the same circle, crop and border
                        // as the stacked layout. The 4dp end padding puts the gap before the name
                        // inside the reserved width.
                        AsyncImage(
                            model = avatar,
                            contentScale = ContentScale.Crop,
                            contentDescription = "avatar",
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .size(16.dp)
                                .clip(CircleShape)
                                .border(
                                    width = 0.5.dp,
                                    color = KimiComposeTheme.colors.fillsF1,
                                    shape = CircleShape,
                                ),
                        )

                    }
                ),
                style = bodyStyle,
            )
        }
    }
}
