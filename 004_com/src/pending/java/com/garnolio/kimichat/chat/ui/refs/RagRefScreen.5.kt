/*
 * Builds the title row for a search citation. When a response is present, the left side shows the
 * page icon, site name and quality slogan, plus the publish date drawn with a gradient if the page
 * has one. On the right, the original-text link is always laid out. Clicking it sends a
 * view-source chat event and then a tracking call. With a null response the link is disabled and
 * fully transparent, so the row keeps the same width.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationResponse
import com.garnolio.kimichat.chat.extensions.publishDate
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.imageBuilder
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.localOnChatEvent
import com.garnolio.kimichat.ui.measuredTextWidth
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.full_original_text
import org.jetbrains.compose.resources.stringResource

// Draws the search reference title row: the site icon and name, the slogan and publish date,
// and the clickable original-text link.
@Composable
fun SearchReferenceTitle(response: GetSearchCitationResponse?) {
    // Read once per composition and used as a key of the remembered click lambda below, so a new
    // callback from the composition local produces a new lambda.
    val onChatEvent = localOnChatEvent.current
    Row(
        Modifier
            .padding(start = 16.dp, top = 8.dp,end = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null response the left group is skipped entirely, and only the link label remains
        // at the row's end.
        response?.let {
            // The weight gives this group all the width the link label leaves free, so a long site
            // name ellipsizes instead of pushing the link out.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Loading and error both fill the 16dp circle with the separator color, so the
                // slot looks the same whether or not the icon arrives.
                SubcomposeAsyncImage(
                    model = imageBuilder.data(it.page.iconUrl).build(),
                    contentDescription = "",
                    modifier = Modifier.padding(end = 4.dp)
                        .size(16.dp)
                        .clip(CircleShape)
                        .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape),
                    loading = {
                        Box(Modifier.fillMaxSize().background(KimiComposeTheme.colors.separatorsS1))
                    },
                    error = {
                        Box(Modifier.fillMaxSize().background(KimiComposeTheme.colors.separatorsS1))
                    },
                    contentScale = ContentScale.Crop,
                )

                KimiText(
                    it.page.siteName,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiB2
                )
                // A second weighted row takes the space left after the site name, which holds the
                // spacer, the slogan and the optional date.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(Modifier.width(4.dp))
                    ShowTextImageSloganItem(it.page.siteQuality)
                    // Without a publish time only the slogan is shown after the site name.
                    if (it.page.hasPublishTime) {
                        val publishText = it.page.publishDate()
                        // The width is measured with the same uiB2 style the text is drawn in, so
                        // the gradient length follows the rendered date.
                        val textWidth = publishText.measuredTextWidth(KimiComposeTheme.typography.uiB2).toDp()
                        // The gradient span is the text width plus 8dp; for a 40dp date, left is
                        // 48dp and its numeric value 48 becomes both offset coordinates.
                        val left = textWidth + 8.dp
                        BoxWithConstraints(
                            modifier = Modifier.wrapContentWidth()
                        ) {
                            Text(
                                text = buildAnnotatedString {
                                    // Runs from transparent at (0, left) to the primary label
                                    // color at (left, 0), so the colour shifts diagonally across
                                    // the date.
                                    pushStyle(SpanStyle(brush = Brush.linearGradient(listOf(
                                        KimiComposeTheme.colors.colorsKMTransparent,
                                        KimiComposeTheme.colors.labelsPrimary
                                    ), start = Offset(0f, left.value), end = Offset(left.value, 0f))))
                                    append(publishText)
                                    // Closes the span pushed above so the brush covers only the
                                    // date text.
                                    pop()
                                },
                                style = KimiComposeTheme.typography.uiB2,
                                color = LocalContentColor.current,
                            )
                        }
                    }
                }

            }
        }
        val text = stringResource(Res.string.full_original_text)
        // Keyed on response and onChatEvent, so the click lambda is rebuilt whenever either
        // changes and never dispatches an outdated citation.
        val onClick = remember(response, onChatEvent) {{
            // The null check repeats the disabled state of the click modifier, so a null response
            // sends nothing.
            response?.let {
                onChatEvent(
                    ChatEvents.RagReferenceOpt(ChatEvents.RagReferenceOpt.ViewSource(it))
                )
                // Tracking runs after the event is dispatched and receives the same response.
                RagRefTracker.trackOpenOtherBrowser(it)
            }
        }}
        // The link is disabled and zero-alpha without a response, yet it keeps its minimum 56dp
        // width, so the left group's weighted width does not change when the response arrives.
        KimiText(
            text, modifier = Modifier
                .widthIn(min = 56.dp)
                .kimiClick(enable = response != null, onClick = onClick)
                .padding(start = 6.dp),
            color = KimiComposeTheme.colors.colorsKMBlue.copy(alpha = if (response != null) 1.0f else 0.0f),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiB2Emphasized

        )
    }
}
