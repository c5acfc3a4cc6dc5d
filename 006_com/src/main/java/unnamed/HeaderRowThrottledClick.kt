package unnamed

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * The timestamp is updated on every call, so rapid repeated taps keep extending the 500 ms quiet
 * window.
 */
class HeaderRowThrottledClick(private val lastClickTime: Ref.LongRef, val copyClick: () -> Unit) : () -> Unit {
  override fun invoke() {
    // Ignore clicks that follow the previous one within 500 ms
    if (currentTimeMillis() - lastClickTime.element >= 500) {
      copyClick()
    }
    // Recorded even when the click was ignored, so each tap restarts the window.
    lastClickTime.element = currentTimeMillis()
  }
}
