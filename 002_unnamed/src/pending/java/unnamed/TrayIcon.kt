/*
 * A Painter that fills its drawing area with one oval in a fixed, fully opaque color. Its
 * intrinsic size is 256 by 256.
 */
package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

object TrayIcon : Painter() {
    override val intrinsicSize: Size
        get() = Size(256f, 256f)

    override fun DrawScope.onDraw() {
        drawOval(
            color = Color(0xFFFFA500)
        )
    }

}
