/*
 * Names the startup phases that each registered boot task is grouped under.
 */
package com.garnolio.kimichat.base.phase

/** 启动阶段。 */
enum class Phase {
    EARLY,
    BASE,
    BUSINESS,
    THIRD_PARTY_PRIVACY,
    LOGIN,
    POST_STARTUP
}
