/*
 * Compose navigation bar pieces: a bar container, a plain weighted item, and an animated item
 * whose selection progress drives a custom layout. `KimiNavigationBar` hosts its items in a `Row`.
 * `NavigationBarItem` animates a 0–1 progress value and hands it, as a lambda, to
 * `KimiNavigationBarItemLayout`. That layout finds the indicator, ripple, icon and label by layout
 * id, sizes the indicator from the measured icon, and delegates placement to `placeIcon` or
 * `placeLabelAndIcon`. The shared dp constants feed both measuring and placing, so changing one
 * moves the indicator, icon and label together.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import kotlin.math.roundToInt

/**
 * Define the default height of the NavigationBar
 */
val KimiNavigationBarDefaultHeight = 44.dp

/**
 * Material Design navigation bar.
 *
 * Navigation bars offer a persistent and convenient way to switch between primary destinations
 * in an app.
 */
@Composable
fun KimiNavigationBar(
    modifier: Modifier = Modifier,
    containerColor: Color = NavigationBarDefaults.containerColor,
    contentColor: Color = MaterialTheme.colorScheme.contentColorFor(containerColor),
    tonalElevation: Dp = NavigationBarDefaults.Elevation,
    windowInsets: WindowInsets = NavigationBarDefaults.windowInsets,
    content: @Composable RowScope.() -> Unit,
) {
    // Shadow elevation is fixed at zero, so only `tonalElevation` changes the look of the
    // container.
    Surface(
        modifier = modifier,
        color = containerColor,
        contentColor = contentColor,
        tonalElevation = tonalElevation,
        shadowElevation = 0.dp,
    ) {
        // Window insets are applied before `defaultMinSize`, so the 44dp minimum covers the area
        // inside the insets. `selectableGroup` lets accessibility services treat the selectable
        // items as one group.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(windowInsets)
                    .defaultMinSize(minHeight = KimiNavigationBarDefaultHeight)
                    .selectableGroup(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

/**
 * Simple item with no indicator or animation: `weight(1f)` gives every item an equal share of the
 * row's width.
 */
@Composable
fun RowScope.KimiNavigationBarItem(
    selected: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: @Composable (() -> Unit)? = null,
    alwaysShowLabel: Boolean = true,
) {
    // `heightIn` keeps the item at least as tall as the bar's default height even when the icon
    // and label are smaller.
    Column(
        modifier =
            modifier
                .heightIn(min = KimiNavigationBarDefaultHeight)
                .weight(1f)
                .kimiClick {
                    // A disabled item still receives the click through `kimiClick`, but the click
                    // never reaches `onClick`.
                    if (enabled) {
                        onClick()
                    }
                },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        icon()
        // The 2dp spacer is always present, even when no label follows, so icon-only items keep
        // this gap below the icon.
        Spacer(
            modifier = Modifier.height(2.dp),
        )
        // The label is drawn only when `alwaysShowLabel` is true. A null label draws nothing
        // because of the safe call.
        if (alwaysShowLabel) {
            label.let { it?.invoke() }
        }
    }
}

/**
 * Builds item colors from theme tokens. Disabled icon and text colors reuse the unselected ones,
 * so a disabled item looks the same as an unselected one.
 */
@Composable
fun colors(
    selectedIconColor: Color = KimiComposeTheme.colors.labelsPrimary,
    selectedTextColor: Color = KimiComposeTheme.colors.labelsPrimary,
    indicatorColor: Color = KimiComposeTheme.colors.colorsKMBlue,
    unselectedIconColor: Color = KimiComposeTheme.colors.labelsTertiary,
    unselectedTextColor: Color = KimiComposeTheme.colors.labelsTertiary,
): KimiNavigationItemColors =
    KimiNavigationItemColors(
        selectedIconColor = selectedIconColor,
        selectedTextColor = selectedTextColor,
        indicatorColor = indicatorColor,
        unselectedIconColor = unselectedIconColor,
        unselectedTextColor = unselectedTextColor,
        disabledIconColor =
            unselectedIconColor,
        disabledTextColor = unselectedTextColor,
        disableLabelColor = null,
    )

/**
 * The width and height for the active indicator, when it is a rounded rectangle
 */
val ActiveIndicatorWidth = 64.0.dp
/**
 * With a 24dp icon, the derived paddings below are (64−24)/2 = 20dp horizontally and (32−24)/2 =
 * 4dp vertically.
 */
val ActiveIndicatorHeight = 32.0.dp

// Defines the icon size
val IconSize = 24.0.dp

/**
 * The horizontal padding between the icon and the edges of the active indicator
 */
private val IndicatorHorizontalPadding = (ActiveIndicatorWidth - IconSize) / 2

/**
 * The vertical padding that used to size layout
 */
val IndicatorVerticalPadding = (ActiveIndicatorHeight - IconSize) / 2
private val IndicatorVerticalOffset = 12.0.dp

/**
 * Used as the background shape of the selection indicator in `NavigationBarItem`.
 */
val ActiveIndicatorShape = RoundedCornerShape(8.0.dp)

/**
 * Serves as the minimum height of `NavigationBarItem` and as the preferred height in `placeIcon`.
 */
private val NavigationBarHeight = 44.0.dp
/**
 * Duration shared by the selection-progress tween and the icon-color tween.
 */
private const val ITEM_ANIMATION_DURATION_MILLIS = 100
/**
 * These tags must match between the child modifiers and the measure-block lookups. Icon, ripple
 * and label are looked up with `first`, which throws `NoSuchElementException` when no child
 * carries the tag; the indicator uses `firstOrNull` and is simply skipped when absent.
 */
private const val LABEL_LAYOUT_ID_TAG = "label"
private const val ICON_LAYOUT_ID_TAG = "icon"
private const val INDICATOR_LAYOUT_ID_TAG = "indicator"
private const val INDICATOR_RIPPLE_LAYOUT_ID_TAG = "indicatorRipple"

val NavigationBarItemHorizontalPadding = 8.0.dp

val NavigationBarIndicatorToLabelPadding = 4.0.dp

/**
 * 需要组合 icon 组件 和 label 组件，作为 navigationBarItem 的单个内容组件
 *
 * @param indicatorRipple 水波纹组件
 * @param indicator Indicator 选中状态的组件
 * @param icon animated icon 组件
 * @param label 文本 组件
 * @param alwaysShowLabel 控制 标签是否一直显示
 */
@Composable
private fun KimiNavigationBarItemLayout(
    indicatorRipple: @Composable () -> Unit,
    indicator: @Composable () -> Unit,
    icon: @Composable () -> Unit,
    label: @Composable (() -> Unit)?,
    alwaysShowLabel: Boolean,
    animationProgress: () -> Float,
) {
    // The content (icon, indicator, label) is centered, and the label fades out as the item is
    // unselected unless it is always shown. These items are placed with custom layout logic.
    if (label != null) {
        // Branch with a label: four children are measured and placed with the label under the
        // icon.
        Layout(
            {
                indicatorRipple()
                indicator()
                Box(
                    Modifier
                        .layoutId(ICON_LAYOUT_ID_TAG),
                    contentAlignment = Alignment.TopStart,
                ) {
                    icon()
                }
                Box(
                    Modifier
                        .layoutId(LABEL_LAYOUT_ID_TAG)
                        .graphicsLayer {
                            // When not showAlwaysLabel hide the label, once the progress is 0.
                            alpha = if (alwaysShowLabel) 1f else animationProgress()
                        }
                        .padding(horizontal = NavigationBarItemHorizontalPadding / 2),
                ) {
                    label()
                }
            },
        ) { measurables, constraints ->
            val progress = animationProgress()
            // Min sizes are dropped so the icon and label measure at their natural size, even
            // though the parent `Box` propagates its minimum constraints down to this layout.
            val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            val iconPlaceable =
                measurables.first { it.layoutId == ICON_LAYOUT_ID_TAG }.measure(
                    looseConstraints,
                )
            // The indicator is the icon plus padding on each side. At density 2 with a 24dp icon,
            // the width is 48 + 80 = 128px and the height is 48 + 16 = 64px.
            val indicatorWidth = iconPlaceable.width + (IndicatorHorizontalPadding * 2).roundToPx()
            val indicatorHeight = iconPlaceable.height + (IndicatorVerticalPadding * 2).roundToPx()
            val indicatorRipplePlaceable =
                measurables
                    .first { it.layoutId == INDICATOR_RIPPLE_LAYOUT_ID_TAG }
                    .measure(
                        Constraints.fixed(
                            indicatorWidth,
                            indicatorHeight,
                        ),
                    )
            // Only the indicator's width follows progress; its height stays full. At progress 0.5
            // it is measured 64px wide and 64px tall, growing outward from the centre because
            // `placeLabelAndIcon` centres it.
            val indicatorPlaceable =
                measurables
                    .firstOrNull { it.layoutId == INDICATOR_LAYOUT_ID_TAG }
                    ?.measure(
                        Constraints.fixed(
                            (indicatorWidth * progress).roundToInt(),
                            indicatorHeight,
                        ),
                    )
            // The label is measured with the same loose constraints as the icon, so a long label
            // can take up to the item's full width.
            val labelPlaceable =
                measurables.first { it.layoutId == LABEL_LAYOUT_ID_TAG }.measure(
                    looseConstraints,
                )

            placeLabelAndIcon(
                labelPlaceable,
                iconPlaceable,
                indicatorRipplePlaceable,
                indicatorPlaceable,
                constraints,
                alwaysShowLabel,
                progress,
            )
        }
    } else {
        // Icon-only branch: the same measurement without a label child, placed by `placeIcon`.
        Layout(
            {
                indicatorRipple()
                indicator()
                Box(
                    Modifier
                        .layoutId(ICON_LAYOUT_ID_TAG),
                    contentAlignment = Alignment.TopStart,
                ) {
                    icon()
                }
            },
        ) { measurables, constraints ->
            val progress = animationProgress()
            val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            val iconPlaceable =
                measurables.first { it.layoutId == ICON_LAYOUT_ID_TAG }.measure(
                    looseConstraints,
                )
            val indicatorWidth = iconPlaceable.width + (IndicatorHorizontalPadding * 2).roundToPx()
            val indicatorHeight = iconPlaceable.height + (IndicatorVerticalPadding * 2).roundToPx()
            val indicatorRipplePlaceable =
                measurables
                    .first { it.layoutId == INDICATOR_RIPPLE_LAYOUT_ID_TAG }
                    .measure(
                        Constraints.fixed(
                            indicatorWidth,
                            indicatorHeight,
                        ),
                    )
            val indicatorPlaceable =
                measurables
                    .firstOrNull { it.layoutId == INDICATOR_LAYOUT_ID_TAG }
                    ?.measure(
                        Constraints.fixed(
                            (indicatorWidth * progress).roundToInt(),
                            indicatorHeight,
                        ),
                    )

            placeIcon(
                iconPlaceable,
                indicatorRipplePlaceable,
                indicatorPlaceable,
                constraints,
            )
        }
    }
}

/**
 * Centres the indicator, icon and ripple inside a box that fills the maximum width and is 44dp
 * tall, clamped to the incoming height constraints. For example, at density 2 with width 400px,
 * height 88px and a 48px icon, the icon lands at (176, 20).
 */
private fun MeasureScope.placeIcon(
    iconPlaceable: Placeable,
    indicatorRipplePlaceable: Placeable,
    indicatorPlaceable: Placeable?,
    constraints: Constraints,
): MeasureResult {
    val width = constraints.maxWidth
    val height = constraints.constrainHeight(NavigationBarHeight.roundToPx())
    val iconX = (width - iconPlaceable.width) / 2
    val iconY = (height - iconPlaceable.height) / 2
    val indicatorRippleX = (width - indicatorRipplePlaceable.width) / 2
    val indicatorRippleY = (height - indicatorRipplePlaceable.height) / 2

    // Placement order is drawing order: the indicator goes under the icon, and the ripple is drawn
    // above both.
    return layout(width, height) {
        indicatorPlaceable?.let {
            it.placeRelative(
                (width - it.width) / 2,
                (height - it.height) / 2,
            )
        }
        iconPlaceable.placeRelative(iconX, iconY)

        // A simple approach to ensure the ripple is being drawn above the icon / indicator
        indicatorRipplePlaceable.placeRelative(indicatorRippleX, indicatorRippleY)
    }
}

/**
 * Stacks the icon over the label and vertically centres the block within `constraints.minHeight`.
 * The offset is never smaller than the indicator's vertical padding, so the indicator, which
 * extends that far above the icon, stays inside the item.
 */
private fun MeasureScope.placeLabelAndIcon(
    labelPlaceable: Placeable,
    iconPlaceable: Placeable,
    indicatorRipplePlaceable: Placeable,
    indicatorPlaceable: Placeable?,
    constraints: Constraints,
    alwaysShowLabel: Boolean,
    animationProgress: Float,
): MeasureResult {
    // At density 2 with a 48px icon and a 32px label: 48 + 8 + 8 + 32 = 96px of content.
    val contentHeight =
        iconPlaceable.height + IndicatorVerticalPadding.toPx() +
            NavigationBarIndicatorToLabelPadding.toPx() +
            labelPlaceable.height
    val minimumHeight = constraints.minHeight
    // With a minimum height of 88px, (88 − 96)/2 = −4 is raised to 8, giving a height of 112px.
    // With a minimum height of 160px, the offset is 32 and the height stays 160.
    val heightOffset = ((minimumHeight - contentHeight) / 2).coerceAtLeast(IndicatorVerticalPadding.toPx())
    val height = contentHeight + heightOffset * 2

    // Continuing the example with an offset of 8: 8 + 48 + 8 + 8 = 72px from the top.
    val labelY =
        heightOffset + iconPlaceable.height + IndicatorVerticalPadding.toPx() +
            NavigationBarIndicatorToLabelPadding.toPx()

    val width = constraints.maxWidth

    val labelX = (width - labelPlaceable.width) / 2
    val iconX = (width - iconPlaceable.width) / 2
    val indicatorRippleX = (width - indicatorRipplePlaceable.width) / 2
    // The ripple starts one vertical padding above the icon. Being the icon's height plus that
    // padding on each side, it ends up centred on the icon.
    val indicatorRippleY = heightOffset - IndicatorVerticalPadding.toPx()

    // Height is computed in floating-point pixels and rounded only here, so fractional padding
    // does not accumulate rounding error.
    return layout(width, height.roundToInt()) {
        val iconEndY =
            if (alwaysShowLabel) {
                // When the label is always shown the icon never moves; otherwise an unselected
                // icon rests at the vertical centre of the item.
                heightOffset
            } else {
                (height - iconPlaceable.height) / 2
            }
        // Animate from label laid out at the top to label laid out in the middle.
        val animationOffset = (iconEndY - heightOffset) * (1 - animationProgress)
        // The indicator top is one vertical padding above the icon top. It moves by the same shift
        // as the icon, so the two stay aligned throughout the animation.
        indicatorPlaceable?.let {
            it.placeRelative(
                (width - it.width) / 2,
                (
                    heightOffset - IndicatorVerticalPadding.roundToPx() + animationOffset
                ).roundToInt(),
            )
        }
        // Label should be invisible when animating with not alwaysShowLabel and fully transparent.
        if (alwaysShowLabel || animationProgress != 0f) {
            // The label moves with the same shift as the icon, keeping the gap between them
            // constant.
            labelPlaceable.placeRelative(labelX, (labelY + animationOffset).roundToInt())
        }
        // The icon's resting top is `heightOffset`, reached when progress is 1.
        iconPlaceable.placeRelative(iconX, (heightOffset + animationOffset).roundToInt())
        // The ripple is placed last so it draws above everything and follows the icon's shift.
        indicatorRipplePlaceable.placeRelative(
            indicatorRippleX,
            (indicatorRippleY + animationOffset).roundToInt(),
        )
    }
}

/**
 * Material Design navigation bar item.
 *
 * Navigation bar items represent top-level destinations in an app.
 */
@Composable
fun RowScope.NavigationBarItem(
    selected: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: @Composable (() -> Unit)? = null,
    alwaysShowLabel: Boolean = true,
    colors: NavigationBarItemColors? = NavigationBarItemDefaults.colors(),
    interactionSource: MutableInteractionSource? = null,
) {
    // A fallback source is remembered, so it survives recomposition when the caller supplies none.
    val iinteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // Written by `onSizeChanged` below and read by the `indicatorOffset` lambda to get the item's
    // current width in pixels.
    val itemWidth = remember { mutableIntStateOf(0) }

    // `selectable` with no indication gives click handling and the tab role without any
    // pressed-state visual. `weight(1f)` splits the row equally among items.
    val itemModifier =
        modifier
            .selectable(
                selected = selected,
                onClick = onClick,
                enabled = enabled,
                role = Role.Tab,
                interactionSource = iinteractionSource,
                indication = null,
            )
            .defaultMinSize(minHeight = NavigationBarHeight)
            .weight(1f)
            .onSizeChanged({ size -> itemWidth.intValue = size.width })

    // `propagateMinConstraints` passes the 44dp minimum height to the layout child, which is why
    // `placeLabelAndIcon` can centre content within `constraints.minHeight`.
    Box(
        modifier = itemModifier,
        contentAlignment = Alignment.Center,
        propagateMinConstraints = true,
    ) {
        // Progress moves between 0 and 1 over 100ms whenever `selected` flips. It drives the
        // indicator's width and alpha, the label's alpha and the vertical shift.
        val animationProgress: State<Float> = animateFloatAsState(if (selected) 1.0f else .0f, tween(ITEM_ANIMATION_DURATION_MILLIS))

        // Centres the 64dp indicator horizontally. For an item 400px wide at density 2: (400 −
        // 128)/2 = 136px.
        val indicatorOffset: Density.() -> Float = {
            val width = itemWidth.intValue
            val indicatorWidth = ActiveIndicatorWidth.roundToPx()
            val indicatorRippleOffset =
                (width - indicatorWidth).toFloat() / 2

            indicatorRippleOffset
        }
        with(LocalDensity.current) {
            Offset(indicatorOffset(), IndicatorVerticalOffset.toPx())
        }
        KimiNavigationBarItemLayout(
            indicatorRipple = {
            },
            indicator = {
                // The layout id tag will be INDICATOR_LAYOUT_ID_TAG in the [Layout] function inside
                // [KimiNavigationBarItemLayout].
                Box(
                    Modifier
                        .layoutId(INDICATOR_LAYOUT_ID_TAG)
                        .graphicsLayer {
                            // Reading progress inside `graphicsLayer` lets the fade update in the
                            // layer phase instead of recomposing the indicator.
                            alpha = animationProgress.value
                        }
                        .background(Color.Red, ActiveIndicatorShape),
                )
            },
            icon = {
                // Animate the icon color.
                val animatedIconColor =
                    animateColorAsState(
                        Color.Yellow,
                        animationSpec = tween(ITEM_ANIMATION_DURATION_MILLIS),
                    )
                val iconColor = animatedIconColor.value
                Box(
                    modifier =
                        when {
                            // Otherwise the icon keeps its own semantics, because no label is
                            // showing to describe the item.
                            label != null && (alwaysShowLabel || selected) -> {
                                // always show the label, or when selected, label is shown. No need to
                                // set semantics on the surface.
                                Modifier.clearAndSetSemantics { }
                            }

                            else -> {
                                Modifier
                            }
                        },
                ) {
                    // Icon content that reads `LocalContentColor` picks up the animated color.
                    CompositionLocalProvider(LocalContentColor provides iconColor) {
                        icon()
                    }
                }
            },
            label = if (label != null) {
                {
                }
            } else {
                // A null label sends `KimiNavigationBarItemLayout` down its icon-only branch, with
                // placement by `placeIcon`.
                null
            },
            alwaysShowLabel = alwaysShowLabel,
            animationProgress = {
                animationProgress.value
            },
        )
    }
}

/**
 * Passes its arguments straight to the Material 3 `ripple`. `bounded` clips the ripple to the
 * component, and unspecified radius and color leave both to the ripple's defaults.
 */
@Composable
fun rippleOrFallbackImplementation(
    bounded: Boolean = true,
    radius: Dp = Dp.Unspecified,
    color: Color = Color.Unspecified,
): Indication =
    ripple(bounded, radius, color)
