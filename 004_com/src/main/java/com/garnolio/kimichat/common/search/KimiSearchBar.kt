/*
 * Renders a one-line search row with a back icon, a rounded input field showing a search glyph and
 * a placeholder, and a clear button. The caller owns the text: the field reads searchTextField and
 * reports each edit through onTextInput, so the shown text changes only once the caller writes the
 * new value back into that state. The keyboard's Search or Done action calls onSearch, then hides
 * the keyboard and drops focus unless the text is blank. Focus changes go out through hasFocus,
 * and when autoRequestFocus is set, focus is requested once on first composition.
 */
package com.garnolio.kimichat.common.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.singleClickAction
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close_f
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.search
import kimi.shared.generated.resources.search_entrance_view_search
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Show a search input field
 */
@Composable
fun KimiSearchBar(
    searchTextField: MutableState<TextFieldValue>,
    autoRequestFocus : Boolean = true,
    searchHint: String? = stringResource(Res.string.search_entrance_view_search),
    hasFocus : (Boolean) -> Unit = {},
    onCloseSearchPage : () -> Unit,
    onTextInput : (TextFieldValue) -> Unit,
    onSearch : () -> Unit,
) {
    // remember keeps one FocusRequester across recompositions. A fresh instance on each pass would
    // not be the one attached to the field's focusRequester modifier, so the later requestFocus
    // calls would have no target.
    val focusRequester = remember {
        FocusRequester()
    }
    val focusManager = LocalFocusManager.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // onSearch runs whatever the text is. For blank input such as "   ", the keyboard and focus
    // stay, so the user can keep typing after the search call.
    val onSearchAction = {
        singleClickAction {
            onSearch()
            // The text is read after onSearch returns, so if onSearch changes searchTextField, the
            // new value decides whether the keyboard closes.
            if (searchTextField.value.text.isNotBlank()) {
                // The keyboard controller can be null, and the safe call then skips the hide while
                // focus is still cleared.
                softwareKeyboardController?.hide()
                focusManager.safeClearFocus()
            }
        }
    }
    if (autoRequestFocus) {
        // An effect keyed on Unit runs once while it stays in composition, so recompositions do
        // not pull focus back. If autoRequestFocus later turns from false to true, the effect
        // enters composition and requests focus at that point.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back icon only calls onCloseSearchPage and does nothing to focus or the keyboard.
        Icon(
            painter = painterResource(Res.drawable.left_c),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 4.dp)
                .size(24.dp)
                .roundRippleClickable(
                    isCircle = true, cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    offset = Offset(0f, 0f),
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1,
                    onClick = {
                        onCloseSearchPage()
                    }
                ),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
        // weight(1f) gives this container the width left after the back icon. Padding comes after
        // background, so the 8dp inset lies inside the filled rounded shape.
        Row(
            modifier = Modifier
                .weight(1f)
                .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(8.dp))
                .padding(
                    horizontal = 8.dp,
                    vertical = 8.dp,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(Res.drawable.search),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(20.dp),
                tint = KimiComposeTheme.colors.labelsTertiary
            )
            val textStyle = KimiComposeTheme.typography.uiT2.copy(
                color = KimiComposeTheme.colors.labelsPrimary,
                fontWeight = FontWeight.Normal
            )

            val keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search
            )

            // Done is mapped as well as Search, so a keyboard that sends Done instead of Search
            // still submits through the same path.
            val keyboardActions = KeyboardActions(
                onDone = { onSearchAction() },
                onSearch = { onSearchAction() },
            )

            val cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue)

            // onValueChange passes straight to onTextInput with no local copy, so typing is lost
            // if the caller ignores the callback.
            KimiTextField(
                value = searchTextField.value,
                onValueChange = onTextInput,
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester)
                    .onFocusChanged { focusState ->
                        hasFocus(focusState.hasFocus)
                    },
                textStyle = textStyle,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = true,
                cursorBrush = cursorBrush,
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The placeholder is drawn under innerTextField only while the text is
                        // empty. A null searchHint shows an empty string.
                        if (searchTextField.value.text.isEmpty()) {
                            KimiText(
                                searchHint ?: "",
                                color = KimiComposeTheme.colors.labelsTertiary,
                                style = KimiComposeTheme.typography.uiT2
                            )
                        }
                        innerTextField()
                    }
                }
            )

            // The clear button appears for any non-empty text, including text of only spaces,
            // which the blank check above treats as empty.
            if (searchTextField.value.text.isNotEmpty()) {
                // Clearing also goes through onTextInput, sending an empty TextFieldValue that the
                // caller has to apply. Focus is then requested again and the keyboard shown, if a
                // controller exists, so editing goes on right away.
                Icon(
                    painter = painterResource(Res.drawable.close_f),
                    contentDescription = stringResource(Res.string.delete),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(20.dp)
                        .roundRippleClickable(
                            isCircle = true,
                            cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                            offset = Offset(0f, 0f),
                            pressColor = KimiComposeTheme.colors.fillsF2,
                            normalColor = KimiComposeTheme.colors.fillsF1,
                            onClick = {
                                // Clear the input and keep editing
                                onTextInput(TextFieldValue(""))
                                focusRequester.requestFocus()
                                softwareKeyboardController?.show()
                            }
                        ),
                    tint = KimiComposeTheme.colors.labelsQuaternary
                )
            }
        }
    }
}
