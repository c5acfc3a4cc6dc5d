// Stands in for Jewel's icon keys (org.jetbrains.jewel.ui.icon), which Maven Central does not serve.
// Own code, written from the program's calls: PathIconKey(path, iconClass).
package org.jetbrains.jewel.ui.icon

import androidx.compose.ui.graphics.vector.ImageVector

/** Names an icon: a resource [path] found through [iconClass]'s class loader, or a built-in vector. */
interface IconKey {
    val iconClass: Class<*>

    fun path(isNewUi: Boolean = true): String
}

/** An icon stored as a resource (SVG, vector XML or raster) at [path] beside [iconClass]. */
class PathIconKey(private val path: String, override val iconClass: Class<*>) : IconKey {
    override fun path(isNewUi: Boolean): String = path

    override fun equals(other: Any?): Boolean = other is PathIconKey && other.path == path && other.iconClass == iconClass

    override fun hashCode(): Int = 31 * path.hashCode() + iconClass.hashCode()

    override fun toString(): String = "PathIconKey(path=$path, iconClass=${iconClass.name})"
}

/** An icon drawn by a vector built in code, named [name]. */
class VectorIconKey(private val name: String, val vector: ImageVector) : IconKey {
    override val iconClass: Class<*> get() = VectorIconKey::class.java

    override fun path(isNewUi: Boolean): String = name

    override fun toString(): String = "VectorIconKey($name)"
}
