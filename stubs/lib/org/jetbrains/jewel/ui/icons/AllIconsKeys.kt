// Stands in for Jewel's platform icon keys (org.jetbrains.jewel.ui.icons.AllIconsKeys), which Maven Central
// does not serve. Own code: only the icon the program names (General.Pin_tab), drawn as a vector here
// because IntelliJ's icon set is not on the class path.
package org.jetbrains.jewel.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import org.jetbrains.jewel.ui.icon.IconKey
import org.jetbrains.jewel.ui.icon.VectorIconKey

object AllIconsKeys {
    object General {
        /** A filled push pin, leaning right: "pinned". */
        val Pin_tab: IconKey = VectorIconKey(
            "general/pin_tab",
            ImageVector.Builder(
                name = "Pin_tab",
                defaultWidth = 16.dp,
                defaultHeight = 16.dp,
                viewportWidth = 16f,
                viewportHeight = 16f,
            ).path(fill = SolidColor(Color(0xFF6C707E))) {
                // Head, body and collar of the pin.
                moveTo(10.5f, 1.5f)
                lineTo(14.5f, 5.5f)
                lineTo(12.8f, 6.2f)
                lineTo(10.4f, 8.6f)
                lineTo(10.6f, 11.4f)
                lineTo(9.5f, 12.5f)
                lineTo(3.5f, 6.5f)
                lineTo(4.6f, 5.4f)
                lineTo(7.4f, 5.6f)
                lineTo(9.8f, 3.2f)
                close()
                // Needle.
                moveTo(6.2f, 9.1f)
                lineTo(6.9f, 9.8f)
                lineTo(2.7f, 14.0f)
                lineTo(2.0f, 13.3f)
                close()
            }.build(),
        )
    }
}
