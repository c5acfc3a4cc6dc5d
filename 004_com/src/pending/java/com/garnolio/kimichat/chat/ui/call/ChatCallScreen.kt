package com.garnolio.kimichat.chat.ui.call

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

// 冷色调（白天模式）
private val coldAnchors = arrayOf(
    Anchor(Color(0xFF9AFFF0), Offset(0.3f, -0.1f)),
    Anchor(Color(0xFF83CBFF), Offset(1.1f, 0.1f)),
    Anchor(Color(0xFF43B0FF), Offset(0.6f, 0.6f)),
    Anchor(Color(0xFFF5F9FC), Offset(0.1f, 1.1f)),
)

// 冷色调（小窗口白天模式）
private val smallColdAnchors = arrayOf(
    Anchor(Color(0xFF9AFFF0), Offset(0.3f, -0.1f)),
    Anchor(Color(0xFF83CBFF), Offset(1.1f, 0.1f)),
    Anchor(Color(0xFF43B0FF), Offset(0.6f, 0.6f)),
    Anchor(Color(0xFFF5F9FC), Offset(0.1f, 1.3f)),
)

// 暖色调（白天模式）
private val warmAnchors = arrayOf(
    Anchor(Color(0xFF87EFB8), Offset(0.3f, -0.1f)),
    Anchor(Color(0xFFE1FFBE), Offset(1.1f, 0.1f)),
    Anchor(Color(0xFFFCFFBE), Offset(0.6f, 0.6f)),
    Anchor(Color(0xFFF5F9FC), Offset(0.1f, 1.1f)),
)

// 冷色调（夜间模式）
private val darkColdAnchors = arrayOf(
    Anchor(Color(0xFF08236C), Offset(0.3f, -0.1f)),
    Anchor(Color(0xFF16161A), Offset(1.1f, 0.1f)),
    Anchor(Color(0xFF0E0D51), Offset(0.6f, 0.6f)),
    Anchor(Color(0xFF5EAFBC), Offset(0.1f, 1.1f)),
)

// 冷色调（小窗口夜间模式）
private val smallDarkColdAnchors = arrayOf(
    Anchor(Color(0xFF08236C), Offset(0.3f, -0.1f)),
    Anchor(Color(0xFF16161A), Offset(1.1f, 0.1f)),
    Anchor(Color(0xFF0E0D51), Offset(0.6f, 0.6f)),
    Anchor(Color(0xFF5EAFBC), Offset(0.1f, 1.3f)),
)

// 暖色调（夜间模式）
private val darkWarmAnchors = arrayOf(
    Anchor(Color(0xFFAB30D8), Offset(0.3f, -0.1f)),
    Anchor(Color(0xFF5D2CC6), Offset(1.1f, 0.1f)),
    Anchor(Color(0xFF1F086C), Offset(0.6f, 0.6f)),
    Anchor(Color(0xFF16161A), Offset(0.1f, 1.1f)),
)
