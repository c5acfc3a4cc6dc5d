/*
 * Builds a decoration box for the profile bio text field. It reads the shared bio state and shows
 * a one-line hint while the text is empty. The returned lambda takes the field's inner content and
 * always draws it after the hint, inside the same start-aligned Box.
 */
package com.garnolio.kimichat.community.ui.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.bio_hint
import org.jetbrains.compose.resources.stringResource

// Decoration box for the bio field: shows the hint while the field is empty.
internal fun editPlaceHolder(
    userBioFieldValueState: KimiMutableState<TextFieldValue>,
): @Composable (@Composable () -> Unit) -> Unit = { content ->
    val userBioFieldValue by userBioFieldValueState
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.CenterStart,
    ) {
        // The state is read through the delegate, so the hint appears or disappears on
        // recomposition as soon as the text becomes empty or non-empty.
        if (userBioFieldValue.text.isEmpty()) {
            KimiText(
                text = stringResource(Res.string.bio_hint),
                maxLines = 1,
                style = KdcTextStyles.uiT2.copy(
                    color = KimiComposeTheme.colors.labelsQuaternary
                ),
            )
        }
        // The inner text field is drawn last, so it sits above the hint, and it has to be called
        // here for the editable text to render at all.
        content()
    }
}
