/*
 * Draws a search bar row holding a close icon, a rounded input box with a search icon, a text
 * field and an optional clear icon, and then a search text button. Edits leave only through
 * onTextInput. The caller owns searchTextField and model, and the bar only reads them. Both the
 * keyboard action and the button submit through one remembered wrapper, which hides the keyboard
 * only for a non-blank query. The field takes focus once when it first appears, and clearing the
 * text refocuses it and reopens the keyboard.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.singleClickAction
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.clear
import kimi.composeapp.generated.resources.icon_dialog_close
import kimi.composeapp.generated.resources.icon_search
import kimi.composeapp.generated.resources.search
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * searchTextField is never written here, so the shown text changes only if the caller's
 * onTextInput writes the new value back into it.
 */
@Composable
private fun ChatSearchBar(
    model: ChatSearchModel,
    searchTextField: MutableState<TextFieldValue>,
    onClose: () -> Unit,
    onTextInput: (TextFieldValue) -> Unit,
    onSearch: () -> Unit,
) {
    // This one remembered requester is attached to the text field and is used both by the initial
    // focus effect and by the clear icon.
    val focusRequester = remember { FocusRequester() }
    // The controller can be null, so every keyboard call below uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The wrapper is remembered with no keys, so it keeps the onSearch and keyboardController
    // captured on the first composition. The query is read through the state object each time it
    // runs, so the blank check sees the current text.
    val searchWithCloseKeyboard = remember {
        {
            singleClickAction {
                onSearch()
                // onSearch runs even for a blank query, but the keyboard stays open then. For
                // example, "  " searches and keeps the keyboard up, while "cat" searches and hides
                // it.
                if (searchTextField.value.text.isNotBlank()) {
                    keyboardController?.hide()
                }
            }
        }
    }

    // The Unit key makes this run once when the bar enters composition, so the field is focused
    // without a tap.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp)
            .padding(horizontal = 16.dp)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            painter = painterResource(Res.drawable.icon_dialog_close),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .padding(2.dp)
                .roundRippleClickable(isCircle = true) { onClose() },
            tint = KimiComposeTheme.colors.iconInvert
        )
        // weight(1f) gives this box all the width left between the close icon and the search
        // button. The first 12dp padding sits outside the background and border, and the later
        // 12/8dp padding sits inside them.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp)
                .background(KimiComposeTheme.colors.surfaceLightGray, RoundedCornerShape(12.dp))
                .border(1.dp, KimiComposeTheme.colors.borderNormal, RoundedCornerShape(12.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(Res.drawable.icon_search),
                contentDescription = "",
                modifier = Modifier.padding(end = 4.dp).size(20.dp),
                tint = KimiComposeTheme.colors.iconInvert
            )
            // Both the Done and Search IME actions call the same wrapper, so either key submits.
            KimiTextField(
                value = searchTextField.value,
                onValueChange = { onTextInput(it) },
                modifier = Modifier.weight(1f).focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary, fontSize = 14.sp
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Search,
                ),
                keyboardActions = KeyboardActions(
                    onDone = { searchWithCloseKeyboard() },
                    onSearch = { searchWithCloseKeyboard() },
                ),
                singleLine = true,
                cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // Placeholder shown while the field is empty
                        if (searchTextField.value.text.isEmpty()) {
                            KimiText(
                                text = stringResource(Res.string.search),
                                style = TextStyle(
                                    color = KimiComposeTheme.colors.textCaption, fontSize = 14.sp
                                ),
                            )
                        }
                        // The inner field is drawn after the placeholder, so the cursor and text
                        // are layered above it in the Box.
                        innerTextField()
                    }
                },
            )
            // The clear icon's visibility is driven by model.searchInput, while the placeholder
            // and the button use searchTextField.
            if (model.searchInput.value.isNotEmpty()) {
                Icon(
                    painter = painterResource(Res.drawable.clear),
                    contentDescription = "",
                    modifier = Modifier
                        .size(20.dp)
                        .padding(start = 2.dp)
                        .roundRippleClickable(isCircle = true) {
                            // Clearing goes through onTextInput like any edit, and then focus and
                            // the keyboard are restored so typing can resume at once.
                            onTextInput(TextFieldValue(""))
                            focusRequester.requestFocus()
                            keyboardController?.show()
                        },
                    tint = KimiComposeTheme.colors.iconDisable
                )
            }
        }
        // This uses isEmpty rather than isBlank, so a query of "  " enables the button and tints
        // it with the brand color.
        val isInputEmpty = searchTextField.value.text.isEmpty()
        KimiText(
            text = stringResource(Res.string.search),
            modifier = Modifier
                .roundRippleClickable(isCircle = false, enabled = !isInputEmpty) { searchWithCloseKeyboard() }
                .padding(2.dp),
            style = TextStyle(
                color = if (isInputEmpty) KimiComposeTheme.colors.textDisable else KimiComposeTheme.colors.textBrand,
                fontSize = 14.sp,
                lineHeight = 20.sp,
            ),
        )
    }
}
