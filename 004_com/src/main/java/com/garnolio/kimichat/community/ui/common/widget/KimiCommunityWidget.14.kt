/*
 * Draws a "more" menu panel with rounded top corners, a header with a centred title and a close
 * icon, and one row of menu items, and holds helpers for a report form. The helpers keep the
 * form's focus, enabled flag and text in MutableState values. They read and write that state
 * through small extension functions.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.more
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Draws the menu inside a BoxScope. A click on an item reports only its position in menuItems, so
 * the caller maps the index back to the same list.
 */
@Composable
private fun BoxScope.moreMenuV2Content(
    modifier: Modifier,
    onDismiss: () -> Unit,
    menuItems: List<OtherProfileViewModel.MoreMenuItem>,
    onItemClick: (Int) -> Unit
) {
    // The background comes before navigationBarsPadding, so the colour also fills the navigation
    // bar inset while the content stays above it.
    Column(
        modifier = modifier
            .background(
                color = KimiComposeTheme.colors.bgSecondary,
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                )
            )
            .navigationBarsPadding()
            .padding(vertical = 16.dp, horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // This 24dp spacer matches the 24dp close icon, so the weighted title sits centred
            // across the whole row.
            Spacer(modifier = Modifier.width(24.dp))
            KimiText(
                stringResource(Res.string.more),
                modifier = Modifier.weight(1f),
                color = KimiComposeTheme.colors.labelsPrimary,
                textAlign = TextAlign.Center,
                style = KimiComposeTheme.typography.uiT2Emphasized
            )
            Icon(
                painter = painterResource(Res.drawable.close),
                contentDescription = "more menu",
                modifier = Modifier
                    .kimiClick(onClick = { onDismiss() })
                    .size(24.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        }

        // Items sit side by side in one row with no scrolling or wrapping, so a long list can run
        // past the panel's width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,

        ) {
            // The index follows list order, so a tap on the third item calls onItemClick(2).
            menuItems.forEachIndexed { index, item ->
                MoreMenuContent(item.title, item.icon) {
                    onItemClick(index)
                }
            }
        }
    }
}

private fun String.reportTextChanged() {
}

/**
 * hasFocus is true when the field or any child holds focus, and that value goes straight into
 * isFocused.
 */
internal fun onReportFocusChanged(
    isFocused: MutableState<Boolean>,
    focusState: FocusState
) {
    isFocused.setFocused(focusState.hasFocus)
}

private fun onReportSubmit(
    onReport: (String) -> Unit,
    onConfirm: () -> Unit,
    enableForm: MutableState<Boolean>,
    reportText: MutableState<String>
) {
    enableForm.setReportFlag(false)
    // The text must be read before it is cleared on the next line, or onReport would get an empty
    // string.
    onReport(reportText.readReportText())
    reportText.writeReportText("")
    enableForm.setReportFlag(true)
    // onConfirm runs only after the text is cleared and the form is enabled again.
    onConfirm()
}

private fun MutableState<Boolean>.isReportFlagSet() = this.value

private fun MutableState<Boolean>.setFocused(focused: Boolean) {
    value = focused
}

private fun MutableState<Boolean>.setReportFlag(enabled: Boolean) {
    value = enabled
}

private fun MutableState<String>.readReportText(): String = value

/**
 * onReportSubmit writes "" through this to reset the input after each report.
 */
private fun MutableState<String>.writeReportText(text: String) {
    value = text
}
