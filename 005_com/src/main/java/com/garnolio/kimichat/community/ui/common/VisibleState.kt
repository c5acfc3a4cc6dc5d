/*
 * Lists visibility steps: idle, half height shown, fully shown.
 */
package com.garnolio.kimichat.community.ui.common

enum class VisibleState {
    Idle,
    ShowHalf, //显示一半高度
    Show, //显示完整
}
