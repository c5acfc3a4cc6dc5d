/*
 * Builds a KDCTypography value in which every style is a copy of defaultTextStyle. Only font size,
 * weight and line height are overridden, so every other text attribute follows whatever
 * defaultTextStyle sets.
 */
package com.garnolio.kimichat.theme.typography

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KDCTypography
import com.garnolio.kimichat.theme.defaultTextStyle

/**
 * All eight heading slots share one 12sp size on an 18sp line; each _b variant differs from its
 * plain slot only by SemiBold weight. The text slots are 14sp, and text2_b and text3_b use a 22sp
 * line height against text2's 20sp. Next to kdcExplore, headings are 2sp smaller and the bold text
 * slots are 2sp smaller.
 */
val kdcExploreS = KDCTypography(
        heading1 = defaultTextStyle.copy(fontSize = 12.sp, fontWeight = FontWeight.Normal, lineHeight = 18.sp),
        heading1_b = defaultTextStyle.copy(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, lineHeight = 18.sp),
        heading2 = defaultTextStyle.copy(fontSize = 12.sp, fontWeight = FontWeight.Normal, lineHeight = 18.sp),
        heading2_b = defaultTextStyle.copy(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, lineHeight = 18.sp),
        heading3 = defaultTextStyle.copy(fontSize = 12.sp, fontWeight = FontWeight.Normal, lineHeight = 18.sp),
        heading3_b = defaultTextStyle.copy(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, lineHeight = 18.sp),
        heading4 = defaultTextStyle.copy(fontSize = 12.sp, fontWeight = FontWeight.Normal, lineHeight = 18.sp),
        heading4_b = defaultTextStyle.copy(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, lineHeight = 18.sp),
        text2 = defaultTextStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 20.sp),
        text2_b = defaultTextStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 22.sp),
        text3_b = defaultTextStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 22.sp)
    )
