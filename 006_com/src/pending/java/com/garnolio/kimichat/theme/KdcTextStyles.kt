package com.garnolio.kimichat.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * KDC Text Styles
 */
object KdcTextStyles {
    /**
     * Weight 500
     * Size 18
     * Height 26
     */
    val uiT1 = defaultTextStyle.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 26.sp
    )

    /**
     * Weight 400
     * Size 16
     * Height 24
     */
    val uiT2 = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp
    )

    /**
     * Weight 500
     * Size 16
     * Height 24
     */
    val uiT2Emphasized = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 24.sp
    )

    /**
     * Weight 400
     * Size 15
     * Height 22
     */
    val uiB1 = defaultTextStyle.copy(
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 22.sp
    )

    /**
     * Weight 500
     * Size 15
     * Height 22
     */
    val uiB1Emphasized = defaultTextStyle.copy(
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 22.sp
    )

    /**
     * Weight 400
     * Size 14
     * Height 20
     */
    val uiB2 = defaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 20.sp
    )

    /**
     * Weight 500
     * Size 14
     * Height 20
     */
    val uiB2Emphasized = defaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp
    )

    /**
     * Weight 400
     * Size 12
     * Height 18
     */
    val uiC1 = defaultTextStyle.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 18.sp
    )

    /**
     * Weight 500
     * Size 12
     * Height 18
     */
    val uiC1Emphasized = defaultTextStyle.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 18.sp
    )

    /**
     * Weight 400
     * Size 10
     * Height 14
     */
    val uiC2 = defaultTextStyle.copy(
        fontSize = 10.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 14.sp
    )

    /**
     * Weight 500
     * Size 10
     * Height 14
     */
    val uiC2Emphasized = defaultTextStyle.copy(
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 14.sp
    )

    // Markdown styles

    /**
     * Weight 600
     * Size 20
     * Height 32
     */
    val markdownH1Content = defaultTextStyle.copy(
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 32.sp
    )

    /**
     * Weight 600
     * Size 18
     * Height 28
     */
    val markdownH2Content = defaultTextStyle.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 28.sp
    )

    /**
     * Weight 400
     * Size 16
     * Height 26
     */
    val markdownB1Content = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 26.sp
    )

    /**
     * Weight 600
     * Size 16
     * Height 26
     */
    val markdownB1ContentEmphasized = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 26.sp
    )

    /**
     * Weight 400
     * Size 15
     * Height 24
     */
    val markdownB2Content = defaultTextStyle.copy(
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp
    )

    /**
     * Weight 600
     * Size 15
     * Height 24
     */
    val markdownB2ContentEmphasized = defaultTextStyle.copy(
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 24.sp
    )

    /**
     * Weight 400
     * Size 14
     * Height 22
     */
    val markdownB3Content = defaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 22.sp
    )

    /**
     * Weight 600
     * Size 14
     * Height 22
     */
    val markdownB3ContentEmphasized = defaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 22.sp
    )

    /**
     * Weight 400
     * Size 14
     * Height 22
     */
    val markdownCodeblocks = defaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 22.sp
    )
}
