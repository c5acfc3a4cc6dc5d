/*
 * Renders small search-reference UI pieces: a clickable "-" marker that can open a description
 * tooltip for a site quality entry, and a web-link title row that may end in a "[pdf]" badge.
 * ShowTextImageSloganItem creates the tooltip state and coroutine scope, then hands its marker to
 * ShowSloganInnerItem as the tooltip anchor. The marker's click handler toggles that shared state.
 * SearchReferenceWebLink builds its title as an annotated string whose inline badge is resolved
 * through a map keyed by the same id.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimi.proto.kimi.chat.v1.SearchSiteQuality
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import kotlinx.coroutines.launch

@Composable
fun ShowTextImageSloganItem(quality: SearchSiteQuality) {
    // Nothing is composed at all when isTrustedSite() is false, so no tooltip state or scope is
    // remembered for that entry.
    if (!quality.isTrustedSite()) return
    // An empty description means there is no text to show, so the marker is later composed without
    // any tooltip wrapper.
    val isShowSlogan = quality.description.isNotEmpty()
    // A persistent tooltip does not hide on its own after a timeout; it stays open until dismiss()
    // is called, which the click handler below does on the next tap.
    val tooltipState = rememberTooltipState(isPersistent = true)
    val scope = rememberCoroutineScope()
    ShowSloganInnerItem(quality = quality, isShowSlogan = isShowSlogan, tooltipState = tooltipState, content = {
        val textColor = KimiComposeTheme.colors.labelsQuaternary
        Text(
            modifier = Modifier
                .padding(10.dp)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                    // TooltipState.show() and dismiss() are suspend functions, so the toggle runs
                    // in a scope tied to this composition rather than directly in the click
                    // callback.
                    scope.launch {
                        if (tooltipState.isVisible) tooltipState.dismiss() else tooltipState.show()
                    }
                },
            text = "-",
            style = KimiComposeTheme.typography.uiT2Regular,
            color = textColor
        )
    })
}

@Composable
private fun ShowSloganInnerItem(quality: SearchSiteQuality, isShowSlogan: Boolean, tooltipState: TooltipState, content: @Composable () -> Unit) {
    // With isShowSlogan true, the tooltip anchors the caller's content; otherwise the same content
    // is emitted bare, with no tooltip around it.
    if (isShowSlogan)
        KimiSimpleTooltip(state = tooltipState,
            spacingBetweenTooltipAndAnchor = 10.dp,
            containerColor = KimiComposeTheme.colors.bgQuaternary,
            tooltip = {
                val textColor = KimiComposeTheme.colors.labelsTertiary
                Row(
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) lets the description take the row's width left after the 24.dp
                    // side padding, so long text wraps inside the tooltip.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = quality.description,
                        style = KimiComposeTheme.typography.uiT2Regular,
                        color = textColor,
                    )
                }
            },
            content = root@{
                // The caller's marker becomes the tooltip anchor, placed 10.dp from the tooltip
                // bubble.
                content()
            })
    else content()
}

@Composable
fun SearchReferenceWebLink(title: String, isPdf: Boolean = false) {
    Row(
        modifier = Modifier
            .padding(top = 8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title comes first, and the badge follows only for PDFs, so non-PDF titles carry no
        // inline placeholder.
        val annotated = buildAnnotatedString {
            append(title)
            if (isPdf) {
                // This id must equal the key in inlineContentMap; alternateText is the text that
                // stands in for the badge where the inline content is not drawn.
                appendInlineContent(id = "pdfBadge", alternateText = "[pdf]")
            }
        }
        // The map is built even when isPdf is false; unused entries are simply never looked up.
        // The placeholder reserves a 40×20 sp slot, vertically centred on the text line.
        val inlineContentMap = mapOf(
            "pdfBadge" to InlineTextContent(
                placeholder = Placeholder(
                    width = 40.sp,
                    height = 20.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                ),
                children = {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(2.dp))
                            .border(width = 0.5.dp, color = KimiComposeTheme.colors.brandPrimary, shape = RoundedCornerShape(2.dp))
                            .padding(horizontal = 2.dp),
                        contentAlignment = Alignment.Center
                    ) { Text("[pdf]", fontSize = 10.sp, color = KimiComposeTheme.colors.labelsPrimary) }
                }
            )
        )

        // Weight 1f gives the title the row's remaining width, and a longer title, badge included,
        // is cut to two lines with an ellipsis.
        KimiText(
            modifier = Modifier
                .weight(1f),
            text = annotated,
            style = KimiComposeTheme.typography.uiT2Emphasized,
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            inlineContent = inlineContentMap
        )
    }
}
