/*
 * Five window width levels, declared in order from Compact to ExtraLarge.
 */
package com.garnolio.kimichat.base.ui

/**
 * 窗口宽度等级
 */
enum class KimiWindowWidthSize {
    Compact,
    Medium,
    Expanded,
    Large,
    ExtraLarge;
}
