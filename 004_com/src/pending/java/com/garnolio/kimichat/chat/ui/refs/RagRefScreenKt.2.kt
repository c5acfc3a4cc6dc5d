/*
 * Renders two header pieces of a search-citation reference view: a title row with a tinted icon
 * and a one-line, ellipsized title, and a site row with a label and an icon that toggles a tooltip
 * holding the site's description. ShowTextImageSloganItem creates the tooltip state and coroutine
 * scope and passes that state to the private wrapper, so the icon's click handler and the
 * TooltipBox act on the same tooltip. The title and site composables share no state.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter.Companion.tint
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.SearchSiteQuality
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationResponse
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.refresh_filled
import kimi.shared.generated.resources.refs_true_bg
import org.jetbrains.compose.resources.painterResource

@Composable
fun SearchReferenceTitle(
    response: GetSearchCitationResponse?,
) {
    // A null response or a null title becomes an empty string, so the row still lays out with its
    // icon and minimum height.
    val title: String = response?.title ?: ""
    Row(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp).fillMaxWidth().defaultMinSize(minHeight = 24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painterResource(Res.drawable.refs_true_bg), "",
            modifier = Modifier.padding(end = 4.dp).width(12.dp).height(14.dp), colorFilter = tint(Color(0xff23adff))
        )
        // Compared against the width the Row leaves for the box after the icon and its padding.
        // Below 70dp the box stays empty instead of showing a sliver of ellipsis.
        val minimalSize = 70.dp
        // The title is only shown when there is enough room for it
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            if (maxWidth >= minimalSize) {
                KimiText(
                    text = title,
                    color = KimiComposeTheme.colors.labelsQuaternary,
                    textStyle = KimiComposeTheme.typography.uiB2,
                    modifier = Modifier.padding(start = 8.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
fun ShowTextImageSloganItem(
    quality: SearchSiteQuality,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
        Row(
            modifier = Modifier.padding(bottom = 12.dp, top = 12.dp).defaultMinSize(minHeight = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Recomputed only when quality changes. Because `?:` only skips null, an empty
            // siteName is not replaced by siteId. For example, siteName "" with siteId "abc" gives
            // id "", so siteUrl is shown.
            val siteLabel = remember(quality) {
                val id = quality.siteName ?: quality.siteId
                if (id.isNullOrEmpty()) {
                    quality.siteUrl
                } else {
                    id
                }
            }
            KimiText(
                text = siteLabel ?: "",
                textStyle = KimiComposeTheme.typography.uiB2,
                color = KimiComposeTheme.colors.labelsQuaternary,
                modifier = Modifier.padding(start = 4.dp)
            )
        }
        FlowRow(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // A persistent tooltip does not time out and stays until it is dismissed. Remembering
            // the state and scope keeps them across recompositions, so repeated taps act on the
            // same tooltip.
            val tooltipState = rememberTooltipState(isPersistent = true)
            val coroutineScope = rememberCoroutineScope()
            // The shared tooltipState is passed in so the icon's click handler controls the
            // tooltip that the wrapper anchors to that icon.
            ShowSloganInnerItem(quality, quality.logoUrl != null, tooltipState) {
                // Tapping the icon shows or hides the description tooltip
                Image(
                    painterResource(Res.drawable.refresh_filled), "",
                    modifier = Modifier.padding(start = 4.dp).size(14.dp).kimiClick(onClick = { tooltipState.toggleVisible(coroutineScope) }),
                )
            }
        }
    }
}

/**
 * Wraps arbitrary content as the anchor of a plain Material3 tooltip whose body is the site
 * description.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ShowSloganInnerItem(
    quality: SearchSiteQuality,
    isLink: Boolean,
    tooltipState: TooltipState,
    content: @Composable () -> Unit,
) {
    // Visibility comes only from the state that is passed in. This wrapper never shows or hides
    // the tooltip itself.
    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = {
            KimiText(
                text = quality.description,
                modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(KimiComposeTheme.colors.bgGpSecondary)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                textStyle = KimiComposeTheme.typography.markdownB3Content,
                color = KimiComposeTheme.colors.labelsPrimary,
            )
        },
        state = tooltipState,
    ) {
        // The caller's content is the anchor the tooltip is positioned against.
        content()
    }
}
