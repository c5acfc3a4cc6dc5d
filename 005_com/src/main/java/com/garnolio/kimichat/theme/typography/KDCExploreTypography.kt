/*
 * Builds kdcExplore, a KDCTypography whose eleven styles are copies of defaultTextStyle with only
 * font size, weight and line height overridden. It fills the same slots as kdcExploreS, so either
 * value can be passed wherever a KDCTypography is expected.
 */
package com.garnolio.kimichat.theme.typography

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KDCTypography
import com.garnolio.kimichat.theme.defaultTextStyle

/**
 * Headings 1 to 4 are all 14sp on a 20sp line, Normal or SemiBold for the _b variants, so heading1
 * matches text2 exactly. Only text2_b and text3_b step up, to 16sp SemiBold on a 26sp line.
 */
val kdcExplore = KDCTypography(
        heading1 = defaultTextStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 20.sp),
        heading1_b = defaultTextStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 20.sp),
        heading2 = defaultTextStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 20.sp),
        heading2_b = defaultTextStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 20.sp),
        heading3 = defaultTextStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 20.sp),
        heading3_b = defaultTextStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 20.sp),
        heading4 = defaultTextStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 20.sp),
        heading4_b = defaultTextStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 20.sp),
        text2 = defaultTextStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 20.sp),
        text2_b = defaultTextStyle.copy(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 26.sp),
        text3_b = defaultTextStyle.copy(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 26.sp)
    )
