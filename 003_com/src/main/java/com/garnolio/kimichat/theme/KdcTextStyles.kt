/*
 * Defines a fixed set of Compose text styles, each made by copying defaultTextStyle and overriding
 * only font size, font weight and line height, so every other attribute comes from
 * defaultTextStyle. The styles fall into a plain group (ui and markdown names) and a ks-prefixed
 * group that mirrors it size for size. Most ks entries use SemiBold where the plain group uses
 * Normal or Medium. Callers read the properties directly, and no method or mutable state ties them
 * together.
 */
package com.garnolio.kimichat.theme

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * As a Kotlin object, every property here is built once, when the object is first accessed, so
 * defaultTextStyle must already be initialized by then; changing it later does not update styles
 * that were already built.
 */
object KdcTextStyles {
    /**
     * TextStyle.copy returns a new style and leaves defaultTextStyle unchanged; a 17sp size with a
     * 24sp line height leaves 7sp of vertical spacing for each line.
     */
    val uiPageTitle = defaultTextStyle.copy(
        fontSize = 17.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 24.sp
    )

    /**
     * uiT1 is larger than uiPageTitle (18sp against 17sp), so the ui names do not rank strictly by
     * size.
     */
    val uiT1 = defaultTextStyle.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 26.sp
    )

    val uiT2 = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp
    )

    /**
     * Each Emphasized entry in the ui group keeps the size and line height of its base entry and
     * only raises the weight from Normal to Medium.
     */
    val uiT2Emphasized = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 24.sp
    )

    val uiB1 = defaultTextStyle.copy(
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 22.sp
    )

    val uiB1Emphasized = defaultTextStyle.copy(
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 22.sp
    )

    val uiB2 = defaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 20.sp
    )

    val uiB2Emphasized = defaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp
    )

    /**
     * Line height tracks font size through the caption steps, so 12sp gets 18sp and 10sp gets
     * 14sp.
     */
    val uiC1 = defaultTextStyle.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 18.sp
    )

    val uiC1Emphasized = defaultTextStyle.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 18.sp
    )

    val uiC2 = defaultTextStyle.copy(
        fontSize = 10.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 14.sp
    )

    val uiC2Emphasized = defaultTextStyle.copy(
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 14.sp
    )

    /**
     * The markdown styles run larger and use more line spacing than the ui styles of the same
     * tier, so 20sp gets 32sp, a ratio of 1.6.
     */
    val markdownH1Content = defaultTextStyle.copy(
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 32.sp
    )

    val markdownH2Content = defaultTextStyle.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 28.sp
    )

    /**
     * In the markdown group, emphasis goes from Normal to SemiBold rather than to Medium as in the
     * ui group.
     */
    val markdownB1Content = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 26.sp
    )

    val markdownB1ContentEmphasized = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 26.sp
    )

    /**
     * markdownB1ListContent holds the same values as markdownB1Content but is a separate object,
     * so editing one does not change the other.
     */
    val markdownB1ListContent = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 26.sp
    )

    val markdownB1ListContentEmphasized = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 26.sp
    )

    val markdownB2Content = defaultTextStyle.copy(
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp
    )

    val markdownB2ContentEmphasized = defaultTextStyle.copy(
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 24.sp
    )

    val markdownB3Content = defaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 22.sp
    )

    val markdownB3ContentEmphasized = defaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 22.sp
    )

    /**
     * Code blocks share the 14sp size and 22sp line height of markdownB3Content.
     */
    val markdownCodeblocks = defaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 22.sp
    )

    /**
     * Inline code matches markdownB1Content at 16sp with a 26sp line height, so it sits level with
     * the body text around it.
     */
    val markdownInlinecode = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 26.sp
    )

    /**
     * ksUiPageTitle has the same size and line height as uiPageTitle and differs only in weight,
     * which is SemiBold instead of Medium.
     */
    val ksUiPageTitle = defaultTextStyle.copy(
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 24.sp
    )

    val ksUiT1 = defaultTextStyle.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 26.sp
    )

    val ksUiT2 = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 24.sp
    )

    /**
     * In the ks group, most base and Emphasized pairs carry identical values, so choosing either
     * name gives the same rendering.
     */
    val ksUiT2Emphasized = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 24.sp
    )

    val ksUiB1 = defaultTextStyle.copy(
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 22.sp
    )

    val ksUiB1Emphasized = defaultTextStyle.copy(
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 22.sp
    )

    val ksUiB2 = defaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 20.sp
    )

    val ksUiB2Emphasized = defaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 20.sp
    )

    val ksUiC1 = defaultTextStyle.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 18.sp
    )

    val ksUiC1Emphasized = defaultTextStyle.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 18.sp
    )

    val ksUiC2 = defaultTextStyle.copy(
        fontSize = 10.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 14.sp
    )

    val ksUiC2Emphasized = defaultTextStyle.copy(
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 14.sp
    )

    /**
     * The two ks markdown headings match markdownH1Content and markdownH2Content exactly.
     */
    val ksMarkdownH1Content = defaultTextStyle.copy(
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 32.sp
    )

    val ksMarkdownH2Content = defaultTextStyle.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 28.sp
    )

    /**
     * Unlike markdownB1Content, which is Normal, the ks body text is already SemiBold at 16sp with
     * a 26sp line height.
     */
    val ksMarkdownB1Content = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 26.sp
    )

    val ksMarkdownB1ContentEmphasized = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 26.sp
    )

    val ksMarkdownB1ListContent = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 26.sp
    )

    val ksMarkdownB1ListContentEmphasized = defaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 26.sp
    )

    val ksMarkdownB2Content = defaultTextStyle.copy(
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 24.sp
    )

    val ksMarkdownB2ContentEmphasized = defaultTextStyle.copy(
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 24.sp
    )

    val ksMarkdownB3Content = defaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 22.sp
    )

    /**
     * The ks group ends here with its smallest markdown step, 14sp SemiBold with a 22sp line
     * height, matching markdownB3ContentEmphasized.
     */
    val ksMarkdownB3ContentEmphasized = defaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 22.sp
    )
}
