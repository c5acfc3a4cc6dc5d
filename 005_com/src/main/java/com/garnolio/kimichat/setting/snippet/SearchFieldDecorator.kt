/*
 * Decorates a search text field with a placeholder: the inner field sits in a Box aligned to the
 * start and centred vertically, and the search hint is drawn over it while the field holds no
 * text.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.search_entrance_view_search

import org.jetbrains.compose.resources.stringResource

private class SearchFieldDecorator(
    private val textFieldState: TextFieldState
) : TextFieldDecorator {
    @Composable
    override fun Decoration(
        innerTextField: @Composable () -> Unit
    ) {
        Box(
            contentAlignment = Alignment.CenterStart
        ) {
            innerTextField()
            // Reading textFieldState.text here makes the decoration recompose when the text
            // changes, so the hint goes away on the first character and returns once the field is
            // cleared.
            if (textFieldState.text.isEmpty()) {
                KimiText(
                    text = stringResource(Res.string.search_entrance_view_search),
                    style = KimiComposeTheme.typography.uiB2.copy(
                        color = KimiComposeTheme.colors.labelsTertiary
                    )
                )
            }
        }
    }
}
