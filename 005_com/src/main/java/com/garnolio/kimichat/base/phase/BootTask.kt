package com.garnolio.kimichat.base.phase

/**
 * 启动期任务描述.
 *
 * @param id 唯一标识
 * @param phase 生命周期阶段
 * @param target 执行端
 * @param condition 前置条件
 * @param runPolicy 执行策略,默认进程只执行一次
 * @param dispatch IO, Default, Main
 * @param block 挂起代码
 */
data class BootTask(
    val id: String,
    val title: String = id,
    val phase: Phase,
    val target: PhaseTarget = PhaseTarget.All,
    val dependsOn: Set<String> = emptySet(),
    val condition: Condition = Condition { true },
    val runPolicy: RunPolicy = RunPolicy.OncePerProcess,
    val errorPolicy: ErrorPolicy = ErrorPolicy.Continue,
    val dispatch: Dispatch = Dispatch.Default,
    val block: suspend BootContext.() -> Unit,
)
