/*
 * Builds two pieces for visual code content: a one-line title bar whose trailing icon runs a
 * caller-supplied zoom callback, and a helper that logs a preview event and then opens the code
 * preview page for a Mermaid block. The two are independent and keep no state of their own.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_zoom_out
import org.jetbrains.compose.resources.painterResource

@Composable
private fun VisualContentTitle(
    color: Color,
    text: String,
    onZoomOut: () -> Unit = {}
) {
    // Background comes before padding in the modifier chain, so the 4.dp inset is also filled with
    // the given color.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.background(color).padding(4.dp)
    ) {
        // The title is trimmed so leading or trailing whitespace and newlines don't push the
        // single visible line out of place.
        KimiText(
            text = text.trim(),
            modifier = Modifier.padding(start = 8.dp),
            color = LocalMarkdownColors.current.codeHeaderText,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = LocalMarkdownTypography.current.text.copy(fontWeight = FontWeight.W700)
        )
        // The weighted spacer takes all leftover width, pinning the icon to the row's end whatever
        // the title length.
        Spacer(Modifier.weight(1F))

        // Clicks call onZoomOut; with the default empty lambda a tap has no effect.
        Icon(
            painter = painterResource(Res.drawable.icon_zoom_out),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 8.dp)
                .roundRippleClickable(isCircle = true, onClick = onZoomOut),
            tint = LocalMarkdownColors.current.text
        )
    }
}

/**
 * Callers that omit index send step 0 in the route.
 */
private fun enterMermaidPreviewPage(navController: NavController, messageItem: MessageItem, code: String, webKey: String, index: Int = 0) {
    // The event is logged before navigation is started.
    KimiVTracker.enterMermaidPreview()
    // Highlight language, code language and display name are fixed for Mermaid; only message id,
    // code, webKey and step vary per call.
    navController.safeNavigate(
        MainPages.CodePreviewData(
            messageId = messageItem.id,
            code = code,
            highlightLang = "mermaid",
            codeLang = "markdown",
            language = "Mermaid",
            webKey = webKey,
            step = index
        )
    )
}
