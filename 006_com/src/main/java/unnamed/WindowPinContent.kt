/*
 * Lets a pin state be used as a composable call. Reading windowIsTop.value recomposes Pin whenever
 * it changes.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.ui.components.Pin

/**
 *  @description: 窗口置顶按钮内容
 *
 */
class WindowPinContent(
    private val windowIsTop: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(){
        Pin(windowIsTop.value)
    }

}
