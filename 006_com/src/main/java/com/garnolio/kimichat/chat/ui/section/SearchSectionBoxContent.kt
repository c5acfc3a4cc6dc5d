/*
 * Shows every search result in a sheet that covers the enclosing box except for a strip at the
 * top. A header states how many items the list holds and carries a close control, and a thin
 * divider separates it from a scrollable list of those items. Dismissal works only by writing
 * false into the dialog flag shared with the caller, so whoever shows this content must watch that
 * flag.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.noRippleClickable

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_close
import kimi.composeapp.generated.resources.n_articles_to_read

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Sheet listing all search results: a header with the article count and a close button,
 * a divider, and a scrollable list of the items.
 */
@Composable
internal fun BoxScope.SearchListDialogContent(
    spanTexts: List<SearchItem>,
    openSearchListDialog: MutableState<Boolean>,
) {
    // Padding comes before background, so the top 54dp stays unpainted and the rounded top corners
    // begin below that gap rather than at the box edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 54.dp)
            .background(
                KimiComposeTheme.colors.bubbleSurface,
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            ),
    ) {
        // SpaceBetween pins the title to the start and the close icon to the end of the 56dp-tall
        // header.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .height(56.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The list size is the format argument, so an empty list still renders the header with
            // a count of 0.
            KimiText(
                text = stringResource(Res.string.n_articles_to_read, spanTexts.size),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 26.sp,
                ),
            )
            // The click handler is attached after the 5dp inner padding, so only the central 14dp
            // of the 24dp icon responds to taps.
            Icon(
                painter = painterResource(Res.drawable.icon_close),
                contentDescription = "",
                modifier = Modifier
                    .padding()
                    .size(24.dp)
                    .padding(5.dp)
                    .noRippleClickable { openSearchListDialog.value = false },
                tint = KimiComposeTheme.colors.iconPrimary,
            )
        }
        // Divider between header and list
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(0.6.dp)
                .background(KimiComposeTheme.colors.borderStroke),
        )
        // The list takes whatever height remains below the header and divider and scrolls
        // independently of them.
        LazyColumn(
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
                .fillMaxSize(),
        ) {
            // Items are looked up by index, so the list shown is the one passed in on this
            // composition.
            items(spanTexts.size) { index ->
                SearchItem(spanTexts[index])
            }
        }
    }
}
