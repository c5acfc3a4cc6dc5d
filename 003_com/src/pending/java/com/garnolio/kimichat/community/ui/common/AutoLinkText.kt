/*
 * Renders post text with three kinds of tappable spans: web URLs found by urlRegex, @mentions
 * matched against a supplied MentionedUser list, and Link entries that are replaced by an icon
 * plus display text. KimiAutoLinkText cuts the text at each URL match and hands the pieces between
 * URLs to appendTextWithAtList, while ExpandableLinkText passes the whole text there without URL
 * detection. appendTextWithAtList walks '@' tokens and sends every non-mention stretch to
 * appendWithDynamicLink, keeping a running count of matched links so later stretches skip that
 * many leading linkList entries. Link icons are registered in a map keyed by link id, and that map
 * must reach the text composable together with the built AnnotatedString so each placeholder finds
 * its icon.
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
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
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
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.community.ui.common.widget.ExpandableText
import com.garnolio.kimichat.model.WebPageConfig
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_post_link
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

val urlRegex = Regex("https?://(www\\.)?[-a-zA-Z0-9@:%._+~#=]{1,256}\\.[a-zA-Z0-9()]{1,6}\\b([-a-zA-Z0-9()@:%_+.~#?&//=]*)")

/**
 * 封装的文本组件，自动识别并可点击 URL，并突出显示
 * 在 UI 层处理所有链接逻辑
 */
@Composable
fun KimiAutoLinkText(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color,
    linkColor: Color,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    atList: List<MentionedUser> = emptyList(),
    currentMentionedUsers: MutableList<MentionedUser>? = null,
    ignoreWhitespaceInEnd: Boolean = true,
    clickable: Boolean = true,
    onAtUserClick: (userId: String) -> Unit = {},
    linkList: List<Link> = emptyList(),
    onLinkClick: (Link) -> Unit = {},
) {
    // Read here because the click lambdas below run later, outside composition, where
    // CompositionLocals cannot be read.
    val uriHandler = LocalUriHandler.current
    // Keyed only on text, so it outlives rebuilds of annotatedString caused by other keys; entries
    // are written by link id during the build, and an id appended again overwrites its entry.
    val inlineTextContentMap: MutableMap<String, InlineTextContent> = remember(text) { mutableStateMapOf() }
    // Every input that shapes the spans is a key, lambdas included, so a caller passing a new
    // lambda instance on each recomposition rebuilds the string every time.
    val annotatedString = remember(text, atList, linkList, linkColor, clickable, ignoreWhitespaceInEnd, style.fontSize, currentMentionedUsers, onAtUserClick, onLinkClick) {
        // The build below refills the caller's list with each mention it renders, so it is emptied
        // first; otherwise users removed from the text would stay listed.
        currentMentionedUsers?.clear()
        buildAnnotatedString {
            var lastIndex = 0
            // Matches come left to right without overlap, so text.substring(lastIndex, start) is
            // always the plain stretch since the previous URL. Each appendTextWithAtList call
            // starts its own link count at zero, so every stretch matches linkList from its head
            // again.
            urlRegex.findAll(text).forEach { matchResult ->
                val matchRange = matchResult.range
                val start = matchRange.first
                val end = matchRange.last + 1
                val url = matchResult.value
                // 先处理@用户和普通文本
                appendTextWithAtList(
                    text = text.substring(lastIndex, start),
                    atList = atList,
                    currentMentionedUsers = currentMentionedUsers,
                    ignoreWhitespaceInEnd = ignoreWhitespaceInEnd,
                    clickable = clickable,
                    onAtUserClick = onAtUserClick,
                    linkColor = linkColor,
                    linkIconSize = style.fontSize,
                    linkList = linkList,
                    inlineTextContentMap = inlineTextContentMap,
                    onLinkClick = onLinkClick,
                )
                // 添加可点击的 URL 部分
                withLink(
                    LinkAnnotation.Url(
                        url = url,
                        styles = TextLinkStyles(style = SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)),
                    ) {
                        // A failing navigation is logged and swallowed, so a tap on a malformed
                        // address does not crash the screen.
                        try {
                            if (url.startsWith("http") || url.startsWith("www.")) {
                                openWebPage(WebPageConfig(url))
                            } else {
                                uriHandler.openUri(url)
                            }
                        } catch (e: Exception) {
                            Log.e("openUri $url") { e.message }
                        }
                    },
                ) {
                    append(url)
                }
                lastIndex = end
            }
            // The tail segment gets the same onAtUserClick, linkIconSize and linkList as the
            // segments before a URL.
            if (lastIndex < text.length) {
                // 处理剩余文本：@用户、普通文本和动态链接
                appendTextWithAtList(
                    text = text.substring(lastIndex),
                    atList = atList,
                    currentMentionedUsers = currentMentionedUsers,
                    ignoreWhitespaceInEnd = ignoreWhitespaceInEnd,
                    clickable = clickable,
                    onAtUserClick = onAtUserClick,
                    linkColor = linkColor,
                    linkIconSize = style.fontSize,
                    linkList = linkList,
                    inlineTextContentMap = inlineTextContentMap,
                    onLinkClick = onLinkClick,
                )
            }
        }
    }
    // The same map is passed as inlineContent so each link placeholder appended during the build
    // resolves to its icon.
    KimiText(text = annotatedString, modifier = modifier, color = textColor, inlineContent = inlineTextContentMap, style = style)
}

/**
 * 带有Expand/Collapse功能的文本组件，支持@用户和动态链接
 */
@Composable
fun ExpandableLinkText(
    expanded: Boolean,
    text: String,
    collapsedMaxLines: Int,
    showExpandAction: Boolean = false,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    inlineContent: @Composable (() -> Unit)? = null,
    verticalAlign: PlaceholderVerticalAlign = PlaceholderVerticalAlign.Bottom,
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
    onAtUserClick: (userId: String) -> Unit = {},
    linkIconSize: TextUnit = 16.sp,
    linkList: List<Link> = emptyList(),
    onLinkClick: (Link) -> Unit = {},
) {
    // The map is cleared whenever annotatedText is rebuilt, so the two stay in step.
    val inlineTextContentMap = remember(text) { mutableEfficientMap<String, InlineTextContent>() }
    // clickable and ignoreWhitespaceInEnd are fixed to true and no currentMentionedUsers list is
    // passed, so mentions here are always tappable and never collected; style is not a key because
    // ExpandableText applies it rather than the spans.
    val annotatedText = remember(text, atList, linkList, linkColor, linkIconSize, onAtUserClick, onLinkClick) {
        inlineTextContentMap.clear()
        buildAnnotatedString {
            // No URL scan happens here, so a raw web address stays plain text unless it is the
            // text of a linkList entry.
            appendTextWithAtList(
                text = text,
                atList = atList,
                ignoreWhitespaceInEnd = true,
                clickable = true,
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
        text = annotatedText,
        collapsedMaxLines = collapsedMaxLines,
        showExpandAction = showExpandAction,
        modifier = modifier,
        maxLines = maxLines,
        inlineContent = inlineContent,
        verticalAlign = verticalAlign,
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
        inlineTextContentMap = inlineTextContentMap,
        style = style,
    )
}

/**
 * 将text中与linkList中某些text相同的部分替换成inlineContent，并追加到builder中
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
    onLinkClick: (Link) -> Unit = {},
): Int {
    // curIndex is the first index of text not yet appended, starting at start; prevIndex only
    // holds the latest match position.
    var prevIndex = 0
    var curIndex = start
    var consumed = 0
    // Without a map there is nowhere to register the icons, so a null map, like an empty linkList,
    // appends the slice as plain text and reports zero matches.
    if (linkList.isNotEmpty() && inlineTextContentMap != null) {
        // Links are tried in list order and each search starts where the previous match ended, so
        // a link whose text occurs only before an earlier match is skipped. Example: text "see doc
        // here", start 0, end 12, one link with text "doc" and displayText "Doc": match at 4, "see
        // " is appended, then the icon and "Doc", curIndex becomes 7, " here" follows and 1 is
        // returned.
        linkList.forEachIndexed { linkIndex, link ->
            if (linkIndex < consumeCount) return@forEachIndexed
            val findIndex = text.indexOf(link.text, curIndex)
            // indexOf gives -1 when the text is absent, the only way the result can fall below
            // curIndex; a match running past end is also skipped, so nothing outside the slice is
            // replaced.
            if (findIndex < curIndex || findIndex + link.text.length > end) {
                return@forEachIndexed
            }
            prevIndex = findIndex
            // Plain text between the last appended position and the match goes in first to keep
            // source order.
            if (prevIndex > curIndex) {
                append(text.substring(curIndex, prevIndex))
            }
            val linkIndexId = link.id
            // The placeholder and the map entry share link.id, which is how the text composable
            // finds the icon; links with the same id share one entry, the last one written.
            appendInlineContent(linkIndexId)
            // The icon is a square of linkIconSize per side, centred on the text line, tinted
            // linkColor and tappable on its own.
            inlineTextContentMap[linkIndexId] = InlineTextContent(
                Placeholder(
                    linkIconSize,
                    linkIconSize,
                    PlaceholderVerticalAlign.TextCenter,
                ),
            ) {
                // Remembered per onLinkClick and link so the click lambda keeps its identity
                // across recompositions of the icon.
                val linkPreview = remember(onLinkClick, link) {
                    {
                        onLinkClick(link)
                    }
                }
                Box {
                    Icon(
                        painter = painterResource(Res.drawable.icon_post_link),
                        contentDescription = "",
                        modifier = Modifier
                            .size(linkIconSize.toDp())
                            .kimiClick(onClick = linkPreview),
                        tint = linkColor,
                    )
                }
            }
            // The display text is a second tap target for the same link; because a listener is
            // attached, the listener takes the tap instead of link.id being opened as an address,
            // and pressing dims the colour to half alpha.
            withLink(
                LinkAnnotation.Url(
                    link.id,
                    styles = TextLinkStyles(
                        style = SpanStyle(color = linkColor),
                        pressedStyle = SpanStyle(color = linkColor.copy(alpha = 0.5f)),
                    ),
                ) {
                    onLinkClick(link)
                },
            ) {
                append(link.displayText)
            }
            // curIndex advances by the length of link.text, not displayText, because every
            // position refers to the input string.
            consumed++
            curIndex = findIndex + link.text.length
        }
        if (curIndex < end) {
            append(text.substring(curIndex, end))
        }
    } else {
        append(text.substring(curIndex, end))
    }
    // The caller adds this to its own count and passes the sum as the next consumeCount.
    return consumed
}

fun AnnotatedString.Builder.appendTextWithAtList(
    text: String,
    atList: List<MentionedUser>,
    currentMentionedUsers: MutableList<MentionedUser>? = null,
    ignoreWhitespaceInEnd: Boolean = true,
    clickable: Boolean = true,
    onAtUserClick: (userId: String) -> Unit = {},
    linkColor: Color,
    linkIconSize: TextUnit = 16.sp,
    linkList: List<Link> = emptyList(),
    inlineTextContentMap: MutableMap<String, InlineTextContent>? = null,
    onLinkClick: (Link) -> Unit = {},
) {
    // With no candidates every '@' is ordinary text, so the whole string goes to the link pass in
    // one call.
    if (atList.isEmpty()) {
        Log.d("atList") { "atList is empty" }
        appendWithDynamicLink(text, 0, text.length, linkColor = linkColor, linkIconSize = linkIconSize, linkList = linkList, inlineTextContentMap = inlineTextContentMap, onLinkClick = onLinkClick)
        return
    }
    var curIndex = 0
    val end = text.length
    var consumed = 0

    while (curIndex < end) {
        // Each pass takes the next '@' from curIndex; the token runs to the next '@' or the next
        // space after it, or to the end of text. Example: "hi @Bob and @x@y" with Bob in atList:
        // "hi " is flushed and "@Bob" becomes a mention ending at the space at 7; the '@' at 12 is
        // followed by another at 14 before any space, so " and @x" goes out as text; "@y" runs to
        // the end, matches nobody and is appended as text.
        val atStart = text.indexOf('@', startIndex = curIndex, ignoreCase = true)
        if (atStart == -1 || atStart >= end) {
            Log.d("atList") {
                "atStart is -1 or atStart >= end"
            }
            // With no '@' left, the rest of text is left to the tail append after the loop.
            break
        }
        val atEnd1 = text.indexOf('@', atStart + 1, ignoreCase = true).takeIf { it != -1 }
            ?: end
        val atEnd2 = text.indexOf(' ', atStart + 1, ignoreCase = true).takeIf { it != -1 }
            ?: end
        // 下一个@出现在空格之前，先追加到下一个@为止的文本
        if (atEnd2 > atEnd1) {
            Log.d("atList") {
                "atEnd=$atEnd2 > nextAtStart=$atEnd1, curIndex = $curIndex"
            }
            // Everything up to the next '@' is plain text, so the "@a" in "@a@b" is never a
            // mention; curIndex jumps to that '@' for the next pass.
            if (curIndex < atEnd1) {
                val appendCount = appendWithDynamicLink(
                    text = text.substring(curIndex, atEnd1),
                    start = 0,
                    end = text.substring(curIndex, atEnd1).length,
                    consumeCount = consumed,
                    linkColor = linkColor,
                    linkIconSize = linkIconSize,
                    linkList = linkList,
                    inlineTextContentMap = inlineTextContentMap,
                    onLinkClick = onLinkClick,
                )
                consumed += appendCount
            }
            curIndex = atEnd1
        } else if (atEnd2 != end || ignoreWhitespaceInEnd) {
            // The token stops before the closing space, so punctuation touching the name, as in
            // "@Bob,", keeps it from matching.
            val atText = text.substring(atStart, atEnd2)
            // Names compare case-insensitively and the first match in atList wins; the appended
            // text uses that entry's name casing, not what was typed.
            val mentionedUser = atList.firstOrNull { "@${it.name}".equals(atText, ignoreCase = true) }
            if (mentionedUser != null) {
                if (curIndex < atStart) {
                    val appendCount = appendWithDynamicLink(
                        text = text.substring(curIndex, atStart),
                        start = 0,
                        end = text.substring(curIndex, atStart).length,
                        consumeCount = consumed,
                        linkColor = linkColor,
                        linkIconSize = linkIconSize,
                        linkList = linkList,
                        inlineTextContentMap = inlineTextContentMap,
                        onLinkClick = onLinkClick,
                    )
                    consumed += appendCount
                    Log.d("atList") { "curIndex < atStart, append text ${text.substring(curIndex, atStart)}" }
                }
                // When clickable, the mention carries a link whose listener reports the userId;
                // otherwise it is only coloured. Both paths record the user the same way.
                if (clickable) {
                    withLink(
                        LinkAnnotation.Url(
                            mentionedUser.userId,
                            styles = TextLinkStyles(
                                style = SpanStyle(color = linkColor),
                                pressedStyle = SpanStyle(color = linkColor.copy(alpha = 0.5f)),
                            ),
                        ) {
                            onAtUserClick(mentionedUser.userId)
                        },
                    ) {
                        // 加重判断currentMentionedUsers是否为null
                        if (currentMentionedUsers != null && currentMentionedUsers.none { it.userId == mentionedUser.userId }) {
                            currentMentionedUsers.add(mentionedUser)
                        }
                        Log.d("atList") { "append @${mentionedUser.name}" }
                        append("@${mentionedUser.name}")
                    }
                } else {
                    withStyle(SpanStyle(color = linkColor)) {
                        if (currentMentionedUsers != null && currentMentionedUsers.none { it.userId == mentionedUser.userId }) {
                            currentMentionedUsers.add(mentionedUser)
                        }
                        Log.d("atList") { "append @${mentionedUser.name}" }
                        append("@${mentionedUser.name}")
                    }
                }
                // curIndex stops on the closing space rather than after it, so the space is
                // appended with the next stretch of text.
                curIndex = atEnd2
                continue
            } else if (curIndex < atEnd2) {
                Log.d("atList") { "curIndex < atEnd, append text ${text.substring(curIndex, atEnd2)}" }
                // An unmatched token is appended as text together with anything since curIndex.
                val appendCount = appendWithDynamicLink(
                    text = text.substring(curIndex, atEnd2),
                    start = 0,
                    end = text.substring(curIndex, atEnd2).length,
                    consumeCount = consumed,
                    linkColor = linkColor,
                    linkIconSize = linkIconSize,
                    linkList = linkList,
                    inlineTextContentMap = inlineTextContentMap,
                    onLinkClick = onLinkClick,
                )
                consumed += appendCount
            }
            curIndex = atEnd2
        } else {
            // A token reaching the end of text while ignoreWhitespaceInEnd is false ends the scan,
            // and the tail append below emits it as plain text.
            break
        }
    }

    // 处理结束时的剩余文本
    if (curIndex < end) {
        // Covers text after the last token and whatever either break left behind.
        Log.d("atList") { "curIndex < end, append text ${text.substring(curIndex, end)}" }
        val appendCount = appendWithDynamicLink(
            text = text.substring(curIndex, end),
            start = 0,
            end = text.substring(curIndex, end).length,
            consumeCount = consumed,
            linkColor = linkColor,
            linkIconSize = linkIconSize,
            linkList = linkList,
            inlineTextContentMap = inlineTextContentMap,
            onLinkClick = onLinkClick,
        )
        consumed += appendCount
    }
}

/**
 * Design-time preview with two URLs and no mentions or dynamic links.
 */
@Preview
@Composable
fun ExampleUsage() {
    KimiAutoLinkText(
        modifier = Modifier.padding(16.dp),
        text = "点击这里访问 https://www.google.com 或者 https://github.com",
        textColor = Color.White,
        linkColor = Color.Blue,
    )
}
