/*
 * Decorates a Compose text field as a search box, stacking the editable text and a themed
 * placeholder label in one Box. The placeholder reads the TextFieldState given to the constructor,
 * so it tracks input only when that is the state the field edits.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.search

import org.jetbrains.compose.resources.stringResource

@OptIn(ExperimentalFoundationApi::class)
class SearchHeaderDecorator(private val textFieldState: TextFieldState) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable (() -> Unit)) {
        // Start alignment puts both children at the same left edge, so the label overlaps the
        // input instead of sitting beside it.
        Box(
            contentAlignment = Alignment.CenterStart,
        ) {
            innerTextField()
            // Placeholder shown while the search field is empty
            if (textFieldState.text.isEmpty()) {
                KimiText(
                    text = stringResource(Res.string.search),
                    style = KdcTextStyles.uiB2.copy(color = KimiComposeTheme.colors.labelsTertiary),
                )

            }
        }
    }
}
