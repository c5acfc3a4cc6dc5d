/*
 * Lays out one notification entry inside a parent row. It shows a tappable line of up to three
 * user names with a count suffix, a one-line action text, optional body content (plain, or built
 * with link and mention spans), an optional quote marked by a drawn bar, and an optional
 * like/reply button row. All data and the liked state come in as parameters, and every tap is
 * handed to a callback. Taps on the content report false to onExpandChange, while taps on the
 * quote report true.
 */
package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.community.ui.common.appendTextWithAtList
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.spAsDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.comment
import kimi.shared.generated.resources.format_users
import kimi.shared.generated.resources.like
import kimi.shared.generated.resources.like_f
import kimi.shared.generated.resources.praise
import kimi.shared.generated.resources.reply
import kotlin.math.min
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// One notification item: the user names line, the action text,
// the content with its links and mentions, the quoted text and the action row.
@Composable
fun RowScope.ItemContent(
    userInfos: List<UserInfo> = emptyList(),
    actionText: AnnotatedString,

    content: String = "",
    links: List<Link> = emptyList(),
    mentionedUsers: List<MentionedUser> = emptyList(),
    onLinkClick: (Link) -> Unit = {},

    quote: String = "",
    showActions: Boolean = true,
    isLiked: Boolean = false,
    onLikeClick: () -> Unit = {},
    onClickUserName: (content: String) -> Unit = {},
    onAtClick: (String) -> Unit = {},
    onReplyClick: () -> Unit = {},
    onClickActionText: () -> Unit = {},
    onExpandChange: (Boolean) -> Unit = {}
) {
    // At most this many names are written out. Any further users are only reflected in the count
    // suffix.
    val maxCount = 3
    val userNames = buildAnnotatedString {
        // Number of names actually shown. For 5 users it is 3, for 2 users it is 2, and for an
        // empty list the loop never runs, so the names line is empty.
        val min = min(maxCount, userInfos.size)
        for (index in 0 until min) {
            // The empty SpanStyle adds nothing, so names take the emphasized style given to the
            // KimiText below.
            withStyle(
                style = SpanStyle()
            ) {
                append(userInfos[index].userBase.name)
            }
            // Every shown name except the last is followed by the separator. For 5 users A to E
            // this yields "A、B、C" before the suffix is considered.
            if (index < min - 1) {
                append("、")
            } else if (index == min - 1) {
                // The suffix is added only when users remain beyond the last shown name. With
                // exactly 3 users, index 2 equals size - 1, so no suffix is written.
                if (index < userInfos.size - 1) {
                    withStyle(
                        style = SpanStyle(fontWeight = FontWeight.Normal)
                    ) {
                        // The formatted count receives the full list size, not the number of
                        // hidden users. For 5 users it is formatted with 5. Normal weight sets it
                        // apart from the emphasized names.
                        append(" " + stringResource(Res.string.format_users, userInfos.size))
                    }
                }
            }
        }
    }
    // weight(1f) needs the RowScope receiver and makes this column fill the width left over in the
    // parent row.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        KimiText(
            text = userNames,
            modifier = Modifier.heightIn(min = 20.dp).noRippleClickable {
                // The callback always receives an empty string here, whichever name was tapped.
                onClickUserName("")
            },
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KdcTextStyles.uiB2Emphasized,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        Spacer(modifier = Modifier.height(4.dp))
        KimiText(
            text = actionText,
            modifier = Modifier.heightIn(min = 20.dp).noRippleClickable {
                onClickActionText()
            },
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KdcTextStyles.uiB2,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // When content is empty, both its 8dp spacer and its text are skipped.
        if (content.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            // The plain path is used only when there are no links and no mentions, so no annotated
            // string has to be built.
            if (links.isEmpty() && mentionedUsers.isEmpty()) {
                KimiText(
                    text = content,
                    modifier = Modifier.fillMaxWidth().kimiClick {
                        onExpandChange(false)
                    },
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KdcTextStyles.uiB1
                )
            } else {
                // A new map is created on each composition. It is passed to appendTextWithAtList
                // and then reused as inlineContent, so any entries added while the string is built
                // are what the text's inline placeholders resolve to.
                val linkShowNameMap = mutableMapOf<String, InlineTextContent>()
                KimiText(
                    text = buildAnnotatedString {
                        // Mention taps are forwarded to onAtClick with the text the helper
                        // supplies. Link taps go directly to onLinkClick.
                        appendTextWithAtList(
                            text = content,
                            atList = mentionedUsers,
                            onAtUserClick = { text: String ->
                                onAtClick(text)
                            },
                            linkColor = KimiComposeTheme.colors.colorsKMBlue,
                            linkList = links,
                            inlineTextContentMap = linkShowNameMap,
                            onLinkClick = onLinkClick
                        )
                    },
                    modifier = Modifier.fillMaxWidth().kimiClick {
                        // This matches the plain path: tapping the content reports false, whereas
                        // the quote reports true.
                        onExpandChange(false)
                    },
                    color = KimiComposeTheme.colors.labelsPrimary,
                    inlineContent = linkShowNameMap,
                    style = KdcTextStyles.uiB1
                )
            }
        }

        if (quote.isNotEmpty()) {
            Spacer(modifier = Modifier.height(12.dp))
            // The theme color is read here in composition and captured as a plain value, because
            // the drawBehind lambda runs during drawing.
            val fillsF2 = KimiComposeTheme.colors.fillsF2
            Row(
                modifier = Modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .kimiClick {
                        onExpandChange(true)
                    }
                    .drawBehind {
                        // Draws a 2dp-wide bar down the full height at the left edge. drawBehind
                        // comes before padding in the chain, so the bar uses the unpadded bounds,
                        // and the 10dp start padding leaves the text 8dp right of the bar.
                        drawRect(color = fillsF2, size = Size(2.dp.toPx(), size.height))
                    }
                    .padding(start = 10.dp)
            ) {
                // The quote is limited to two lines with an ellipsis, whereas the content above
                // has no line limit.
                KimiText(
                    text = quote,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KdcTextStyles.uiB2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }

        // This 20dp gap is always added, even when showActions is false and no buttons follow.
        Spacer(modifier = Modifier.height(20.dp))
        if(showActions) {
            Row(
                modifier = Modifier.padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // 点赞区域
                Row(
                    modifier = Modifier.heightIn(min = 28.dp)
                        .background(
                            color = KimiComposeTheme.colors.fillsF2,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .kimiClick {
                            // Only the tap is reported. The filled icon and red tint switch only
                            // when the caller passes a new isLiked.
                            onLikeClick()
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 点赞图标
                    Icon(
                        painter = painterResource(if (isLiked) Res.drawable.like_f else Res.drawable.like),
                        contentDescription = "image description",
                        modifier = Modifier.size(16.spAsDp()),
                        tint = if (isLiked) KimiComposeTheme.colors.colorsRed else KimiComposeTheme.colors.labelsPrimary
                    )
                    // A 4dp gap separates the icon from its label. The reply button below uses the
                    // same layout.
                    Spacer(modifier = Modifier.width(4.dp))
                    KimiText(
                        text = stringResource(Res.string.praise),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        maxLines = 1,
                        style = KdcTextStyles.uiB2Emphasized
                    )
                }
                // A 12dp gap separates the like and reply buttons, which share the same height,
                // background and padding.
                Spacer(modifier = Modifier.width(12.dp))
                // 回复区域
                Row(
                    modifier = Modifier.heightIn(min = 28.dp)
                        .background(
                            color = KimiComposeTheme.colors.fillsF2,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .kimiClick {
                            // Forwards the reply tap without any arguments. This button has no
                            // selected state, so its icon and tint never change.
                            onReplyClick()
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 回复图标
                    Icon(
                        painter = painterResource(Res.drawable.comment),
                        contentDescription = "image description",
                        modifier = Modifier.size(16.spAsDp()),
                        tint = KimiComposeTheme.colors.labelsPrimary
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    KimiText(
                        text = stringResource(Res.string.reply),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        maxLines = 1,
                        style = KdcTextStyles.uiB2Emphasized
                    )
                }
            }
        }
    }
}
