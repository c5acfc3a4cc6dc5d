/*
 * Builds the screen for adding or editing a text snippet. Two text field states hold the content
 * and the name, seeded from the view model's edit state; a content box sits above a name row with
 * a live length counter. The title bar's complete button turns on only for non-blank content and a
 * name of at most 20 characters, when something has changed or the item's id is empty. Pressing it
 * hides the keyboard, sends a SaveSnippet event with the trimmed text, and goes to the snippet
 * list if the event's callback reports success. Background colors depend on whether the page was
 * entered from Setting.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.KimiTitleOption
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.setting.snippet.model.SnippetTracker
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiTextField2

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.complete
import kimi.shared.generated.resources.snippet_add_title
import kimi.shared.generated.resources.snippet_create_name_tip
import kimi.shared.generated.resources.snippet_edit_title

import org.jetbrains.compose.resources.stringResource

@Composable
fun SnippetEditPage(uiState: SnippetUiState, onBack: () -> Unit) {
    // The enable check below compares against the `state.item` read here, so the button tracks the
    // difference between what is typed and the item as it was loaded.
    val state = uiState.viewModel.model.editState
    val onEvent: (Event) -> Unit = uiState.viewModel::take
    // rememberTextFieldState uses its argument only on first composition, so later changes to the
    // item reach the fields only through the LaunchedEffect below.
    val contentState = rememberTextFieldState(state.item.content)
    val nameState = rememberTextFieldState(state.item.name)
    // Keyed on the item, so each time a different item arrives both fields are overwritten with
    // its text and the cursor goes to the end, replacing whatever was typed.
    LaunchedEffect(state.item) {
        contentState.setTextAndPlaceCursorAtEnd(state.item.content)
        nameState.setTextAndPlaceCursorAtEnd(state.item.name)
    }
    val complete = stringResource(Res.string.complete)
    // Only the Add type gets the add title; every other edit type shows the edit title.
    val title = stringResource(if (state.type == SnippetEditState.SnippetEditType.Add) Res.string.snippet_add_title else Res.string.snippet_edit_title)
    // The system back gesture calls the same onBack as the title bar's back button.
    BackHandler { onBack() }
    val controller = LocalSoftwareKeyboardController.current
    KimiPageRoot(
        uiState = rememberRootUiState(BaseModel()),
        pageInfo = PageInfo("SnippetEdit"),
        screenBgColor = if (uiState.viewModel.snippetEnterFrom == SnippetEnterFrom.Setting) {
            KimiComposeTheme.colors.bgGpPrimary
        } else {
            KimiComposeTheme.colors.bgSecondary
        },
        titleUiState = rememberTitleUiState(title = title) {
            setOnBackClick { onBack() }
            // Example: with content "hi", name unchanged, content unchanged and a non-empty id,
            // the button is disabled. Content of only spaces disables it in every case. The
            // 20-character limit is checked on the untrimmed name, while the save sends the
            // trimmed one.
            setRightStyle(
                KimiTitleOption.RightStyle.TextButton(
                    text = complete,
                    enable = {
                        val content = contentState.text.toString()
                        val name = nameState.text.toString()
                        val nameEnable = content.isNotBlank() && name.length <= 20
                        nameEnable && ((name != state.item.name) || (content != state.item.content) || state.item.id.isEmpty())
                    },
                    onClick = {
                        controller?.hide()
                        onEvent(SnippetEvents.SaveSnippet(nameState.text.toString().trim(), contentState.text.toString().trim()) {
                            // On a false result the page stays open with the typed text intact.
                            if (it) uiState.navController.navigationToSnippetList()
                        })
                        SnippetTracker.snippetEditSubmit(uiState.viewModel.model.editState.item.id)
                    }
                )
            )
        }
    ) {
        // Navigation-bar and IME padding keep both fields above the system bar and the soft
        // keyboard.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .navigationBarsPadding()
                .imePadding(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Caps the form width on wide screens; the outer column's alignment centers it.
            Column(
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.Start
            ) {
                // weight with fill = false lets the content box shrink when the keyboard takes
                // space, up to a 360dp cap, without stretching to fill the column.
                SnippetContent(
                    modifier = Modifier
                        .heightIn(max = 360.dp)
                        .weight(1f, false),
                    uiState = uiState,
                    textFieldState = contentState
                )
                // Placed after the weighted content box, so it keeps its natural height and is
                // never squeezed.
                SnippetName(
                    uiState = uiState,
                    textFieldState = nameState
                )
            }
        }
    }
}

/**
 * Content editor box whose background matches the name row's, based on where the page was entered
 * from.
 */
@Composable
private fun SnippetContent(modifier: Modifier, uiState: SnippetUiState, textFieldState: TextFieldState) {
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once when this enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                color = if (uiState.viewModel.snippetEnterFrom == SnippetEnterFrom.Setting) {
                    KimiComposeTheme.colors.bgGpSecondary
                } else {
                    KimiComposeTheme.colors.bgTertiary
                },
                shape = RoundedCornerShape(16.dp)
            )
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        KimiTextField2(
            state = textFieldState,
            modifier = Modifier
                .fillMaxSize()
                .focusRequester(focusRequester),
            true,
            textStyle = KdcTextStyles.uiT2.copy(color = KimiComposeTheme.colors.labelsPrimary),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Default),
            cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
            decorator = SnippetContentDecorator(uiState = uiState, textFieldState = textFieldState)
        )
    }
}

/**
 * A caption, then a single-line name field with a character counter on its right.
 */
@Composable
private fun SnippetName(uiState: SnippetUiState, textFieldState: TextFieldState) {
    Text(
        text = stringResource(Res.string.snippet_create_name_tip),
        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.uiT2
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = if (uiState.viewModel.snippetEnterFrom == SnippetEnterFrom.Setting) {
                    KimiComposeTheme.colors.bgGpSecondary
                } else {
                    KimiComposeTheme.colors.bgTertiary
                },
                shape = RoundedCornerShape(16.dp)
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the field all the row width left over after the counter.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            KimiTextField2(
                state = textFieldState,
                modifier = Modifier.fillMaxWidth(),
                false,
                textStyle = TextStyle(
                    color = KimiComposeTheme.colors.labelsPrimary,
                    fontSize = 16.sp,
                    lineHeight = 24.sp
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Default),
                lineLimits = TextFieldLineLimits.SingleLine,
                cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
                decorator = SnippetNameDecorator(textFieldState = textFieldState)
            )
        }
        // Taken here so the remember calculation below uses a plain value and does not read the
        // theme itself.
        val errorTextColor = KimiComposeTheme.colors.colorsRed
        // Length counter; the count turns red once the name exceeds 20 characters
        val text = remember(textFieldState.text.length) {
            buildAnnotatedString {
                if (textFieldState.text.length > 20) {
                    withStyle(SpanStyle(color = errorTextColor)) {
                        append(textFieldState.text.length.toString())
                    }
                } else {
                    append(textFieldState.text.length.toString())
                }
                // The limit suffix is never styled, so it always takes the tertiary label color
                // set on the Text below.
                append("/20")
            }
        }
        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiT2
        )
    }
}
