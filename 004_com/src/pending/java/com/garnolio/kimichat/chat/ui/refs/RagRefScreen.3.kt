/*
 * Renders a search citation response as a screen, with a padded title link that is flagged when
 * the page is a PDF, above a scrollable markdown body.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.SearchFileType
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationResponse
import com.garnolio.kimichat.LiteMarkdownView
import com.garnolio.kimichat.markdown.state.MarkdownState
import com.garnolio.kimichat.theme.KimiComposeTheme

// Lays out the search reference screen: a column holding the title link and the
// scrollable highlight, or the page snippet when there is no highlight.
@Composable
private fun SearchReferenceWithData(response: GetSearchCitationResponse) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Box(Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
            // The flag is true only when the page's file type equals the PDF enum value, so any
            // other type passes false.
            SearchReferenceWebLink(response.page.title, response.page.fileType == SearchFileType.SEARCH_FILE_TYPE_PDF)
        }

        // Both paddings come before verticalScroll in the chain, so the margins sit outside the
        // scrolling region and stay fixed while the text moves.
        Box(Modifier.padding(top = 4.dp).padding(horizontal = 16.dp).verticalScroll(rememberScrollState()).fillMaxSize()) {
            // ifBlank treats empty or whitespace-only highlight text as missing, so "  " falls
            // back to the page snippet.
            val snippet = response.highlight.text.ifBlank { response.page.snippet }
            // The markdown state is built from the chosen text and the theme's primary background
            // colour each time this block recomposes.
            val markdownState = MarkdownState(snippet, KimiComposeTheme.colors.bgPrimary)
            // A bare Modifier is passed, so the view's size comes from the surrounding scrolling
            // Box.
            LiteMarkdownView(Modifier, markdownState)
        }
    }
}
