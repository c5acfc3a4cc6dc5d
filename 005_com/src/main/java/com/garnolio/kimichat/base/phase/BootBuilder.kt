/*
 * Starts phase declarations for one target, each block configuring a PhaseBuilder.
 */
package com.garnolio.kimichat.base.phase

/**
 * 阶段指令入口可继续 [phase].
 */
class BootBuilder(private val target: PhaseTarget) {
    fun phase(phase: Phase, block: PhaseBuilder.() -> Unit) {
        PhaseBuilder(phase, target).block()
    }
}
