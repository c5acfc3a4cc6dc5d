/*
 * Builds the body of a search bubble: a rounded column with one clickable, single-line text per
 * search-plus event. The lines come from getSearchPlusStringList, which runs in a coroutine
 * because its resource strings are loaded with a suspend call, and they are kept in remembered
 * state that the column reads. A tap on a line is matched against each item's URL annotation and
 * opens that page.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibilityScope
import com.garnolio.kimichat.web.WebPageConfig
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.chat.model.SearchPlusItem
import com.garnolio.kimichat.chat.viewmodel.ChatUtils
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.search_title_answer
import kimi.composeapp.generated.resources.search_title_done
import kimi.composeapp.generated.resources.search_title_get_res
import kimi.composeapp.generated.resources.search_title_no_res
import kimi.composeapp.generated.resources.search_title_start
import kimi.composeapp.generated.resources.search_title_start_res
import org.jetbrains.compose.resources.getString
import com.garnolio.kimichat.theme.KimiComposeTheme

// 搜索气泡内容
internal fun searchBubbleContent(items: List<SearchPlusItem>): @Composable AnimatedVisibilityScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .background(KimiComposeTheme.colors.surface02, RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        // Captured before the effect so the coroutine below receives a plain Color value.
        val color = KimiComposeTheme.colors.textBrand
        // Starts empty, so the bubble shows no lines until the first build finishes; remember
        // keeps the built lines across recompositions.
        val searchListText: MutableState<List<AnnotatedString>> = remember {
            mutableStateOf(emptyList())
        }
        // Keyed on items: a new list cancels any running build and starts another, while a
        // recomposition with the same list reuses the stored lines.
        LaunchedEffect(items) {
            searchListText.value = ChatUtils.getSearchPlusStringList(items, color)
        }
        // On tap, each item's URL is tried as an annotation tag at the tapped offset, so only a
        // get_res line whose tagged range covers that offset opens a page; long lines are cut with
        // an ellipsis instead of wrapping.
        searchListText.value.forEachIndexed { _, it ->
            ClickableText(
                text = it,
                style = TextStyle(color = KimiComposeTheme.colors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight(400),
                    lineHeight = 20.sp),
                softWrap = false,
                overflow = TextOverflow.Ellipsis,
                onClick = { offset ->
                    items.forEach { item ->
                        it.getStringAnnotations(item.msg.url, offset, offset)
                            .firstOrNull()
                            ?.let { result ->
                                openWebPage(WebPageConfig(url = item.msg.url))
                            }
                    }
                }
            )
        }
    }
}

/**
 * One line per search-plus event, in event order: the link count carries over between items,
 * counting "get_res" items since the last "start_res", and "answer" and "done" show that count.
 * The URL of a "get_res" line is both the tag and the value of its annotation.
 */
internal suspend fun ChatUtils.getSearchPlusStringList(
    list: List<SearchPlusItem>,
    linkColor: Color,
): List<AnnotatedString> {
    // Shared by every step of the map below, which runs in list order, so each line sees the count
    // left by earlier items. Example: start_res, get_res, get_res, done gives done a count of 2,
    // and a later start_res sets it back to 0.
    var linkNum = 0
    return list.map {
        buildAnnotatedString {
            // A type outside these six branches matches nothing and yields an empty line, which is
            // still drawn.
            when (it.msg.type) {
                "start_res" -> {
                    append("${getString(Res.string.search_title_start_res)}\n")
                    // A new search round resets the count.
                    linkNum = 0
                }

                "answer" -> append("${getString(Res.string.search_title_answer, linkNum)}\n")
                "no_res" -> append("${getString(Res.string.search_title_no_res)}\n")
                "unknown" -> append("Unknown\n")
                "get_res" -> {
                    // successNum fills the format argument of the get_res string, and the link
                    // title follows after a space.
                    append(getString(Res.string.search_title_get_res, it.msg.successNum))
                    append(" ")
                    withStyle(style = SpanStyle(color = linkColor)) {
                        // Using the URL as the tag lets the click handler find this range by
                        // calling getStringAnnotations with the item's URL.
                        pushStringAnnotation(
                            tag = it.msg.url,
                            annotation = it.msg.url
                        )
                        append(it.msg.title)
                    }
                    append("\n")
                    // Only get_res raises the count; answer, no_res and the other types leave it
                    // unchanged.
                    linkNum++
                }

                "done" -> append("${getString(Res.string.search_title_done, linkNum)}\n")
                "start" -> append("${getString(Res.string.search_title_start)}\n")
            }
        }
    }
}
