/*
 * An invokable helper that sets the windowIsTop state to false when given true. False leaves the
 * state unchanged.
 */
package unnamed

import com.garnolio.kimichat.common.state.KimiMutableState

class WindowIsTopReset(private val windowIsTop: KimiMutableState<Boolean>) {

    suspend operator fun invoke(value: Boolean) {
        if (value){
            windowIsTop.value = false
        }
    }
}
