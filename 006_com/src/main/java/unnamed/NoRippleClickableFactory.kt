package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.ui.singleClickAction

class NoRippleClickableFactory(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val showDialog: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered without keys, so one source is built on first composition and reused on
        // every recomposition after it.
        val interactionSource = remember { MutableInteractionSource() }
        // A null indication gives the click no visual feedback, while the remembered source still
        // reports presses.
        val result =
            modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = NoRippleClickHandler(singleClick, showDialog, onDismiss),
            )
        return result
    }
}

/**
 * Closes the dialog: the shown flag is cleared first, then onDismiss runs. With singleClick the
 * close goes through singleClickAction, so a quick second click does not run it twice.
 */
private class NoRippleClickHandler(
    private val singleClick: Boolean,
    private val showDialog: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { dismiss() }
        } else {
            dismiss()
        }
    }

    private fun dismiss() {
        showDialog.value = false
        onDismiss()
    }
}
