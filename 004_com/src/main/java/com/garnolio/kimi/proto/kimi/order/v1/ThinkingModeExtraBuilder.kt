/*
 * Mutable builder seeded from an existing ThinkingModeExtra or a zero default, whose build copies
 * parallelNum into a new instance.
 */
package com.garnolio.kimi.proto.kimi.order.v1

/**
 * Builder for [ThinkingModeExtra]
 *
 */
class ThinkingModeExtraBuilder(extra: ThinkingModeExtra = ThinkingModeExtra()) {
    var parallelNum : Int = extra.parallelNum

    fun build(): ThinkingModeExtra = ThinkingModeExtra(
        parallelNum = this.parallelNum,
    )
}
