/*
 * Paints one filled oval over the whole draw area, for use as a tray icon.
 */
package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

object TrayIcon : Painter() {
  /**
   * This is only the preferred size; onDraw fills whatever size the DrawScope supplies.
   */
  override val intrinsicSize = Size( 256f , 256f )

  override fun DrawScope.onDraw() {
    drawOval( color = Color( 0xFFFFA500 ) )
  }
}
