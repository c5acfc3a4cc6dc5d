// Stands in for android.view.MotionEvent from the Android SDK, which a desktop JVM build does not have.
// Own code with only what the program reads: the action code, the raw screen position, the ACTION_*
// constants and actionToString. On the desktop the web view layer builds these from its pointer events.
package android.view

/**
 * One pointer event: [action] is one of the ACTION_* codes; [rawX]/[rawY] are screen coordinates
 * and [x]/[y] coordinates inside the view that received it.
 */
class MotionEvent(
    val action: Int,
    val rawX: Float,
    val rawY: Float,
    val x: Float = rawX,
    val y: Float = rawY,
    val eventTime: Long = System.currentTimeMillis(),
) {
    /** The action masked to its kind, without a pointer index. */
    val actionMasked: Int get() = action and ACTION_MASK

    /** Readable name of an action code, e.g. "ACTION_DOWN". */
    fun actionToString(action: Int): String = Companion.actionToString(action)

    /**
     * eventTime defaults to wall-clock milliseconds here. Android's event time uses the
     * SystemClock.uptimeMillis time base.
     */
    override fun toString(): String =
        "MotionEvent { action=${actionToString(action)}, x=$x, y=$y, rawX=$rawX, rawY=$rawY, eventTime=$eventTime }"

    companion object {
        const val ACTION_MASK: Int = 0xff
        const val ACTION_DOWN: Int = 0
        const val ACTION_UP: Int = 1
        const val ACTION_MOVE: Int = 2
        const val ACTION_CANCEL: Int = 3
        const val ACTION_OUTSIDE: Int = 4
        const val ACTION_POINTER_DOWN: Int = 5
        const val ACTION_POINTER_UP: Int = 6
        const val ACTION_HOVER_MOVE: Int = 7
        const val ACTION_SCROLL: Int = 8
        const val ACTION_HOVER_ENTER: Int = 9
        const val ACTION_HOVER_EXIT: Int = 10

        fun actionToString(action: Int): String = when (action and ACTION_MASK) {
            ACTION_DOWN -> "ACTION_DOWN"
            ACTION_UP -> "ACTION_UP"
            ACTION_MOVE -> "ACTION_MOVE"
            ACTION_CANCEL -> "ACTION_CANCEL"
            ACTION_OUTSIDE -> "ACTION_OUTSIDE"
            ACTION_POINTER_DOWN -> "ACTION_POINTER_DOWN(${action shr 8})"
            ACTION_POINTER_UP -> "ACTION_POINTER_UP(${action shr 8})"
            ACTION_HOVER_MOVE -> "ACTION_HOVER_MOVE"
            ACTION_SCROLL -> "ACTION_SCROLL"
            ACTION_HOVER_ENTER -> "ACTION_HOVER_ENTER"
            ACTION_HOVER_EXIT -> "ACTION_HOVER_EXIT"
            else -> action.toString()
        }
    }
}
