/*
 * Extension helpers that combine Compose PaddingValues one side at a time. Each function reads
 * start and end under the given layout direction, which defaults to left-to-right, and reads top
 * and bottom directly. It then works on the four sides separately and builds a new PaddingValues
 * from the results. Callers in a right-to-left layout should pass their real direction, because
 * start and end are resolved under it.
 */
package com.garnolio.kimichat.ui.blur

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Keeps each side whose flag is true and sets the other sides to zero. For example, copy(top =
 * false) on (8, 16, 8, 16) gives (8, 0, 8, 16).
 */
fun PaddingValues.copy(
    start: Boolean = true,
    top: Boolean = true,
    end: Boolean = true,
    bottom: Boolean = true,
    direction: LayoutDirection = LayoutDirection.Ltr,
): PaddingValues {
    val startDp = if (start) this.calculateStartPadding(direction) else 0.dp
    val topDp = if (top) this.calculateTopPadding() else 0.dp
    val endDp = if (end) this.calculateEndPadding(direction) else 0.dp
    val bottomDp = if (bottom) this.calculateBottomPadding() else 0.dp
    return PaddingValues(startDp, topDp, endDp, bottomDp)
}

/**
 * Adds matching sides together with no clamping, so the sum of (8, 16, 8, 16) and (4, 0, 4, 24) is
 * (12, 16, 12, 40).
 */
fun PaddingValues.plus(
    other: PaddingValues,
    direction: LayoutDirection = LayoutDirection.Ltr,
): PaddingValues {
    val startDp = this.calculateStartPadding(direction) + other.calculateStartPadding(direction)
    val topDp = this.calculateTopPadding() + other.calculateTopPadding()
    val endDp = this.calculateEndPadding(direction) + other.calculateEndPadding(direction)
    val bottomDp = this.calculateBottomPadding() + other.calculateBottomPadding()
    return PaddingValues(startDp, topDp, endDp, bottomDp)
}

/**
 * Subtracts side by side and clamps each result at zero, so padding never comes out negative.
 */
fun PaddingValues.minus(
    other: PaddingValues,
    direction: LayoutDirection = LayoutDirection.Ltr,
): PaddingValues {
    // For example, 10.dp minus 24.dp gives 0.dp here, not -14.dp.
    val startDp = (this.calculateStartPadding(direction) - other.calculateStartPadding(direction)).coerceAtLeast(0.dp)
    val topDp = (this.calculateTopPadding() - other.calculateTopPadding()).coerceAtLeast(0.dp)
    val endDp = (this.calculateEndPadding(direction) - other.calculateEndPadding(direction)).coerceAtLeast(0.dp)
    val bottomDp = (this.calculateBottomPadding() - other.calculateBottomPadding()).coerceAtLeast(0.dp)
    return PaddingValues(startDp, topDp, endDp, bottomDp)
}

/**
 * Takes the smaller value on each side, so other acts as a per-side upper limit. For example, a
 * bottom of 40.dp capped by 24.dp gives 24.dp.
 */
fun PaddingValues.coerceAtMost(
    other: PaddingValues,
    direction: LayoutDirection = LayoutDirection.Ltr,
): PaddingValues {
    val startDp = this.calculateStartPadding(direction).coerceAtMost(other.calculateStartPadding(direction))
    val topDp = this.calculateTopPadding().coerceAtMost(other.calculateTopPadding())
    val endDp = this.calculateEndPadding(direction).coerceAtMost(other.calculateEndPadding(direction))
    val bottomDp = this.calculateBottomPadding().coerceAtMost(other.calculateBottomPadding())
    return PaddingValues(startDp, topDp, endDp, bottomDp)
}
