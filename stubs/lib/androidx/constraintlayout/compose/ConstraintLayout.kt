// Stands in for ConstraintLayout for Compose (androidx.constraintlayout:constraintlayout-compose), whose
// artifacts on Maven Central are Android-only. Own code, written from the program's calls:
// ConstraintLayout(modifier) { createRefs(); Modifier.constrainAs(ref) { top/bottom/start/end.linkTo(
// anchor, margin); width/height = Dimension.value / fillToConstraints / wrapContent / atMost } }.
// A small solver on top of Compose's Layout: each axis is solved on its own, positions are kept as
// "a + k * parentSize" so a wrap-content parent can be sized from its children.
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.roundToInt

/** How a child's width or height is chosen. */
@Immutable
class Dimension private constructor(
    internal val kind: Kind,
    internal val fixed: Dp = 0.dp,
    internal val max: Dp = Dp.Unspecified,
    internal val min: Dp = Dp.Unspecified,
) {
    internal enum class Kind { Fixed, Wrap, Fill }

    /** The same dimension, never larger than [dp]. */
    fun atMost(dp: Dp): Dimension = Dimension(kind, fixed, dp, min)

    /** The same dimension, never smaller than [dp]. */
    fun atLeast(dp: Dp): Dimension = Dimension(kind, fixed, max, dp)

    companion object {
        /** Exactly [dp]. */
        fun value(dp: Dp): Dimension = Dimension(Kind.Fixed, fixed = dp)

        /** The child's own size. */
        val wrapContent: Dimension = Dimension(Kind.Wrap)

        /** The space between the two anchors the child is linked to on this axis. */
        val fillToConstraints: Dimension = Dimension(Kind.Fill)
    }
}

/** A child of a ConstraintLayout (or the parent), whose edges other children can link to. */
@Immutable
class ConstrainedLayoutReference internal constructor(internal val id: Any) {
    val start: VerticalAnchor = VerticalAnchor(this, edge = 0)
    val end: VerticalAnchor = VerticalAnchor(this, edge = 1)
    val top: HorizontalAnchor = HorizontalAnchor(this, edge = 0)
    val bottom: HorizontalAnchor = HorizontalAnchor(this, edge = 1)

    override fun toString(): String = "ConstrainedLayoutReference($id)"
}

/** A vertical line (start or end edge) of a reference. */
@Immutable
class VerticalAnchor internal constructor(internal val ref: ConstrainedLayoutReference, internal val edge: Int)

/** A horizontal line (top or bottom edge) of a reference. */
@Immutable
class HorizontalAnchor internal constructor(internal val ref: ConstrainedLayoutReference, internal val edge: Int)

/** One link of a child's edge to another anchor, [margin] away from it. */
internal class Link(val ref: ConstrainedLayoutReference, val edge: Int, val margin: Dp)

/** A child's start or end edge, which can be linked to a vertical anchor. */
class VerticalAnchorable internal constructor() {
    internal var link: Link? = null

    fun linkTo(anchor: VerticalAnchor, margin: Dp = 0.dp, goneMargin: Dp = 0.dp) {
        link = Link(anchor.ref, anchor.edge, margin)
    }
}

/** A child's top or bottom edge, which can be linked to a horizontal anchor. */
class HorizontalAnchorable internal constructor() {
    internal var link: Link? = null

    fun linkTo(anchor: HorizontalAnchor, margin: Dp = 0.dp, goneMargin: Dp = 0.dp) {
        link = Link(anchor.ref, anchor.edge, margin)
    }
}

/** Receiver of `constrainAs`: the child's edges, its size rules and the [parent]. */
class ConstrainScope internal constructor(
    internal val ref: ConstrainedLayoutReference,
    val parent: ConstrainedLayoutReference,
) {
    val start = VerticalAnchorable()
    val end = VerticalAnchorable()
    val top = HorizontalAnchorable()
    val bottom = HorizontalAnchorable()
    var width: Dimension = Dimension.wrapContent
    var height: Dimension = Dimension.wrapContent
}

/** Receiver of ConstraintLayout's content. */
class ConstraintLayoutScope internal constructor() {
    internal val parent = ConstrainedLayoutReference(ParentId)
    private var counter = 0

    internal fun reset() {
        counter = 0
    }

    /** References for up to 16 children, to use with destructuring. */
    fun createRefs(): ConstrainedLayoutReferences = ConstrainedLayoutReferences { createRef() }

    fun createRef(): ConstrainedLayoutReference = ConstrainedLayoutReference("ref${counter++}")

    /** Attaches the rules of [constrainBlock] to this child, under [ref]. */
    fun Modifier.constrainAs(
        ref: ConstrainedLayoutReference,
        constrainBlock: ConstrainScope.() -> Unit,
    ): Modifier = this.layoutId(ChildRules(ConstrainScope(ref, parent).apply(constrainBlock)))
}

/** Up to 16 references, created in order as they are destructured. */
class ConstrainedLayoutReferences internal constructor(private val create: () -> ConstrainedLayoutReference) {
    private val refs = ArrayList<ConstrainedLayoutReference>()
    private fun at(index: Int): ConstrainedLayoutReference {
        while (refs.size <= index) refs += create()
        return refs[index]
    }
    operator fun component1() = at(0)
    operator fun component2() = at(1)
    operator fun component3() = at(2)
    operator fun component4() = at(3)
    operator fun component5() = at(4)
    operator fun component6() = at(5)
    operator fun component7() = at(6)
    operator fun component8() = at(7)
    operator fun component9() = at(8)
    operator fun component10() = at(9)
    operator fun component11() = at(10)
    operator fun component12() = at(11)
    operator fun component13() = at(12)
    operator fun component14() = at(13)
    operator fun component15() = at(14)
    operator fun component16() = at(15)
}

private object ParentId

/** The rules of one child, carried as its layout id. */
private class ChildRules(val scope: ConstrainScope)

/**
 * Lays out its children by the rules given with `constrainAs`. A child without rules sits at the
 * top-start corner in its own size.
 */
@Composable
fun ConstraintLayout(
    modifier: Modifier = Modifier,
    content: @Composable ConstraintLayoutScope.() -> Unit,
) {
    val scope = remember { ConstraintLayoutScope() }
    Layout(
        modifier = modifier,
        content = {
            scope.reset()
            scope.content()
        },
    ) { measurables, constraints ->
        val solution = Solver(this, measurables, constraints).solve()
        layout(solution.width, solution.height) {
            solution.placeables.forEachIndexed { index, placeable ->
                placeable.place(solution.x[index], solution.y[index])
            }
        }
    }
}

/** A position on one axis: [constant] + [parentFactor] * (parent size on that axis). */
private data class Position(val constant: Float, val parentFactor: Float) {
    operator fun plus(value: Float) = Position(constant + value, parentFactor)
    operator fun minus(other: Position) = Position(constant - other.constant, parentFactor - other.parentFactor)
    fun at(parentSize: Float) = constant + parentFactor * parentSize
}

private class Solution(
    val width: Int,
    val height: Int,
    val placeables: List<Placeable>,
    val x: IntArray,
    val y: IntArray,
)

private class Solver(
    private val density: Density,
    private val measurables: List<Measurable>,
    private val constraints: Constraints,
) {
    private val count = measurables.size
    private val rules: List<ConstrainScope?> = measurables.map { (it.layoutId as? ChildRules)?.scope }
    private val indexOfRef: Map<Any, Int> = buildMap {
        rules.forEachIndexed { index, rule -> if (rule != null) put(rule.ref.id, index) }
    }

    private val placeables = arrayOfNulls<Placeable>(count)

    // Parent size per axis (0 = horizontal, 1 = vertical); null until known.
    private val parentSize = arrayOfNulls<Float>(2)

    init {
        if (constraints.hasFixedWidth) parentSize[0] = constraints.maxWidth.toFloat()
        if (constraints.hasFixedHeight) parentSize[1] = constraints.maxHeight.toFloat()
    }

    private fun Dp.px(): Float = with(density) { toPx() }

    private fun dimension(index: Int, axis: Int): Dimension =
        rules[index]?.let { if (axis == 0) it.width else it.height } ?: Dimension.wrapContent

    private fun links(index: Int, axis: Int): Pair<Link?, Link?> {
        val rule = rules[index] ?: return null to null
        return if (axis == 0) rule.start.link to rule.end.link else rule.top.link to rule.bottom.link
    }

    /** Where an anchor lies, or null while the child it belongs to is not measured yet. */
    private fun anchor(link: Link, axis: Int, seen: Set<Int>): Position? {
        if (link.ref.id === ParentId) return Position(0f, link.edge.toFloat())
        val target = indexOfRef[link.ref.id] ?: return Position(0f, 0f)
        if (target in seen) return null
        val placeable = placeables[target] ?: return null
        val start = position(target, axis, seen + target) ?: return null
        val size = if (axis == 0) placeable.width else placeable.height
        return start + if (link.edge == 0) 0f else size.toFloat()
    }

    /** The start edge of child [index] on [axis], once it is measured and its anchors are known. */
    private fun position(index: Int, axis: Int, seen: Set<Int> = setOf(index)): Position? {
        val placeable = placeables[index] ?: return null
        val size = (if (axis == 0) placeable.width else placeable.height).toFloat()
        val (startLink, endLink) = links(index, axis)
        val startPos = startLink?.let { link -> anchor(link, axis, seen)?.plus(link.margin.px()) ?: return null }
        val endPos = endLink?.let { link -> anchor(link, axis, seen)?.plus(-link.margin.px()) ?: return null }
        return when {
            startPos != null && endPos != null -> {
                // Centred between the two anchors.
                Position(
                    (startPos.constant + endPos.constant - size) / 2f,
                    (startPos.parentFactor + endPos.parentFactor) / 2f,
                )
            }
            startPos != null -> startPos
            endPos != null -> endPos + (-size)
            else -> Position(0f, 0f)
        }
    }

    /** The length a fill dimension gets, or null while its anchors or the parent size are unknown. */
    private fun fillLength(index: Int, axis: Int): Float? {
        val (startLink, endLink) = links(index, axis)
        val seen = setOf(index)
        val start = startLink?.let { anchor(it, axis, seen)?.plus(it.margin.px()) ?: return null } ?: Position(0f, 0f)
        val end = endLink?.let { anchor(it, axis, seen)?.plus(-it.margin.px()) ?: return null } ?: Position(0f, 1f)
        val span = end - start
        if (span.parentFactor == 0f) return span.constant
        val parent = parentSize[axis] ?: return null
        return span.at(parent)
    }

    /** Min/max for one axis of child [index], or null when it cannot be told yet. */
    private fun axisRange(index: Int, axis: Int): Pair<Int, Int>? {
        val dim = dimension(index, axis)
        val bound = if (axis == 0) constraints.maxWidth else constraints.maxHeight
        val maxCap = if (dim.max != Dp.Unspecified) dim.max.px().roundToInt() else Constraints.Infinity
        val minCap = if (dim.min != Dp.Unspecified) dim.min.px().roundToInt() else 0
        return when (dim.kind) {
            Dimension.Kind.Fixed -> {
                val size = dim.fixed.px().roundToInt().coerceIn(minCap, maxCap)
                size to size
            }
            Dimension.Kind.Wrap -> minCap to minOf(bound, maxCap).coerceAtLeast(minCap)
            Dimension.Kind.Fill -> {
                val length = fillLength(index, axis) ?: return null
                val size = length.roundToInt().coerceAtLeast(0).coerceIn(minCap, maxOf(minCap, maxCap))
                size to size
            }
        }
    }

    private fun tryMeasure(index: Int): Boolean {
        val (minW, maxW) = axisRange(index, 0) ?: return false
        val (minH, maxH) = axisRange(index, 1) ?: return false
        placeables[index] = measurables[index].measure(Constraints(minW, maxW, minH, maxH))
        return true
    }

    /** The smallest parent size on [axis] that keeps every measured child inside it. */
    private fun wrapSize(axis: Int): Float {
        var needed = 0f
        for (index in 0 until count) {
            val placeable = placeables[index] ?: continue
            val size = (if (axis == 0) placeable.width else placeable.height).toFloat()
            val pos = position(index, axis) ?: continue
            val k = pos.parentFactor
            if (k < 1f) needed = max(needed, (pos.constant + size) / (1f - k))
            if (k > 0f) needed = max(needed, -pos.constant / k)
        }
        return needed
    }

    fun solve(): Solution {
        var remaining = (0 until count).toMutableList()
        while (remaining.isNotEmpty()) {
            val next = remaining.filterNot { tryMeasure(it) }
            if (next.size < remaining.size) {
                remaining = next.toMutableList()
                continue
            }
            // Stuck: settle a parent size that is still open, else measure the rest loosely.
            val openAxis = (0..1).firstOrNull { parentSize[it] == null }
            if (openAxis != null) {
                parentSize[openAxis] = clampParent(openAxis, wrapSize(openAxis))
            } else {
                for (index in remaining) {
                    placeables[index] = measurables[index].measure(constraints.copy(minWidth = 0, minHeight = 0))
                }
                remaining = mutableListOf()
            }
        }
        for (axis in 0..1) {
            if (parentSize[axis] == null) parentSize[axis] = clampParent(axis, wrapSize(axis))
        }
        val width = parentSize[0]!!
        val height = parentSize[1]!!
        val xs = IntArray(count) { (position(it, 0) ?: Position(0f, 0f)).at(width).roundToInt() }
        val ys = IntArray(count) { (position(it, 1) ?: Position(0f, 0f)).at(height).roundToInt() }
        return Solution(width.roundToInt(), height.roundToInt(), placeables.map { it!! }, xs, ys)
    }

    private fun clampParent(axis: Int, wanted: Float): Float {
        val min = if (axis == 0) constraints.minWidth else constraints.minHeight
        val maxBound = if (axis == 0) constraints.maxWidth else constraints.maxHeight
        return wanted.roundToInt().coerceIn(min, maxBound).toFloat()
    }
}
