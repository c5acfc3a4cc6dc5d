/*
 * Three window height levels, declared in order from Compact to Expanded.
 */
package com.garnolio.kimichat.base.ui

/**
 * 窗口高度等级
 */
enum class KimiWindowHeightSize {
    Compact,
    Medium,
    Expanded;
}
