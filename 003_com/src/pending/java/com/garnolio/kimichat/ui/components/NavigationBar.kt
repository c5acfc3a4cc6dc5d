/*
 * Builds a Compose bottom navigation bar: a surface-backed row container, a plain clickable item,
 * and a selectable item drawn through a custom layout with an indicator pill, icon and optional
 * label. NavigationBarItem animates a selection progress from 0 to 1 and passes it as a lambda
 * into KimiNavigationBarItemLayout. That layout's measure policy scales the indicator width by the
 * progress and hands placement to placeIcon or placeLabelAndIcon, depending on whether a label
 * exists. Both item functions take the bar's RowScope and apply weight(1f), so they must be called
 * inside the row content to share its width equally.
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
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick

import kotlin.math.roundToInt

/**
 * Minimum content height for the bar row and for the plain item; the selectable item uses the
 * separate NavigationBarHeight, which has the same 44dp value.
 */
val KimiNavigationBarDefaultHeight: Dp = 44.dp

// 水波纹/缩放目标节点 tag
private const val INDICATOR_RIPPLE_LAYOUT_ID_TAG = "indicatorRipple"

// 缩放节点 tag
private const val INDICATOR_LAYOUT_ID_TAG = "indicator"

// icon 节点 tag
private const val ICON_LAYOUT_ID_TAG = "icon"

// label 节点 tag
private const val LABEL_LAYOUT_ID_TAG = "label"

/**
 * Shared by the selection progress animation; the icon color animation passes its own literal 100.
 */
private const val ITEM_ANIMATION_DURATION_MILLIS = 100

// === 核心布局常量 ===

/**
 * 导航栏整体高度：44Dp
 */
private val NavigationBarHeight = 44.dp

/**
 * 导航项水平内边距
 */
val NavigationBarItemHorizontalPadding = 8.dp

/**
 * 图标与文字之间的间距
 */
val NavigationBarIndicatorToLabelPadding = 4.dp

/**
 * 选中态指示器宽高与图标尺寸
 */
val ActiveIndicatorWidth = 64.dp
val ActiveIndicatorHeight = 32.dp
val IconSize = 24.dp
private val IndicatorHorizontalPadding = (ActiveIndicatorWidth - IconSize) / 2  //水平：（64Dp-24Dp）/2=20Dp
val IndicatorVerticalPadding = (ActiveIndicatorHeight - IconSize) / 2   //垂直：（32Dp-24Dp）/2=4Dp
private val IndicatorVerticalOffset = 12.dp
// 圆角形状：8Dp
val ActiveIndicatorShape = RoundedCornerShape(8.dp)

/**
 * Kimi 风格底部导航栏
 * @param modifier 容器修饰符
 * @param containerColor 容器背景色（默认 NavigationBarDefaults.containerColor）
 */
@Composable
fun KimiNavigationBar(
    modifier: Modifier = Modifier,
    containerColor: Color = NavigationBarDefaults.containerColor,
    contentColor: Color = MaterialTheme.colorScheme.contentColorFor(containerColor),
    tonalElevation: Dp = NavigationBarDefaults.Elevation,
    windowInsets: WindowInsets = NavigationBarDefaults.windowInsets,
    content: @Composable RowScope.() -> Unit
) {
    // Shadow elevation is fixed at 0, so only tonal elevation can change the container's look.
    Surface(
        modifier = modifier,
        color = containerColor,
        contentColor = contentColor,
        tonalElevation = tonalElevation,
        shadowElevation = 0.dp
    ) {
        // Insets padding comes before defaultMinSize, so the 44dp minimum applies to the area
        // inside the insets, and the insets are added on top of it. selectableGroup marks the
        // children as one group for accessibility.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(windowInsets)
                .defaultMinSize(
                    minHeight = KimiNavigationBarDefaultHeight
                )
                .selectableGroup(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = content
        )
    }
}



@Composable
fun KimiNavigationBarItem(
    scope: RowScope,
    selected: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: @Composable (() -> Unit)? = null,
    alwaysShowLabel: Boolean = true,
) {
    // RowScope is passed in explicitly because weight is only reachable inside it.
    with(scope) {
        // 每个 tab 固定最小高度 + 均分宽度
        val itemModifier = modifier
            .heightIn(min = KimiNavigationBarDefaultHeight) // ✅ 统一最小高度
            .weight(1f) // ✅ 均分宽度，避免被内容挤压
        // Remembered on enabled and onClick so the same lambda instance survives recomposition
        // until either changes. A disabled item still receives clicks, but they are ignored here.
        val clickBack: () -> Unit =
            remember(enabled, onClick) {
                {
                    if (enabled) onClick()
                }
            }

        val clickableModifier = itemModifier.kimiClick(
            onClick = clickBack
        )

        Column(
            modifier = clickableModifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            icon()
            Spacer(modifier = Modifier.height(2.dp)) // 不需要可删
            // With alwaysShowLabel false the label is never composed in this item, whatever
            // selected is.
            if (alwaysShowLabel) {
                label?.invoke()
            }
        }
    }
}

/**
 * Disabled colors reuse the unselected icon and text colors, so a disabled item looks the same as
 * an unselected one.
 */
@Composable
fun colors(
    selectedIconColor: Color = KimiComposeTheme.colors.labelsPrimary,
    selectedTextColor: Color = KimiComposeTheme.colors.labelsPrimary,
    selectedIndicatorColor: Color = KimiComposeTheme.colors.colorsKMBlue,
    unselectedIconColor: Color = KimiComposeTheme.colors.labelsTertiary,
    unselectedTextColor: Color =  KimiComposeTheme.colors.labelsTertiary
): KimiNavigationItemColors =
    KimiNavigationItemColors(
        selectedIconColor = selectedIconColor,
        selectedTextColor = selectedTextColor,
        selectedIndicatorColor = selectedIndicatorColor,
        unselectedIconColor = unselectedIconColor,
        unselectedTextColor = unselectedTextColor,
        disabledIconColor = unselectedIconColor,
        disabledTextColor = unselectedTextColor
    )


/**
 * Lays out four slots identified by layoutId tags: ripple, indicator, icon and label.
 * animationProgress is a lambda so the progress value is read during measure and draw rather than
 * during composition.
 */
@Composable
private fun KimiNavigationBarItemLayout(
    indicatorRipple: @Composable () -> Unit,
    indicator: @Composable () -> Unit,
    icon: @Composable () -> Unit,
    label: @Composable (() -> Unit)?,
    alwaysShowLabel: Boolean,
    animationProgress: () -> Float
) {
    Layout(
        content = {
            indicatorRipple()
            indicator()
            Box(Modifier.layoutId(ICON_LAYOUT_ID_TAG)) { icon() }
            if (label != null) {
                // Alpha is set inside the graphics layer block, so a changing progress only
                // redraws the label and does not recompose it. With alwaysShowLabel true the label
                // stays fully opaque.
                val labelAlpha: GraphicsLayerScope.() -> Unit =
                    remember(alwaysShowLabel, animationProgress) {
                        { alpha = if (alwaysShowLabel) 1f else animationProgress() }
                    }
                Box(
                    Modifier
                        .layoutId(LABEL_LAYOUT_ID_TAG)
                        .graphicsLayer(labelAlpha)
                        .padding(
                            horizontal = NavigationBarItemHorizontalPadding / 2,
                            vertical = 0.dp
                        )
                ) {
                    label()
                }
            }
        },
        measurePolicy =
            remember(animationProgress, label, alwaysShowLabel) {
                // The icon is measured with its minimums cleared, so a minimum height passed down
                // from the parent does not stretch it; every other size below is derived from the
                // icon's measured size.
                MeasurePolicy { measurables, constraints ->
                    val animProgress = animationProgress()

                    // Measure the item's icon. The indicator's size is based on the size of this
                    // icon.
                    val iconPlaceable =
                        measurables
                            .first { it.layoutId == ICON_LAYOUT_ID_TAG }
                            .measure(constraints.copy(minWidth = 0, minHeight = 0))

                    // Total amount of horizontal padding in the indicator, used for sizing and
                    // positioning the ripple.
                    val totalIndicatorPadding = (IndicatorHorizontalPadding * 2).roundToPx()
                    // Measure the ripple. The ripple is always at its maximum size.
                    val indicatorRipplePlaceable =
                        measurables
                            .first { it.layoutId == INDICATOR_RIPPLE_LAYOUT_ID_TAG }
                            .measure(
                                Constraints.fixed(
                                    width = iconPlaceable.width + totalIndicatorPadding,
                                    height = iconPlaceable.height + (IndicatorVerticalPadding * 2).roundToPx(),
                                )
                            )

                    // Measure the indicator, the indicator's width is depending on animProgress.
                    val indicatorWidth =
                        ((iconPlaceable.width + totalIndicatorPadding) * animProgress)
                            .roundToInt()
                    // The ripple is looked up with first, which throws if its tagged child is
                    // missing, while the indicator is optional. Example at density 1 with a 24px
                    // icon: the ripple is fixed at 64 by 32, and at progress 0.5 the indicator is
                    // 32 by 32.
                    val indicatorPlaceable =
                        measurables.firstOrNull { it.layoutId == INDICATOR_LAYOUT_ID_TAG }
                            ?.measure(
                                Constraints.fixed(
                                    width = indicatorWidth,
                                    height = iconPlaceable.height + (IndicatorVerticalPadding * 2).roundToPx(),
                                )
                            )

                    // The label should always be measured as if it is shown. When it is not shown,
                    // it will not be placed.
                    val labelPlaceable = label?.let {
                        // A missing label-tagged child would make first throw here; the label slot
                        // is only emitted when label is non-null.
                        measurables
                            .first { it.layoutId == LABEL_LAYOUT_ID_TAG }
                            .measure(constraints.copy(minWidth = 0, minHeight = 0))
                    }

                    // If there is no label, just place the icon.
                    if (label == null) {
                        placeIcon(
                            iconPlaceable,
                            indicatorRipplePlaceable,
                            indicatorPlaceable,
                            constraints,
                        )
                    } else {
                        // labelPlaceable is non-null in this branch because it was built from the
                        // same non-null label.
                        placeLabelAndIcon(
                            labelPlaceable!!,
                            iconPlaceable,
                            indicatorRipplePlaceable,
                            indicatorPlaceable,
                            constraints,
                            alwaysShowLabel,
                            animProgress,
                        )
                    }
                }
            }
    )
}


/**
 * Centers the indicator, icon and ripple in a box as wide as the maximum width and 44dp tall,
 * clamped to the height constraints.
 */
private fun MeasureScope.placeIcon(
    iconPlaceable: Placeable,
    indicatorRipplePlaceable: Placeable,
    indicatorPlaceable: Placeable?,
    constraints: Constraints,
): MeasureResult {
    val width = constraints.maxWidth
    // constrainHeight clamps the 44dp target into the min/max height range, so a tighter parent
    // can shrink it or a larger minimum can grow it.
    val height = constraints.constrainHeight(NavigationBarHeight.roundToPx())

    val iconX = (width - iconPlaceable.width) / 2
    val iconY = (height - iconPlaceable.height) / 2

    val indicatorRippleX = (width - indicatorRipplePlaceable.width) / 2
    val indicatorRippleY = (height - indicatorRipplePlaceable.height) / 2

    return layout(width, height) {
        // Placement order sets drawing order: the indicator goes first so the icon draws over it,
        // and the ripple goes last on top.
        indicatorPlaceable?.placeRelative(
            (width - indicatorPlaceable.width) / 2,
            (height - indicatorPlaceable.height) / 2,
        )
        iconPlaceable.placeRelative(iconX, iconY)
        indicatorRipplePlaceable.placeRelative(indicatorRippleX, indicatorRippleY)
    }
}

private fun MeasureScope.placeLabelAndIcon(
    labelPlaceable: Placeable,
    iconPlaceable: Placeable,
    indicatorRipplePlaceable: Placeable,
    indicatorPlaceable: Placeable?,
    constraints: Constraints,
    alwaysShowLabel: Boolean,
    animProgress: Float,
): MeasureResult {
    // Stack height of icon, indicator padding, icon-to-label gap and label. Example at density 1
    // with a 24px icon and a 16px label: 24 + 4 + 4 + 16 = 48.
    val baseItemHeight =
        iconPlaceable.height + IndicatorVerticalPadding.toPx() + NavigationBarIndicatorToLabelPadding.toPx() + labelPlaceable.height
    val itemHeight = baseItemHeight
    // Splits the unused minimum height evenly above and below, but never goes below 4dp. With
    // minHeight 44 and itemHeight 48, (44 - 48) / 2 = -2, which is raised to 4.
    val textPadding = ((constraints.minHeight - itemHeight) / 2).coerceAtLeast(
        IndicatorVerticalPadding.toPx()
    )
    // Continuing the example, the total is 48 + 2 × 4 = 56, so this item can end up taller than
    // the minimum.
    val totalItemHeight = itemHeight + textPadding * 2
    // When the label can hide, the icon's resting position is vertically centered in the full
    // height: (56 - 24) / 2 = 16.
    val iconPadding = if (alwaysShowLabel) textPadding else (totalItemHeight - iconPlaceable.height) / 2
    // Shift applied to every child so that an unselected item with a hidden label shows its icon
    // centered. In the example, (16 - 4) × (1 - 0) = 12 at progress 0 and 0 at progress 1. With
    // alwaysShowLabel true the shift is always 0.
    val offset = (iconPadding - textPadding) * (1 - animProgress)
    // The label sits below the icon, the indicator's bottom padding and the gap: 4 + 24 + 4 + 4 =
    // 36 in the example.
    val labelY =
        textPadding + iconPlaceable.height + IndicatorVerticalPadding.toPx() + NavigationBarIndicatorToLabelPadding.toPx()

    val width = constraints.maxWidth
    val labelPadding = (width - labelPlaceable.width) / 2
    val labelX = labelPadding
    val iconX = (width - iconPlaceable.width) / 2
    val labelOpacity = animProgress
    val iconY = textPadding
    val indicatorRippleX = (width - indicatorRipplePlaceable.width) / 2
    // The ripple starts 4dp above the icon so it wraps the icon together with its vertical
    // padding, matching the indicator's top edge.
    val indicatorRippleY = textPadding - IndicatorVerticalPadding.toPx()

    // The float positions are rounded only when placed, so fractional offsets during animation
    // land on whole pixels.
    return layout(width, totalItemHeight.roundToInt()) {
        indicatorPlaceable?.placeRelative(
            (width - indicatorPlaceable.width) / 2,
            (textPadding - IndicatorVerticalPadding.roundToPx() + offset).roundToInt(),
        )
        // With a hideable label at progress exactly 0, the label is not placed at all; it still
        // keeps its measured space in the total height.
        if (alwaysShowLabel || labelOpacity != 0f) {
            labelPlaceable.placeRelative(labelX, (labelY + offset).roundToInt())
        }
        iconPlaceable.placeRelative(iconX, (iconY + offset).roundToInt())
        indicatorRipplePlaceable.placeRelative(indicatorRippleX, (indicatorRippleY + offset).roundToInt())
    }
}


/**
 * A selectable navigation bar item with an icon and an optional label. The icon is required,
 * while the label is optional and if `null`, only the icon is placed.
 *
 * @param selected whether this item is selected
 * @param onClick called when this item is clicked
 * @param icon icon for this item
 * @param modifier the [Modifier] to be applied to this item
 * @param enabled controls the enabled state of this item. When `false`, this item will not
 * respond to user input.
 * @param label optional label for this item
 * @param alwaysShowLabel whether to always show the label for this tab. If false, the label will
 * only be shown when this item is selected.
 * @param interactionSource the [MutableInteractionSource] representing the stream of [Interaction]s
 * for this item. You can create and pass in your own `remember`ed instance to observe
 * [Interaction]s of this item.
 */
@Composable
fun NavigationBarItem(
    scope: RowScope,
    selected: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: @Composable (() -> Unit)? = null,
    alwaysShowLabel: Boolean = true,
    colors: NavigationBarItemColors = NavigationBarItemDefaults.colors(),
    interactionSource: MutableInteractionSource? = null
) {
    // The icon color animates over 100ms toward the disabled, selected or unselected color,
    // checked in that order, so disabled wins over selected. When a visible label exists, the
    // icon's semantics are cleared so screen readers do not announce it twice.
    val styledIcon = @Composable {
        val iconColor by animateColorAsState(
            when {
                !enabled -> colors.disabledIconColor
                selected -> colors.selectedIconColor
                else -> colors.unselectedIconColor
            },
            tween(100)
        )
        // If there's a label, don't have the icon repeat it for accessibility
        Box(if (label != null && (alwaysShowLabel || selected)) Modifier.clearAndSetSemantics {} else Modifier) {
            CompositionLocalProvider(
                LocalContentColor provides iconColor,
                content = icon)
        }
    }

    // A non-null label is replaced by an empty composable. The layout still takes its label branch
    // and measures this empty slot.
    val styledLabel: @Composable (() -> Unit)? = label?.let {
        @Composable {}
    }

    // Falls back to a remembered source when none is passed, so interactions keep one stable
    // source across recompositions.
    val interactionSourceLocal = interactionSource ?: remember { MutableInteractionSource() }
    val rowState = remember { mutableIntStateOf(0) }

    // Selection, click handling and the Tab role all live on the outer box. Passing null for
    // indication means no visual press feedback is drawn by selectable itself.
    val itemModifier = with(scope) {
        modifier
            .selectable(
                selected = selected,
                onClick = onClick,
                enabled = enabled,
                role = Role.Tab,
                interactionSource = interactionSourceLocal,
                indication = null, // 避免系统波纹
            )
            .defaultMinSize(minHeight = NavigationBarHeight)
            .weight(1f)  // 统一 FlexGrow=1f
    }

    // The callback is remembered so that onSizeChanged receives the same instance on every
    // recomposition. The width it records is written into rowState.
    val sizeCallback = remember { { size: IntSize -> rowState.intValue = size.width } }
    // propagateMinConstraints passes the box's minimum size, including the 44dp minimum height,
    // down to the custom layout. That minimum is the constraints.minHeight used in
    // placeLabelAndIcon.
    Box(
        modifier = itemModifier.onSizeChanged(sizeCallback),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = true
    ) {
        val density = LocalDensity.current
        // Progress goes from 0 to 1 when the item becomes selected and back when it is deselected,
        // over ITEM_ANIMATION_DURATION_MILLIS. It drives the indicator width, indicator alpha,
        // label alpha and vertical shift.
        val animationProgress = animateFloatAsState(
            targetValue = if (selected) 1f else 0f,
            animationSpec = tween(ITEM_ANIMATION_DURATION_MILLIS)
        )
        val indicatorWidth = with(density) { ActiveIndicatorWidth.roundToPx() }
        val indicatorVerticalOffset = with(density) { IndicatorVerticalOffset.toPx() }
        val indicatorOffset = Offset(
            x = (rowState.intValue - indicatorWidth).toFloat() / 2f,
            y = indicatorVerticalOffset,
        )
        // Remembered per State object so the layout's measure policy, which is keyed on this
        // lambda, is not rebuilt just because the progress value changed.
        val animationProgressLambda: () -> Float = remember(animationProgress) { { animationProgress.value } }
        KimiNavigationBarItemLayout(
            indicatorRipple =  { Box(Modifier.layoutId(INDICATOR_RIPPLE_LAYOUT_ID_TAG)) },
            indicator = {
                 Box(
                    modifier =
                        Modifier.layoutId(INDICATOR_LAYOUT_ID_TAG)
                            .graphicsLayer {
                                // Reading the progress inside the layer block fades the indicator
                                // in the draw phase without recomposing it.
                                alpha = animationProgress.value
                            }
                            .background(
                                color = colors.selectedIndicatorColor,
                                shape = ActiveIndicatorShape,
                            ),
                )
            },
            icon = styledIcon,
            label = styledLabel,
            alwaysShowLabel = alwaysShowLabel,
            animationProgress = animationProgressLambda
        )
    }
}


@Composable
fun rippleOrFallbackImplementation(
    bounded: Boolean = true,
    radius: Dp = Dp.Unspecified,
    color: Color = Color.Unspecified
): Indication {
    // Returns the material3 ripple with the given bounded, radius and color settings, unchanged.
    return ripple(bounded = bounded, radius = radius, color = color)
}
