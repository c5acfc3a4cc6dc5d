/*
 * A global-position-aware node that passes layout coordinates to its callback only when enough
 * time has passed since the last forwarded call.
 */
package com.garnolio.kimichat.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import com.garnolio.kimichat.common.currentTimeMillis

internal class OnGloballyPositionedNode(
    var interval: Int = 100,
    var callback: (coordinates: LayoutCoordinates) -> Unit
) : Modifier.Node(), GlobalPositionAwareModifierNode {

    /**
     * Starting at 0 lets the first call through whenever the clock reads more than interval.
     */
    private var lastTime: Long = 0

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        // Throttle: forward at most one callback per interval (ms)
        val currentTime = currentTimeMillis()
        // The comparison is strict: with interval 100 and calls at 1000, 1100 and 1101, only the
        // calls at 1000 and 1101 are forwarded.
        if(currentTime - lastTime > interval) {
            lastTime = currentTime
            callback(coordinates)
        }
    }
}
