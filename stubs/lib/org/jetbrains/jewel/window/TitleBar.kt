// Stands in for Jewel's title bar (org.jetbrains.jewel.window, IntelliJ's Compose window library), which
// Maven Central does not serve. Own code, written from the program's calls: DecoratedWindowScope.TitleBar
// (modifier, gradientStartColor, style) { ... } whose TitleBarScope offers `title`, `icon` and
// Modifier.align(Alignment.Start / End), JewelTheme.defaultTitleBarStyle and Modifier.newFullscreenControls().
// The bar is a Compose WindowDraggableArea; without a system frame it also draws the window buttons.
package org.jetbrains.jewel.window

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.window.WindowDraggableArea
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.ParentDataModifierNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPlacement
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.foundation.theme.LocalComponentStyles
import org.jetbrains.jewel.foundation.theme.LocalContentColor
import org.jetbrains.jewel.window.styling.TitleBarColors
import org.jetbrains.jewel.window.styling.TitleBarMetrics
import org.jetbrains.jewel.window.styling.TitleBarStyle

/** What the title bar's content can use: the window [title] and [icon], and horizontal placement. */
interface TitleBarScope {
    val title: String
    val icon: Painter?

    /** Places this child at the start, centre or end of the bar (centre when not aligned). */
    fun Modifier.align(alignment: Alignment.Horizontal): Modifier
}

private class TitleBarScopeImpl(override val title: String, override val icon: Painter?) : TitleBarScope {
    override fun Modifier.align(alignment: Alignment.Horizontal): Modifier = this.then(TitleBarAlignElement(alignment))
}

private class TitleBarAlignElement(val alignment: Alignment.Horizontal) : ModifierNodeElement<TitleBarAlignNode>() {
    override fun create() = TitleBarAlignNode(alignment)
    override fun update(node: TitleBarAlignNode) {
        node.alignment = alignment
    }
    override fun hashCode(): Int = alignment.hashCode()
    override fun equals(other: Any?): Boolean = other is TitleBarAlignElement && other.alignment == alignment
}

private class TitleBarAlignNode(var alignment: Alignment.Horizontal) : Modifier.Node(), ParentDataModifierNode {
    override fun Density.modifyParentData(parentData: Any?): Any = alignment
}

/** The title bar style that the current IntUiTheme provides (or the light-header default). */
val JewelTheme.Companion.defaultTitleBarStyle: TitleBarStyle
    @Composable @ReadOnlyComposable
    get() = LocalComponentStyles.current[TitleBarStyle::class.java] as? TitleBarStyle
        ?: TitleBarStyle(
            TitleBarColors(
                background = Color(0xFFF7F8FA),
                inactiveBackground = Color(0xFFEBECF0),
                content = Color(0xFF000000),
                border = Color(0xFFEBECF0),
                fullscreenControlButtonsBackground = Color(0xFFDADEE3),
            ),
            TitleBarMetrics.defaults(),
        )

/**
 * Asks macOS for the newer full-screen window controls. The native controls are the system's own
 * here, so the modifier leaves the bar as it is.
 */
fun Modifier.newFullscreenControls(newControls: Boolean = true): Modifier = this

/** Room left for the macOS window buttons, which sit over the start of the bar. */
private val macOsButtonsWidth = 76.dp

/**
 * The window's title bar: a draggable strip in the style's colours (a gradient from
 * [gradientStartColor] when given), double-click toggles maximize. [content] lays out its children
 * at the start, centre or end; without a system frame the minimize, maximize and close buttons
 * follow at the end.
 */
@Composable
fun DecoratedWindowScope.TitleBar(
    modifier: Modifier = Modifier,
    gradientStartColor: Color = Color.Unspecified,
    style: TitleBarStyle = JewelTheme.defaultTitleBarStyle,
    content: @Composable TitleBarScope.(DecoratedWindowState) -> Unit,
) {
    val impl = this as? DecoratedWindowScopeImpl
    val windowState = state
    val background = if (windowState.isActive) style.colors.background else style.colors.inactiveBackground
    val brush = if (gradientStartColor != Color.Unspecified) {
        Brush.horizontalGradient(listOf(gradientStartColor, background), startX = 0f, endX = 400f)
    } else {
        SolidColor(background)
    }
    val scope = remember(window.title, impl?.icon) { TitleBarScopeImpl(window.title, impl?.icon) }
    val toggleMaximize = {
        impl?.windowState?.let {
            it.placement = if (it.placement == WindowPlacement.Maximized) WindowPlacement.Floating else WindowPlacement.Maximized
        }
        Unit
    }

    WindowDraggableArea(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = style.metrics.height)
            .height(IntrinsicSize.Min)
            .background(brush)
            .pointerInput(Unit) { detectTapGestures(onDoubleTap = { toggleMaximize() }) },
    ) {
        CompositionLocalProvider(LocalContentColor provides style.colors.content) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                if (isMacOs && !windowState.isFullscreen) {
                    Box(Modifier.width(macOsButtonsWidth))
                }
                TitleBarLayout(modifier = Modifier.weight(1f).fillMaxHeight()) {
                    scope.content(windowState)
                }
                if (!isMacOs && impl != null) {
                    WindowButtons(
                        contentColor = style.colors.content,
                        maximized = windowState.isMaximized,
                        onMinimize = { impl.windowState.isMinimized = true },
                        onToggleMaximize = toggleMaximize,
                        onClose = impl.onCloseRequest,
                    )
                }
            }
        }
    }
}

/** Start-aligned children from the left, end-aligned from the right, the rest centred between. */
@Composable
private fun TitleBarLayout(modifier: Modifier, content: @Composable () -> Unit) {
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurables.map { it.measure(loose) to (it.parentData as? Alignment.Horizontal) }
        val width = constraints.maxWidth
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight
        else placeables.maxOfOrNull { it.first.height } ?: 0
        layout(width, height) {
            var startX = 0
            var endX = width
            for ((placeable, alignment) in placeables) {
                val y = (height - placeable.height) / 2
                when (alignment) {
                    Alignment.Start -> {
                        placeable.place(startX, y)
                        startX += placeable.width
                    }
                    Alignment.End -> {
                        endX -= placeable.width
                        placeable.place(endX, y)
                    }
                    else -> Unit
                }
            }
            for ((placeable, alignment) in placeables) {
                if (alignment == Alignment.Start || alignment == Alignment.End) continue
                val y = (height - placeable.height) / 2
                val centred = (width - placeable.width) / 2
                val x = centred.coerceIn(startX, maxOf(startX, endX - placeable.width))
                placeable.place(x, y)
            }
        }
    }
}

@Composable
private fun WindowButtons(
    contentColor: Color,
    maximized: Boolean,
    onMinimize: () -> Unit,
    onToggleMaximize: () -> Unit,
    onClose: () -> Unit,
) {
    Row(modifier = Modifier.fillMaxHeight()) {
        WindowButton(contentColor, Color(0x1F808080), onMinimize) { color ->
            val y = size.height / 2
            drawLine(color, Offset(0f, y), Offset(size.width, y), strokeWidth = 1.dp.toPx())
        }
        WindowButton(contentColor, Color(0x1F808080), onToggleMaximize) { color ->
            val stroke = Stroke(width = 1.dp.toPx())
            if (maximized) {
                val inset = size.width * 0.2f
                drawRect(color, topLeft = Offset(inset, 0f), size = size.copy(width = size.width - inset, height = size.height - inset), style = stroke)
                drawRect(color, topLeft = Offset(0f, inset), size = size.copy(width = size.width - inset, height = size.height - inset), style = stroke)
            } else {
                drawRect(color, style = stroke)
            }
        }
        WindowButton(contentColor, Color(0xFFE81123), onClose, hoveredContent = Color.White) { color ->
            val width = 1.dp.toPx()
            drawLine(color, Offset(0f, 0f), Offset(size.width, size.height), strokeWidth = width)
            drawLine(color, Offset(size.width, 0f), Offset(0f, size.height), strokeWidth = width)
        }
    }
}

@Composable
private fun WindowButton(
    contentColor: Color,
    hoverBackground: Color,
    onClick: () -> Unit,
    hoveredContent: Color = contentColor,
    glyph: androidx.compose.ui.graphics.drawscope.DrawScope.(Color) -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    Box(
        modifier = Modifier
            .width(46.dp)
            .fillMaxHeight()
            .background(if (hovered) hoverBackground else Color.Transparent)
            .hoverable(interaction)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        val color = if (hovered) hoveredContent else contentColor
        Canvas(Modifier.size(10.dp)) { this.glyph(color) }
    }
}
