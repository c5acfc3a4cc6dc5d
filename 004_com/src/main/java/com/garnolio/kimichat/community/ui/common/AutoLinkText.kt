/*
 * Turns raw post text into an AnnotatedString and renders it through KimiText or ExpandableText.
 * URLs become underlined links, @mentions that match the supplied user list become coloured or
 * clickable spans, and each server-supplied Link has its text replaced by a link icon plus its
 * display text. KimiAutoLinkText splits the text at URL matches and sends every plain stretch to
 * appendTextWithAtList. That function scans for @ tokens and sends all non-mention stretches to
 * appendWithDynamicLink. The inline-content map is filled while the string is built and then
 * handed to the text composable, and consumeCount is threaded between calls so that links earlier
 * in linkList are not inserted again.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.ui.common.widget.ExpandableText
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_post_link

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

val urlRegex =
    Regex("https?://(www\\.)?[-a-zA-Z0-9@:%._+~#=]{1,256}\\.[a-zA-Z0-9()]{1,6}\\b([-a-zA-Z0-9()@:%_+.~#?&//=]*)")

/**
 * Renders text with clickable URLs, mentions and link icons; the caller's currentMentionedUsers
 * list is refilled with the distinct mentioned users whenever the string is rebuilt.
 */
@Composable
fun KimiAutoLinkText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    linkColor: Color,
    textStyle: TextStyle = TextStyle(
        fontSize = 16.sp
    ),
    atList: List<MentionedUser> = emptyList(),
    currentMentionedUsers: MutableList<MentionedUser>? = null,
    ignoreWhitespaceInEnd: Boolean = true,
    clickable: Boolean = true,
    onAtUserClick: (String) -> Unit = {},
    linkList: List<Link> = emptyList(),
    onLinkClick: (Link) -> Unit = {}
) {
    val handler = LocalUriHandler.current

    // A snapshot state map, so entries written while the string is built are visible to KimiText
    // through inlineContent; keyed on text, it is recreated when text changes.
    val inlineTextContentMap = remember(text) { mutableStateMapOf<String, InlineTextContent>() }

    // Keyed only on text, so a new atList, linkList, colour or callback has no effect on the built
    // string until text itself changes.
    val annotatedString = remember(text) {
        // Cleared before rebuilding so the list holds only users mentioned in the current text;
        // appendTextWithAtList adds to it.
        currentMentionedUsers?.clear()
        buildAnnotatedString {
            var index = 0
            urlRegex.findAll(text).forEach {
                val start = it.range.start
                // The regex range is inclusive, so one is added to get the exclusive end used by
                // substring and by the next segment's start.
                val end = it.range.endInclusive + 1
                val str = it.value

                val plainText = text.substring(index, start)
                // Text before this URL gets no linkList, so dynamic link icons are only inserted
                // in the text after the last URL.
                appendTextWithAtList(
                    plainText,
                    atList,
                    currentMentionedUsers,
                    ignoreWhitespaceInEnd = ignoreWhitespaceInEnd,
                    clickable = clickable,
                    onAtUserClick = onAtUserClick,
                    linkColor = linkColor,
                    inlineTextContentMap = inlineTextContentMap
                )

                withLink(
                    LinkAnnotation.Url(
                        str,
                        TextLinkStyles(
                            style = SpanStyle(
                                color = linkColor,
                                textDecoration = TextDecoration.Underline
                            )
                        )
                    ) {
                        // Opening the URI can throw when nothing can handle it, so the failure is
                        // logged instead of crashing the click.
                        try {
                            handler.openUri(str)
                        } catch (e: Exception) {
                            Log.e("openUri $str") { e.message.orEmpty() }
                        }
                    }
                ) {
                    append(str)
                }

                index = end
            }
            // Appends the text after the last URL, or the whole text when no URL matched; only
            // this call passes linkList and sizes icons by the style's font size.
            if (index < text.length) {
                val plainText = text.substring(index)
                appendTextWithAtList(
                    text = plainText,
                    atList = atList,
                    currentMentionedUsers = currentMentionedUsers,
                    ignoreWhitespaceInEnd = ignoreWhitespaceInEnd,
                    clickable = clickable,
                    onAtUserClick = onAtUserClick,
                    linkColor = linkColor,
                    linkIconSize = textStyle.fontSize,
                    linkList = linkList,
                    inlineTextContentMap = inlineTextContentMap,
                    onLinkClick = onLinkClick
                )
            }
        }
    }

    KimiText(
        modifier = modifier,
        text = annotatedString,
        color = color,
        style = textStyle,
        inlineContent = inlineTextContentMap
    )

}

/**
 * Builds the same mention and link string as KimiAutoLinkText without URL detection or mention
 * tracking, and hands it to ExpandableText with the caller's layout and style options.
 */
@Composable
fun ExpandableLinkText(
    expanded: Boolean,
    text: String,
    collapsedMaxLines: Int,
    alwaysShowToggleContent: Boolean = false,
    modifier: Modifier = Modifier,
    expandedMaxLines: Int = Integer.MAX_VALUE,
    toggle: (@Composable () -> Unit)? = null,
    toggleAlign: PlaceholderVerticalAlign = PlaceholderVerticalAlign.Bottom,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
    linkColor: Color = Color.Unspecified,
    atList: List<MentionedUser> = emptyList(),
    onAtUserClick: (String) -> Unit = {},
    linkIconSize: TextUnit = 16.sp,
    linkList: List<Link> = emptyList(),
    onLinkClick: (Link) -> Unit = {},
    highlightText: String = "",
    highlightColor: Color = KimiComposeTheme.colors.colorsOrange
) {

    val inlineTextContentMap = remember(text) { mutableEfficientMap<String, InlineTextContent>() }

    // Rebuilt only when text changes; clearing the map first keeps icon entries in step with the
    // string being built.
    val f: AnnotatedString = remember(text) {
        inlineTextContentMap.clear()
        buildAnnotatedString {
            appendTextWithAtList(
                text,
                atList,
                onAtUserClick = onAtUserClick,
                linkColor = linkColor,
                linkIconSize = linkIconSize,
                linkList = linkList,
                inlineTextContentMap = inlineTextContentMap,
                onLinkClick = onLinkClick,
            )
        }
    }
    ExpandableText(
        expanded = expanded,
        text = f,
        collapsedMaxLines = collapsedMaxLines,
        alwaysShowToggleContent = alwaysShowToggleContent,
        modifier = modifier,
        expandedMaxLines = expandedMaxLines,
        toggle = toggle,
        toggleAlign = toggleAlign,
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        softWrap = softWrap,
        onTextLayout = onTextLayout,
        style = style,
        inlineContent = inlineTextContentMap,
    )
}

/**
 * 支持linkIcon的AnnotatedString.Builder.append扩展函数
 */
fun AnnotatedString.Builder.appendWithDynamicLink(
    text: String,
    start: Int,
    end: Int,
    consumeCount: Int = 0,
    linkColor: Color,
    linkIconSize: TextUnit = 16.sp,
    linkList: List<Link> = emptyList(),
    inlineTextContentMap: MutableMap<String, InlineTextContent>? = null,
    onLinkClick: ((Link) -> Unit) = {},
): Int {
    // Inserts, in list order, an icon plus displayText in place of each Link's text found inside
    // text[start, end), and returns how many were inserted. Example: "see ABC and XYZ", start 0,
    // end 15, links with text ABC and XYZ gives "see ", icon, display, " and ", icon, display, and
    // returns 2.
    var index = start
    var appendedCount = 0
    // Without a map the icon placeholder could not be registered, so link insertion is skipped and
    // the range is appended as is.
    if (linkList.isNotEmpty() && inlineTextContentMap != null) {
        linkList.forEachIndexed { idx, link ->
            if (idx < consumeCount) return@forEachIndexed // 防止重复插入

            val linkIndex = text.indexOf(link.text, startIndex = index)
            // indexOf gives -1 when the text is absent, which fails the first test; a match
            // running past end is also rejected, and index is left unchanged.
            if (linkIndex < index || linkIndex + link.text.length > end) {
                return@forEachIndexed
            }
            if (linkIndex > index) {
                val t = text.substring(index, linkIndex)
                append(t)
            }
            val id = link.id
            // The placeholder is keyed by link.id, so two links sharing an id share one map entry.
            appendInlineContent(id)
            inlineTextContentMap[id] = InlineTextContent(
                placeholder = Placeholder(
                    width = linkIconSize,
                    height = linkIconSize,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                ),
            ) {
                Box {
                    Icon(
                        painter = painterResource(Res.drawable.icon_post_link),
                        contentDescription = "",
                        modifier = Modifier
                            .size(linkIconSize.toDp())
                            .kimiClick {
                                onLinkClick(link)
                            },
                        tint = linkColor
                    )
                }
            }
            val style = TextLinkStyles(
                style = SpanStyle(color = linkColor),
                pressedStyle = SpanStyle(color = linkColor.copy(alpha = 0.5f))
            )
            withLink(
                LinkAnnotation.Url(link.id, style) {
                    onLinkClick(link)
                }
            ) {
                append(link.displayText)
            }
            // Advances past link.text, not displayText, so the original link text is dropped from
            // the output.
            index = linkIndex + link.text.length
            appendedCount++
        }
        // Appends whatever follows the last inserted link up to end.
        if (index < end) {
            append(text.substring(index, end))
        }
    } else {
        append(text.substring(index, end))
    }
    return appendedCount
}


fun AnnotatedString.Builder.appendTextWithAtList(
    text: String,
    atList: List<MentionedUser>,
    currentMentionedUsers: MutableList<MentionedUser>? = null,
    ignoreWhitespaceInEnd: Boolean = true,
    clickable: Boolean = true,
    onAtUserClick: (String) -> Unit = {},
    linkColor: Color,
    linkIconSize: TextUnit = 16.sp,
    linkList: List<Link> = emptyList(),
    inlineTextContentMap: MutableMap<String, InlineTextContent>? = null,
    onLinkClick: ((Link) -> Unit) = {},
) {
    // With no candidates, the whole text only needs link-icon handling.
    if (atList.isEmpty()) {
        Log.d("atList") { "atList is empty" }
        appendWithDynamicLink(
            text = text,
            start = 0,
            end = text.length,
            consumeCount = 0,
            linkColor = linkColor,
            linkIconSize = linkIconSize,
            linkList = linkList,
            inlineTextContentMap = inlineTextContentMap,
            onLinkClick = onLinkClick,
        )
        return
    }

    // 用于处理 link 重复的问题
    var consumeCount = 0

    var curIndex = 0
    val end = text.length
    while (curIndex < end) {
        val atStart = text.indexOf('@', curIndex, ignoreCase = true)
        if (atStart == -1 || atStart >= end) {
            Log.d("atList") { "atStart is -1 or atStart >= end" }
            break
        }
        // A mention runs from @ up to the next space, or to the end of text if there is none.
        var atEnd = text.indexOf(' ', atStart + 1, ignoreCase = true)
        val nextAtStart = text.indexOf('@', atStart + 1, ignoreCase = true).takeIf { it != -1 } ?: end
        if (atEnd == -1) atEnd = end
        // nextAtStart和atEnd谁更前面，如果nextAtStart更前面，说明没有空格，直接跳过@
        if (atEnd > nextAtStart) {
            // Example: "a@b@c d" has atStart 1, atEnd 5 and nextAtStart 3, so "a@b" is appended as
            // plain text and scanning resumes at the second @.
            Log.d("atList") { "atEnd=$atEnd > nextAtStart=$nextAtStart, curIndex = $curIndex" }
            // 先append当前index，再next@
            if (curIndex < nextAtStart) {
                consumeCount += appendWithDynamicLink(
                    text = text.substring(curIndex, nextAtStart),
                    start = 0,
                    end = nextAtStart - curIndex,
                    consumeCount = consumeCount,
                    linkColor = linkColor,
                    linkIconSize = linkIconSize,
                    linkList = linkList,
                    inlineTextContentMap = inlineTextContentMap,
                    onLinkClick = onLinkClick,
                )
            }
            // Jumping to the next @ makes it the candidate on the next pass.
            curIndex = nextAtStart
            continue
        }
        // A trailing mention with no space after it is left unparsed when ignoreWhitespaceInEnd is
        // false; the tail append below then emits it as plain text.
        if (atEnd == end && !ignoreWhitespaceInEnd) {
            break
        }
        val atName = text.substring(atStart, atEnd)
        // Matching ignores case, and the emitted text uses the name from atList, not the typed
        // casing.
        val mentionedUser = atList.find { "@${it.name}".equals(atName, ignoreCase = true) }
        if (mentionedUser != null) {
            if (curIndex < atStart) {
                consumeCount += appendWithDynamicLink(
                    text = text.substring(curIndex, atStart),
                    start = 0,
                    end = atStart - curIndex,
                    consumeCount = consumeCount,
                    linkColor = linkColor,
                    linkIconSize = linkIconSize,
                    linkList = linkList,
                    inlineTextContentMap = inlineTextContentMap,
                    onLinkClick = onLinkClick,
                )
                Log.d("atList") { "curIndex < atStart, append text ${text.substring(curIndex, atStart)}" }
            }
            if (clickable) {
                val style = TextLinkStyles(
                    style = SpanStyle(color = linkColor),
                    pressedStyle = SpanStyle(color = linkColor.copy(alpha = 0.5f))
                )

                withLink(
                    LinkAnnotation.Url(mentionedUser.userId, style) {
                        onAtUserClick(mentionedUser.userId)
                    }
                ) {
                    // 根据userId去重
                    if (currentMentionedUsers?.none { it.userId == mentionedUser.userId } == true) {
                        currentMentionedUsers.add(mentionedUser)
                    }
                    Log.d("atList") { "append @${mentionedUser.name}" }
                    append("@${mentionedUser.name}")
                }
            } else {
                // Non-clickable mentions keep the link colour but carry no link annotation.
                withStyle(style = SpanStyle(color = linkColor)) {
                    // 根据userId去重
                    if (currentMentionedUsers?.none { it.userId == mentionedUser.userId } == true) {
                        currentMentionedUsers.add(mentionedUser)
                    }
                    Log.d("atList") { "append @${mentionedUser.name}" }
                    append("@${mentionedUser.name}")
                }
            }
            // The space after the name is not consumed; it begins the next plain stretch.
            curIndex = atEnd
        } else {
            // An @ token not in atList, including its name, is emitted as ordinary text.
            if (curIndex < atEnd) {
                Log.d("atList") { "curIndex < atEnd, append text ${text.substring(curIndex, atEnd)}" }
                consumeCount += appendWithDynamicLink(
                    text = text.substring(curIndex, atEnd),
                    start = 0,
                    end = atEnd - curIndex,
                    consumeCount = consumeCount,
                    linkColor = linkColor,
                    linkIconSize = linkIconSize,
                    linkList = linkList,
                    inlineTextContentMap = inlineTextContentMap,
                    onLinkClick = onLinkClick,
                )
            }
            curIndex = atEnd
        }
    }
    // Appends text after the last processed token; its returned count is not needed because
    // scanning has finished.
    if (curIndex < end) {
        Log.d("atList") { "curIndex < end, append text ${text.substring(curIndex, end)}" }
        appendWithDynamicLink(
            text = text.substring(curIndex, end),
            start = 0,
            end = end - curIndex,
            consumeCount = consumeCount,
            linkColor = linkColor,
            linkIconSize = linkIconSize,
            linkList = linkList,
            inlineTextContentMap = inlineTextContentMap,
            onLinkClick = onLinkClick,
        )
    }
}

/**
 * Preview showing two URLs rendered as links inside plain text.
 */
@Preview
@Composable
fun ExampleUsage() {
    KimiAutoLinkText(
        modifier = Modifier.padding(16.dp),
        text = "点击这里访问 https://www.google.com 或者 https://github.com",
        color = Color.White,
        linkColor = Color.Blue,
    )
}
