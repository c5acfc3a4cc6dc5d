/*
 * Holds a compile-time flag marking this build as the normal flavor.
 */
package unnamed

object DesktopFlavorConfig {
    const val isNormalFlavor: Boolean = true
}
