/*
 * Closes a dialog on click, clearing the shown flag before onDismiss, unless the previous click
 * came under 500 ms ago.
 */
package unnamed

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class RoundRippleClickAction(
    private val lastClickTime: Ref.LongRef,
    private val showDialog: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        // Ignore clicks that come within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            showDialog.value = false
            onDismiss()
        }
        // Stamped even for ignored clicks, so steady tapping faster than 500 ms never closes it.
        lastClickTime.element = currentTimeMillis()
    }
}
