// Stands in for Jewel's Icon (org.jetbrains.jewel.ui.component), which Maven Central does not serve.
// Own code, written from the program's calls: Icon(key = ..., contentDescription, modifier, hint = Size(20)).
// The icon resource is decoded with Compose's resource decoders and drawn with Compose's Image.
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.decodeToImageVector
import org.jetbrains.compose.resources.decodeToSvgPainter
import org.jetbrains.jewel.foundation.theme.LocalContentColor
import org.jetbrains.jewel.ui.icon.IconKey
import org.jetbrains.jewel.ui.icon.VectorIconKey
import org.jetbrains.jewel.ui.painter.PainterHint
import org.jetbrains.jewel.ui.painter.hints.SizeHint

/**
 * Draws the icon that [key] names, tinted with [tint] (an unspecified tint keeps its colours).
 * A [SizeHint] gives the size used when [modifier] sets none.
 */
@Composable
fun Icon(
    key: IconKey,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    iconClass: Class<*> = key.iconClass,
    tint: Color = LocalContentColor.current,
    hint: PainterHint? = null,
) {
    val painter = rememberIconPainter(key, iconClass)
    val sizeHint = hint as? SizeHint
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = if (sizeHint != null) modifier.size(sizeHint.width.dp, sizeHint.height.dp) else modifier,
        colorFilter = if (tint != Color.Unspecified) ColorFilter.tint(tint) else null,
    )
}

@Composable
private fun rememberIconPainter(key: IconKey, iconClass: Class<*>): Painter {
    if (key is VectorIconKey) return rememberVectorPainter(key.vector)
    val density = LocalDensity.current
    val loaded = remember(key, iconClass, density) { loadIcon(key.path(), iconClass, density) }
    return when (loaded) {
        is LoadedIcon.Vector -> rememberVectorPainter(loaded.vector)
        is LoadedIcon.Ready -> loaded.painter
    }
}

private sealed class LoadedIcon {
    class Ready(val painter: Painter) : LoadedIcon()
    class Vector(val vector: ImageVector) : LoadedIcon()
}

/** Reads the resource at [path] beside [iconClass] and decodes it by its extension. */
private fun loadIcon(path: String, iconClass: Class<*>, density: Density): LoadedIcon {
    val resourcePath = path.removePrefix("/")
    val missing = LoadedIcon.Ready(ColorPainter(Color.Transparent))
    val bytes = (iconClass.classLoader ?: ClassLoader.getSystemClassLoader())
        .getResourceAsStream(resourcePath)
        ?.use { it.readBytes() }
        ?: return missing
    return runCatching {
        when (resourcePath.substringAfterLast('.').lowercase()) {
            "svg" -> LoadedIcon.Ready(bytes.decodeToSvgPainter(density))
            "xml" -> LoadedIcon.Vector(bytes.decodeToImageVector(density))
            else -> LoadedIcon.Ready(BitmapPainter(bytes.decodeToImageBitmap()))
        }
    }.getOrElse { missing }
}
