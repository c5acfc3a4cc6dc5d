/*
 * Shows a settings sub-page as a drag-to-close dialog: a panel rounded at the top holds a title
 * bar and the caller's content, and the page id goes to OnPageChanged. The drag gesture and the
 * title bar's close action share one closeDialog callback.
 */
package com.garnolio.kimichat.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.base.ui.KimiTitleBar
import com.garnolio.kimichat.base.ui.OnPageChanged
import com.garnolio.kimichat.theme.KimiComposeTheme

import unnamed.DragToCloseDialog

@Composable
fun SubPageDialog(title: String, closeDialog: () -> Unit, pageId: String, content: @Composable () -> Unit = {}) {
    DragToCloseDialog(onClose = closeDialog) {
        // The top padding comes before clip and background, so the 28dp gap stays uncoloured. The
        // later 16dp and bottom 20dp insets sit inside the surface, giving 36dp at the bottom.
        Column(
            modifier = Modifier
                .padding(top = 28.dp)
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(KimiComposeTheme.colors.mainSurface)
                .widthIn(max = 800.dp)
                .fillMaxSize()
                .padding(16.dp)
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            KimiTitleBar(title = title, close = closeDialog)

            // Content defaults to an empty lambda, so only the title bar shows.
            content()
        }
    }

    // Runs beside the dialog, not inside its content, and receives this page's id.
    OnPageChanged(pageId, "")
}
