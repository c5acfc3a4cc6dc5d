/*
 * Runs registered boot tasks phase by phase for one target. For each phase it filters the
 * registry's tasks, orders them by dependency with Kahn's sort, then runs them in waves, each wave
 * holding every task whose in-pool dependencies are done. Tasks that succeed are marked executed
 * in the registry, and later runs use that mark to skip tasks without the Always policy. All tasks
 * of one run share a single BootContext.
 */
package com.garnolio.kimichat.base.phase

import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class BootRunner(
    private val target: PhaseTarget,
    private val logger: (String) -> Unit = { Log.d("hzd"){"启动日志: $it"} },
) {
    // Phases run strictly in list order, and an exception rethrown by a task stops the remaining
    // phases.
    suspend fun runAll(phases: List<Phase> = Phase.entries) {
        val ctx = BootContext(target, logger)
        phases.forEach { runPhase(ctx, it) }
    }

    private suspend fun runPhase(ctx: BootContext, phase: Phase) {
        val pool = BootRegistry.all()
            .filter { it.phase == phase }
            .filter { it.target == PhaseTarget.All || it.target == ctx.target }
            .filter { it.runPolicy == RunPolicy.Always || !BootRegistry.isExecuted(it.id) }
            .filter { it.condition.check() }
            .associateBy { it.id }

        val order = topoSort(pool)
        logger("[Boot] Phase=$phase, tasks=${order.joinToString()}")

        val done = mutableSetOf<String>()
        while (done.size < order.size) {
            // Dependencies outside the pool count as met, so a task still runs if its dependency
            // was filtered out or belongs to another phase.
            val ready = order.filter { it !in done && pool[it]!!.dependsOn.all { d -> d in done || d !in pool } }
            if (ready.isEmpty()) Log.d("hzd"){"当前阶段存在循环依赖 $phase"}
            coroutineScope {
                ready.map { taskId ->
                    val task = pool[taskId]!!
                    // 根据 Dispatch 选择调度器
                    withContext(dispatcherOf(task.dispatch)) {
                        val start = System.currentTimeMillis()
                        // A failed task is not marked executed, but it still joins done below, so
                        // its dependents still run.
                        runCatching {
                            logger("[Boot] ▶ ${task.title}")
                            task.block(ctx)
                            BootRegistry.markExecuted(task.id)
                            logger("[Boot] ✓ ${task.title} (${System.currentTimeMillis() - start}ms)")
                        }.onFailure { e ->
                            logger("[Boot 执行失败] ✗ ${task.title}: ${e.message}")
                            // Only CancelAll rethrows; any other failure is only logged.
                            if (task.errorPolicy == ErrorPolicy.CancelAll) throw e
                        }
                    }
                }
            }
            done += ready
        }
    }

    private fun dispatcherOf(dispatch: Dispatch): CoroutineDispatcher = when (dispatch) {
        Dispatch.Default -> Dispatchers.Default
        Dispatch.IO -> Dispatchers.IO
        Dispatch.Main -> Dispatchers.Main
    }

    /** Kahn 拓扑排序，返回可执行的 taskId 顺序列表 */
    private fun topoSort(pool: Map<String, BootTask>): List<String> {
        val inDegree = mutableMapOf<String, Int>()
        pool.forEach { (id, task) ->
            inDegree[id] = task.dependsOn.count { it in pool } // 仅统计池内依赖
        }
        val queue = ArrayDeque(inDegree.filterValues { it == 0 }.keys)
        val result = mutableListOf<String>()
        while (queue.isNotEmpty()) {
            val n = queue.removeFirst()
            result += n
            pool.values.filter { n in it.dependsOn }.forEach {
                val deg = inDegree.computeIfPresent(it.id) { _, v -> v - 1 }
                if ((deg ?: 0) == 0) queue += it.id
            }
        }
        // This check fails only if some task was never queued, which happens when tasks in the
        // pool depend on each other in a cycle.
        check(result.size == pool.size) { "Cyclic dependency among: ${pool.keys}" }
        return result
    }
}
