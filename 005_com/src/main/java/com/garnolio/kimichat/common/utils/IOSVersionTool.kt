package com.garnolio.kimichat.common.utils

/**
 * Checks of the system version that pick between a current and an older way of doing something
 * (named after Android's releases: O = 8, P = 9, Q = 10, S = 12, SV2 = 12L, T = 13, U = 14).
 *
 * The companion is the desktop's answer: a desktop system has every feature these checks guard,
 * so each check is true and the current way is always taken.
 */
interface IOSVersionTool {
    fun hasO(): Boolean
    fun hasP(): Boolean
    fun hasQ(): Boolean
    fun hasS(): Boolean
    fun hasSV2(): Boolean
    fun hasT(): Boolean
    fun hasU(): Boolean

    /**
     * A check added to the interface needs an answer here too; answering true keeps the desktop on
     * the current path.
     */
    companion object : IOSVersionTool {
        override fun hasO(): Boolean = true
        override fun hasP(): Boolean = true
        override fun hasQ(): Boolean = true
        override fun hasS(): Boolean = true
        override fun hasSV2(): Boolean = true
        override fun hasT(): Boolean = true
        override fun hasU(): Boolean = true
    }
}
