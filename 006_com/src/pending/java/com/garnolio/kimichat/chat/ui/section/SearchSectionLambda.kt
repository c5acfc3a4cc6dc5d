/*
 * Draws the search-result section under a message. It shows a thin divider, then at most ten
 * entries from the list built by getSearchList. When more than ten entries exist and the desktop
 * floating window is not in use, it adds a button that opens a drag-to-close dialog with the full
 * list. The converted list is remembered per items instance. The dialog's visibility lives in
 * remembered local state: the button sets it true and dismissing the dialog sets it false.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.model.SearchPlusItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.check_all
import org.jetbrains.compose.resources.stringResource
import unnamed.DragToCloseDialog

/**
 * This is a private inline composable whose early return below ends the body, so the button, its
 * state and the dialog are composed only when that return is not taken.
 */
@Composable
private inline fun SearchSection(items: List<SearchPlusItem>, model: ChatModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                KimiComposeTheme.colors.surface02,
                RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 12.dp, bottomEnd = 12.dp)
            )
            .padding(start = 8.dp, end = 8.dp, top = 6.dp, bottom = 2.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 0.6 dp divider is drawn before any size check, so it appears even when the list has
        // few or no entries.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.6.dp)
                .background(color = KimiComposeTheme.colors.borderStroke)
        )
        // This is keyed on items, so a new list instance reruns getSearchList, while recomposing
        // with the same instance reuses the earlier result.
        val list = remember(items) {
            getSearchList(items)
        }
        // For example, with 14 entries, the first ten are shown inline and the other four appear
        // only in the dialog.
        list.take(10).forEach { item ->
            SearchItem(item)
        }
        // The "check all" button is only offered when the list was truncated and not in the floating window.
        if (model.inDesktopFloatingWindow || list.size <= 10) {
            // With exactly 10 entries nothing is hidden, so this returns and no button is shown.
            return
        }
        // The flag is not keyed, so it survives recomposition but starts false again if this part
        // of the composition is left and re-entered.
        var isShowAllDialog by remember {
            mutableStateOf(false)
        }
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(8.dp)
                .roundRippleClickable(cornerRadius = 8.dp) {
                    // The click only sets the flag; the dialog appears on the next recomposition
                    // through the check below.
                    isShowAllDialog = true
                }
                .border(
                    0.6.dp,
                    KimiComposeTheme.colors.textBrand,
                    RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 12.dp, vertical = 4.dp),
            contentAlignment = Alignment.Center,
        ) {
            KimiText(
                stringResource(Res.string.check_all),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textBrand,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 22.sp,
                ),
            )
        }
        if (isShowAllDialog) {
            DragToCloseDialog(
                onDismiss = { isShowAllDialog = false },
                usePlatformDefaultWidth = false,
            ) {
                // The dialog receives the whole remembered list, not just the ten shown inline.
                DragToCloseContent(list, isShowAllDialog)
            }
        }

    }
}
