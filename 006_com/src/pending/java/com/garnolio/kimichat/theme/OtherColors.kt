package com.garnolio.kimichat.theme

import androidx.compose.ui.graphics.Color

object OtherColors {

    /**
     * The second colour has zero alpha, so the gradient fades to transparent.
     */
    val communityChatMaskGradient = Colors(
        Color(0XFF262626),
        Color(0x00F7F7F7)
    )

    /**
     * copy(0.8f) sets each colour's alpha to 80%.
     */
    val caseBg = Colors(
        Color(0XFF815F5F).copy(0.8f),
        Color(0XFFFFB0B0).copy(0.8f)
    )
}
