/*
 * Names the thread environment a boot task's block runs on.
 */
package com.garnolio.kimichat.base.phase

/**
 * 任务执行的调度线程环境.
 */
enum class Dispatch {
    IO,
    Default,
    Main
}
