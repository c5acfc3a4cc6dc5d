/*
 * Wraps a throttled global-position callback as a Compose modifier element: create builds an
 * OnGloballyPositionedNode, and when the element changes, update pushes the new callback and
 * interval into the existing node. Compose decides whether to call update by comparing elements
 * with equals.
 */
package com.garnolio.kimichat.ui

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal class OnGloballyPositionedElement(
    val interval: Int,
    val onGloballyPositioned: (coordinates: LayoutCoordinates) -> Unit
) : ModifierNodeElement<OnGloballyPositionedNode>() {
    override fun create(): OnGloballyPositionedNode {
        return OnGloballyPositionedNode(interval, onGloballyPositioned)
    }

    /**
     * The node is reused, so its lastTime carries over and a new interval applies from the next
     * layout pass.
     */
    override fun update(node: OnGloballyPositionedNode) {
        node.callback = onGloballyPositioned
        node.interval = interval
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnGloballyPositionedElement) return false

        // The lambda is compared by reference, so a new lambda instance on each recomposition
        // makes the elements unequal and triggers update.
        if (onGloballyPositioned !== other.onGloballyPositioned) return false
        if(interval != other.interval) return false

        return true
    }

    /**
     * Elements that are equal share a callback reference and interval, so they also get the same
     * hash sum.
     */
    override fun hashCode(): Int {
        var result = onGloballyPositioned.hashCode()
        result += interval.hashCode()
        return result
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "onGloballyPositioned"
        properties["onGloballyPositioned"] = onGloballyPositioned
        properties["interval"] = interval
    }
}
