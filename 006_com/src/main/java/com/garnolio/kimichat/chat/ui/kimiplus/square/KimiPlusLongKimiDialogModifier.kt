/*
 * Builds a Compose modifier that makes an element clickable, with
 * KimiPlusLongKimiDialogClickAction as its click handler, so a click closes the dialog tied to
 * showDialog. The enabled flag turns clicking on or off, and singleClick is passed on unchanged to
 * the click action.
 */
package com.garnolio.kimichat.chat.ui.kimiplus.square

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class KimiPlusLongKimiDialogModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val showDialog: MutableState<Boolean>
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // remember keeps one interaction source across recompositions instead of making a new one
        // on each pass.
        val source = remember {
            MutableInteractionSource()
        }

        // No indication: the click shows no ripple.
        return modifier.clickable(
            interactionSource = source,
            indication = null,
            enabled = enabled,
            onClick = KimiPlusLongKimiDialogClickAction(
                singleClick = singleClick,
                showDialog = showDialog
            )
        )
    }
}
