/*
 * Click handler that passes a no-op action to singleClickAction only when singleClick is set.
 */
package unnamed

import com.garnolio.kimichat.ui.singleClickAction

class SingleClickEmpty(
    private val singleClick: Boolean
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = EmptyClickAction())
        }
    }
}
