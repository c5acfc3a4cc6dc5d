/*
 * Renders a collapsible block that reports the progress of a web search and, when allowed, lists
 * clickable search targets and a strip of source icons. SearchTargetFlow first reduces the results
 * to distinct icon URLs, then layers its controls: expand shows or hides the whole block, isDone
 * swaps a spinner for a done mark with a result count, and showUrls reveals the chips and icons.
 * Taps are not handled here but passed up: a chip reports its own target string and the icon strip
 * reports a bare click. Every enter and exit transition uses a 500 ms tween.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchTargetFlow(
    modifier: Modifier,
    isLast: Boolean,
    expand: Boolean = false,
    isDone: Boolean = true,
    targetList: List<String>,
    showUrls: Boolean = true,
    urlList: List<SearchResultBase>,
    onSearchTargetClick: (String) -> Unit,
    onSearchLogoClick: () -> Unit,
) {
    // Distinct source icon URLs of the results, recomputed when the result count changes.
    val state = remember(urlList.size) {
        derivedStateOf {
            // distinctBy keeps the first result for each icon URL in list order, so icons [a, b,
            // a, c] become [a, b, c] and each source icon is drawn once.
            urlList.distinctBy { it.iconUrl }.map { it.iconUrl }
        }
    }
    // A non-last block keeps at least 12dp of height even while expand is false and its content is
    // hidden; a last block can collapse to zero.
    Column(
        modifier = modifier.heightIn(min = if (isLast) 0.dp else 12.dp),
    ) {
        // The whole body appears only when expand is true, fading in while growing downward from
        // the top, and leaves by shrinking back toward the top.
        AnimatedVisibility(
            visible = expand,
            enter =
            fadeIn(animationSpec = tween(500)) +
                    expandVertically(
                        animationSpec = tween(500),
                        expandFrom = Alignment.Top,
                    ),
            exit =
            fadeOut(animationSpec = tween(500)) +
                    shrinkVertically(
                        animationSpec = tween(500),
                        shrinkTowards = Alignment.Top,
                    ),
        ) {
            Column {
            // Header row: the animated status on the left, followed by an arrow icon.
            Row(
                modifier =
                Modifier
                    .heightIn(min = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The lambda parameter shadows the outer isDone, so during the transition each
                // piece of outgoing or incoming content renders the state it was created for, not
                // the latest value.
                AnimatedContent(targetState = isDone, label = "SearchTargetFlow") { isDone ->
                    if (isDone) {
                        // When the search is done but showUrls is false, this branch draws
                        // nothing, leaving only the arrow in the header.
                        if (showUrls) {
                            // This 12x12 box with a 6dp start inset matches the spinner box in the
                            // searching branch, so swapping states does not shift the label
                            // sideways.
                            Row(
                                modifier =
                                Modifier
                                    .padding(start = 6.dp)
                                    .width(12.dp)
                                    .height(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Image(
                                    painterResource(RR.drawable.chat_search_done),
                                    "search done",
                                    modifier = Modifier,
                                    contentScale = ContentScale.Crop,
                                )
                            }
                            // The label interpolates the full result count, not the distinct icon
                            // count, so 5 results sharing 2 icons still report 5. Setting
                            // lineHeight equal to fontSize and turning off font padding keeps the
                            // text inside the 12dp row.
                            Text(
                                "参考\"${urlList.size}\"篇资料",
                                Modifier.padding(start = 5.dp),
                                fontSize = 12.sp,
                                lineHeight = 12.sp,
                                color = UnifyTheme.colors.tertiaryText,
                                style =
                                TextStyle(
                                    platformStyle =
                                    PlatformTextStyle(
                                        includeFontPadding = false,
                                    ),
                                ),
                            )
                        }
                    } else {
                        // Searching branch: a spinner in the same 12dp box, then a fixed label
                        // that shows no counts.
                        Row(
                            modifier =
                            Modifier
                                .padding(start = 6.dp)
                                .width(12.dp)
                                .height(12.dp),
                        ) {
                            // fillMaxSize makes the indicator fill its 12x12 parent, and the 2dp
                            // stroke keeps it legible at that size.
                            CircularProgressIndicator(
                                modifier = Modifier.fillMaxSize(),
                                color = UnifyTheme.colors.primaryText,
                                strokeWidth = 2.dp,
                            )
                        }
                        Text(
                            "正在搜索全网内容...",
                            Modifier.padding(start = 5.dp),
                            fontSize = 12.sp,
                            lineHeight = 12.sp,
                            color = UnifyTheme.colors.tertiaryText,
                            style =
                            TextStyle(
                                platformStyle =
                                PlatformTextStyle(
                                    includeFontPadding = false,
                                ),
                            ),
                        )
                    }
                }
                // The arrow is drawn whatever isDone and showUrls are, and it carries no click
                // handler of its own.
                Icon(
                    painterResource(RR.drawable.chat_keyboard_arrow_right),
                    "keyboard arrow right",
                    modifier = Modifier.padding(start = 2.dp).width(12.dp).height(12.dp),
                    tint = UnifyTheme.colors.tertiaryText,
                )
            }
            // A second gate driven by showUrls alone, using the same 500 ms vertical animation, so
            // chips and icons can hide while the header stays visible.
            AnimatedVisibility(
                visible = showUrls,
                enter =
                fadeIn(animationSpec = tween(500)) +
                        expandVertically(
                            animationSpec = tween(500),
                            expandFrom = Alignment.Top,
                        ),
                exit =
                fadeOut(animationSpec = tween(500)) +
                        shrinkVertically(
                            animationSpec = tween(500),
                            shrinkTowards = Alignment.Top,
                        ),
            ) {
                // maxLines = 2 limits the flow to two rows, and items that would need a third row
                // are not shown. The 38dp end padding keeps chips clear of the right edge.
                FlowRow(
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 8.dp, end = 38.dp),
                    maxLines = 2,
                    horizontalArrangement = Arrangement.spacedBy(9.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // One chip per target in list order; duplicate strings give duplicate chips,
                    // and each click passes that chip's own string.
                    for (target in targetList) {
                        // Because padding comes after clickable, the click area and the background
                        // include the 10dp by 6dp inner padding, giving each chip at least 26dp of
                        // height to tap.
                        Text(
                            target,
                            modifier =
                            Modifier
                                .heightIn(min = 26.dp)
                                .base42TextBg(8.dp, UnifyTheme.colors.bg)
                                .clickable {
                                    onSearchTargetClick(target)
                                }.padding(horizontal = 10.dp, vertical = 6.dp),
                            fontSize = 13.sp,
                            color = UnifyTheme.colors.primaryText,
                        )
                    }
                    // The icon strip is the last item in the flow, so it can wrap onto a new row
                    // or be dropped by the two-row limit. It slides in horizontally only once at
                    // least one distinct icon URL exists.
                    AnimatedVisibility(
                        visible = state.value.isNotEmpty(),
                        enter =
                        fadeIn(animationSpec = tween(500)) +
                                expandHorizontally(
                                    animationSpec = tween(500),
                                ),
                        exit =
                        fadeOut(animationSpec = tween(500)) +
                                shrinkHorizontally(
                                    animationSpec = tween(500),
                                ),
                    ) {
                        // The whole strip is a single tap target that reports no individual icon.
                        // Its fixed 26dp height matches the chips' minimum height, so it lines up
                        // with them in the flow.
                        Row(
                            modifier =
                            Modifier
                                .height(26.dp)
                                .padding(start = 10.dp)
                                .clickable {
                                    onSearchLogoClick()
                                },
                        ) {
                            // One icon per distinct URL with no cap on the count, so many sources
                            // widen the strip and can push it onto another row.
                            for (each in state.value) {
                                // If loading fails, the default source drawable is shown instead.
                                // A null contentDescription marks the icon as decorative, and
                                // FillBounds stretches the image to exactly 10x10.
                                AsyncImage(
                                    model = each,
                                    error = painterResource(RR.drawable.chat_ic_default_source_icon),
                                    contentDescription = null,
                                    modifier =
                                    Modifier
                                        .padding(end = 4.dp)
                                        .width(10.dp)
                                        .height(10.dp),
                                    contentScale = ContentScale.FillBounds,
                                )
                            }
                        }
                    }
                }
            }
            }
        }
    }
}
