/*
 * Shows a toast by replacing the shared toast state with the given text and a fixed value of 3000.
 */
package unnamed

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.components.ToastState

class ToastStringSetter(private val toastState: KimiMutableState<ToastState>) {

    suspend fun set(text: String){
        // A new ToastState replaces the previous one, even when the text is unchanged.
        toastState.value = ToastState(text, 3000)
    }

}
