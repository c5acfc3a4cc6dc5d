/*
 * Provides a screen for creating or editing a snippet, with a multi-line content field, a
 * single-line name field with a character counter, and a "complete" button in the title bar.
 * SnippetEditPage owns both TextFieldStates and passes them to SnippetContent and SnippetName, so
 * the button's enable check and click handler read the same text the fields show. A click sends a
 * SaveSnippet event with the trimmed name and content, and its callback opens the snippet list
 * only on success. Background colors depend on whether the page was entered from Setting or from
 * anywhere else.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.background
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
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.KimiTitleOption
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.setting.snippet.model.SnippetTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiTextField2
import com.garnolio.kimichat.ui.safeRequestFocus
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.complete
import kimi.shared.generated.resources.snippet_add_title
import kimi.shared.generated.resources.snippet_create_name_tip
import kimi.shared.generated.resources.snippet_edit_title
import org.jetbrains.compose.resources.stringResource

@Composable
fun SnippetEditPage(state: SnippetUiState, onBack: () -> Unit) {
    // The bound take reference is remembered per view model, so recompositions keep the same
    // onEvent until the view model itself changes.
    val onEvent = remember(state.viewModel) {
        state.viewModel::take
    }
    val editState = state.viewModel.model.editState
    // rememberTextFieldState uses the item text only on first composition, so the effect below
    // rewrites both fields whenever editState.item changes. That rewrite replaces whatever the
    // user had typed and puts the cursor at the end.
    val contentTextFieldState = rememberTextFieldState(editState.item.content)
    val nameTextFieldState = rememberTextFieldState(editState.item.name)
    LaunchedEffect(editState.item) {
        contentTextFieldState.setTextAndPlaceCursorAtEnd(editState.item.content)
        nameTextFieldState.setTextAndPlaceCursorAtEnd(editState.item.name)
    }
    val complete = stringResource(Res.string.complete)
    BackHandler(onBack = onBack)
    // Any edit type other than Add gets the edit title, so only Add shows the add title.
    val s = if (editState.type == SnippetEditState.SnippetEditType.Add) {
        stringResource(Res.string.snippet_add_title)
    } else {
        stringResource(Res.string.snippet_edit_title)
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    KimiPageRoot(
        state = rememberRootUiState(
            BaseModel()
        ),
        info = PageInfo("SnippetEdit"),
        titleBarColor = when (state.viewModel.snippetEnterFrom) {
            // Setting uses bgGpPrimary and every other entry source uses bgSecondary; the two
            // field backgrounds below follow the same split with bgGpSecondary and bgTertiary.
            SnippetEnterFrom.Setting -> {
                KimiComposeTheme.colors.bgGpPrimary
            }
            else -> KimiComposeTheme.colors.bgSecondary
        },
        option = rememberTitleUiState(keys = arrayOf(), 
            title = s
        ) {
            onBackClick = {
                onBack()
            }
            // The click hides the keyboard first, then sends the event, then logs the submit with
            // the item id read at click time. That tracker call is made on every click, whatever
            // the save callback reports.
            rightStyle = (
                KimiTitleOption.RightStyle.TextButton(
                    text = complete,
                    // Saving needs non-blank content, a name of at most 20 chars, and a change or a new snippet
                    enable = {
                        val content = contentTextFieldState.text.toString()
                        val name = nameTextFieldState.text.toString()
                        if (content.isBlank() || name.length > 20) {
                            // The limit applies to the untrimmed text length. For example, a
                            // 21-character name disables the button, while a 20-character name
                            // with non-blank content can pass this check.
                            false
                        } else if (name != editState.item.name || content != editState.item.content) {
                            // Any difference from the stored name or content enables saving,
                            // including one that disappears after trimming, such as an added
                            // trailing space.
                            true
                        } else {
                            // When both texts match the item, the button is enabled only if the
                            // item id is empty, so an unchanged item with a non-empty id cannot be
                            // submitted.
                            editState.item.id.isEmpty()
                        }
                    },
                    onRightClick = {
                        keyboardController?.hide()
                        onEvent(
                            SnippetEvents.SaveSnippet(
                                nameTextFieldState.text.toString()
                                    .trim(),
                                contentTextFieldState.text.toString()
                                    .trim()
                            ) {
                                // The callback's Boolean decides the outcome: true navigates to
                                // the list, and false leaves the user on this page with their text
                                // intact.
                                if (it) {
                                    state.navController.navigationToSnippetList()
                                }
                            }
                        )
                        SnippetTracker.snippetEditSubmit(
                            state.viewModel.model.editState.item.id
                        )
                    }
                )
            )
        }
    ) {
        // Navigation-bar and IME padding shrink the available height when the keyboard opens, so
        // both fields stay above it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .navigationBarsPadding()
                .imePadding(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The inner column is capped at WidgetWidthSize.BIG and centered by the outer column,
            // which keeps the form narrow on wide screens.
            Column(
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f, false) lets the content box take leftover height without forcing it
                // to fill that space, and heightIn caps it at 360dp. Together they keep the name
                // row visible below the box.
                SnippetContent(
                    Modifier
                        .heightIn(max = 360.dp)
                        .weight(1f, false), state, contentTextFieldState
                )
                SnippetName(state, nameTextFieldState)
            }
        }
    }
}

@Composable
private fun SnippetContent(
    modifier: Modifier,
    state: SnippetUiState,
    contentTextFieldState: TextFieldState
) {
    // LaunchedEffect(Unit) runs once per entry into composition, so focus is requested a single
    // time when the page opens rather than on every recomposition.
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        focusRequester.safeRequestFocus()
    }
    Box(
        modifier
            .fillMaxSize()
            .background(
                when (state.viewModel.snippetEnterFrom) {
                    SnippetEnterFrom.Setting -> {
                        KimiComposeTheme.colors.bgGpSecondary
                    }

                    else -> KimiComposeTheme.colors.bgTertiary
                }, RoundedCornerShape(16.dp)
            )
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // This field auto-focuses and accepts multiple lines, while the name field below passes
        // isAutoFocus = false and is single-line.
        KimiTextField2(
            state = contentTextFieldState,
            modifier = Modifier
                .fillMaxSize()
                .focusRequester(focusRequester),
            isAutoFocus = true,
            textStyle = KimiComposeTheme.typography.uiT2
                .copy(color = KimiComposeTheme.colors.labelsPrimary),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Default
            ),
            cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
            // The hint over the empty field links to the sample page.
            decorator = SnippetContentDecorator(contentTextFieldState, state)
        )
    }
}

@Composable
private fun SnippetName(state: SnippetUiState, nameTextFieldState: TextFieldState) {
    Text(
        text = stringResource(Res.string.snippet_create_name_tip),
        modifier = Modifier.padding(
            top = 16.dp,
            bottom = 8.dp
        ),
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.uiT2
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                when (state.viewModel.snippetEnterFrom) {
                    SnippetEnterFrom.Setting -> {
                        KimiComposeTheme.colors.bgGpSecondary
                    }

                    else -> KimiComposeTheme.colors.bgTertiary
                }, RoundedCornerShape(16.dp)
            )
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the name field all width left after the counter, which keeps its
        // natural width at the end of the row.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // SingleLine keeps the name on one line inside the row.
            KimiTextField2(
                state = nameTextFieldState,
                modifier = Modifier
                    .fillMaxWidth()
                ,
                isAutoFocus = false,
                textStyle = TextStyle(
                    color = KimiComposeTheme.colors.labelsPrimary,
                    fontSize = 16.sp,
                    lineHeight = 24.sp
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Default
                ),
                lineLimits = TextFieldLineLimits.SingleLine,
                cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
                decorator = SnippetNameDecorator(nameTextFieldState)
            )
        }
        // The red color is read here, before remember, and captured by the builder block.
        val textColorRed = KimiComposeTheme.colors.colorsRed
        // The string is rebuilt only when the text length changes, not on every edit. A
        // 5-character name shows "5/20" entirely in labelsTertiary, while a 23-character name
        // shows "23" in red followed by "/20".
        val annotatedString = remember(nameTextFieldState.text.length) {
            (buildAnnotatedString {
                // The threshold of 20 matches the save check above, so a red count means the
                // complete button is disabled.
                if (nameTextFieldState.text.length > 20) {
                    withStyle(SpanStyle(color = textColorRed)) {
                        append(nameTextFieldState.text.length.toString())
                    }
                } else {
                    append(nameTextFieldState.text.length.toString())
                }
                append("/20")
            })
        }
        Text(
            modifier = Modifier
                .padding(start = 8.dp),
            text = annotatedString,
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiT2
        )
    }

}
