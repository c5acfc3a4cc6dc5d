/*
 * Turns task declarations for one phase and target into BootTask entries registered with
 * BootRegistry. The builder keeps no list of its own, so each task call registers immediately.
 */
package com.garnolio.kimichat.base.phase

/**
 * 阶段内任务的建造器，声明的任务会注册到 [BootRegistry]。
 */
class PhaseBuilder(
    private val phase: Phase,
    private val target: PhaseTarget,
) {
    /**
     * Defaults give a task whose condition is always true, with OncePerProcess,
     * ErrorPolicy.Continue and Dispatch.Default, and whose title falls back to its id.
     */
    fun task(
        id: String,
        name: String = id,
        tags: Set<String> = emptySet(),
        condition: Condition = Condition { true },
        runPolicy: RunPolicy = RunPolicy.OncePerProcess,
        errorPolicy: ErrorPolicy = ErrorPolicy.Continue,
        dispatch: Dispatch = Dispatch.Default,
        block: suspend BootContext.() -> Unit,
    ) {
        BootRegistry.register(
            BootTask(
                id = id,
                title = name,
                phase = phase,
                target = target,
                // The tags are the ids of the tasks this one waits for.
                dependsOn = tags,
                condition = condition,
                runPolicy = runPolicy,
                errorPolicy = errorPolicy,
                dispatch = dispatch,
                block = block,
            )
        )
    }
}
