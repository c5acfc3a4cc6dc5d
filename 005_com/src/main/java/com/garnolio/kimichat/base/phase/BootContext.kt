package com.garnolio.kimichat.base.phase

/**
 * 任务执行时传入的只读上下文.
 */
class BootContext(
    val target: PhaseTarget,
    val logger: (String) -> Unit
)
