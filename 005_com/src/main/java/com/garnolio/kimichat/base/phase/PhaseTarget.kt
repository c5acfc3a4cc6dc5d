/*
 * Lists the platforms that a boot block or task can target.
 */
package com.garnolio.kimichat.base.phase

/** 目标平台。 */
enum class PhaseTarget {
    All,
    Android,
    Desktop
}
