/*
 * Decorates a search field by drawing a placeholder label over the editable text while the field
 * is empty. Both are aligned to the start and centred vertically, and the label checks the field's
 * TextFieldState, so it vanishes once any character is typed.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.search_entrance_view_search
import org.jetbrains.compose.resources.stringResource

/**
 * 搜索框的 decorator，用于添加 placeholder
 */
class SearchHeaderDecorator(private val textFieldState: TextFieldState) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable (() -> Unit)) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.CenterStart
        ) {
            // The inner field is drawn first, so the placeholder, added later in the Box, sits on
            // top of it.
            innerTextField()
            // A single space counts as text, so it hides the placeholder.
            if (textFieldState.text.isEmpty())
                // The placeholder uses the tertiary label colour.
                KimiText(
                    text = stringResource(Res.string.search_entrance_view_search),
                    style = KimiComposeTheme.typography.uiB2.copy(
                        color = KimiComposeTheme.colors.labelsTertiary
                    )
                )

        }
    }
}
