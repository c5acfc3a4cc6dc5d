/*
 * Shows a settings sub-page as a drag-to-close dialog: a title bar above content supplied by the
 * caller. Both the dialog's dismiss request and the title bar's back button call closeDialog, so
 * the caller decides what closing does. The page name is also reported through OnPageChanged.
 */
package com.garnolio.kimichat.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.ui.KimiTitleBar
import com.garnolio.kimichat.base.ui.KimiTitleOption
import com.garnolio.kimichat.base.ui.OnPageChanged
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.DragToCloseDialog

@Composable
fun SubPageDialog(title:String, closeDialog: () -> Unit, pageName: String, content: @Composable () -> Unit = { }) {
    // Modifier order matters here. The 28dp top padding comes before clip and background, so it
    // leaves a gap above the rounded sheet. Width is capped at 800dp before the sheet fills the
    // space. The last two paddings inset the content by 16dp at the sides and top, and by 16 + 20
    // = 36dp at the bottom.
    DragToCloseDialog(
        onDismissRequest = { closeDialog() },
        content = {  Column(
            modifier = Modifier
        .padding(top = 28.dp)
        .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
        .background(KimiComposeTheme.colors.mainSurface)
        .widthIn(max = 800.dp)
        .fillMaxSize()
        .padding(16.dp).padding(bottom = 20.dp)) {
            KimiTitleBar(titleOption = KimiTitleOption(title = title, onBackClick = closeDialog))
            // With the default empty lambda, the dialog shows only the title bar.
            content()
        } })
    // Reports pageName with an empty page value alongside the dialog.
    OnPageChanged(PageInfo(pageName, ""))
}
