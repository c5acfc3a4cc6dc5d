// Stands in for Jewel (org.jetbrains.jewel, IntelliJ's Compose theme and decorated window library), which
// Maven Central does not serve. Own code, written from the program's calls: ComponentStyling (its
// companion is the empty styling), `then`, and `with { ... }` for styles chosen at composition time.
package org.jetbrains.jewel.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable

/**
 * A set of component styles (title bar, window, icon button, ...). Stylings chain with [then]; a
 * later one overrides styles of the same class. Resolved inside IntUiTheme.
 */
@Immutable
interface ComponentStyling {

    /** The styles of this styling, keyed by class. */
    @Composable
    fun styles(): Map<Class<*>, Any>

    fun then(other: ComponentStyling): ComponentStyling =
        if (other === Companion) this else CombinedComponentStyling(this, other)

    /** Adds the given style objects. */
    fun withStyles(vararg styles: Any): ComponentStyling =
        then(StaticComponentStyling(styles.associateBy { it.javaClass }))

    /** Adds the styling that [provider] returns when the theme is composed. */
    fun with(provider: @Composable () -> ComponentStyling): ComponentStyling =
        then(ProvidedComponentStyling(provider))

    /** The empty styling, the start of every chain. */
    companion object : ComponentStyling {
        @Composable
        override fun styles(): Map<Class<*>, Any> = emptyMap()

        override fun then(other: ComponentStyling): ComponentStyling = other
    }
}

private class StaticComponentStyling(private val styles: Map<Class<*>, Any>) : ComponentStyling {
    @Composable
    override fun styles(): Map<Class<*>, Any> = styles
}

private class ProvidedComponentStyling(private val provider: @Composable () -> ComponentStyling) : ComponentStyling {
    @Composable
    override fun styles(): Map<Class<*>, Any> = provider().styles()
}

private class CombinedComponentStyling(
    private val first: ComponentStyling,
    private val second: ComponentStyling,
) : ComponentStyling {
    @Composable
    override fun styles(): Map<Class<*>, Any> = first.styles() + second.styles()
}
