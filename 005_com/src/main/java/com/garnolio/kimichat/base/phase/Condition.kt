/*
 * Suspendable predicate for a boot task; a lambda can implement it.
 */
package com.garnolio.kimichat.base.phase

/**
 * 任务执行条件.
 */
fun interface Condition {
    suspend fun check(): Boolean
}
