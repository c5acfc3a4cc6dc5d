package com.garnolio.kimichat.base.phase

/** 执行语义，表明任务可以执行多次，还是只能执行一次。 */
enum class RunPolicy {
    /** 单进程只执行一次。 */
    OncePerProcess,

    /** 每次都会执行。 */
    Always
}
