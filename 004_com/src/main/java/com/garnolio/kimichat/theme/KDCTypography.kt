package com.garnolio.kimichat.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Base style of every text style in the app: the app font at 16sp on a 26sp line, centred in its
 * line box. Each entry of [KDCTypography] is a copy of it with its own size, weight and line
 * height, so fields a copy doesn't set (font family, line height style) come from here.
 */
val defaultTextStyle: TextStyle
    get() = DefaultTextStyle

/**
 * Sizes and line heights are in sp, so they follow the user's font scale. For example,
 * kdcStyle(16, FontWeight.Medium, 24) is 16sp text on a 24sp line. Everything the copy doesn't set
 * (font family, line height style, centring) comes from defaultTextStyle, so changing that base
 * changes every entry of KDCTypography at once. Line heights here are absolute, not multiples of
 * the size. If you change a size, change its line height with it, or a short or overlapping line
 * box follows. Each default argument calls this when a KDCTypography is built, so a set made with
 * named overrides still takes every other entry from here. Some pairs come out identical (ksUiT2
 * and ksUiT2Emphasized are both SemiBold at 16/24), so code comparing styles can't tell them
 * apart.
 */
private fun kdcStyle(size: Int, weight: FontWeight, lineHeight: Int): TextStyle =
    defaultTextStyle.copy(fontSize = size.sp, fontWeight = weight, lineHeight = lineHeight.sp)

/**
 * The design system's text styles, read through `KimiComposeTheme.typography`.
 *
 * ui* styles are for interface text; in each pair the Emphasized style keeps the size and line
 * height and only moves from Normal to Medium. markdown* styles are for reading text and use taller
 * line heights than the ui style of the same size. ks* styles are the SemiBold variants.
 * heading* and text* are the chat-message styles that a subtree can replace (see kdcExplore),
 * defaulting to the markdown sizes.
 */
data class KDCTypography(
    val uiPageTitle: TextStyle = kdcStyle(17, FontWeight.Medium, 24),
    val uiT1: TextStyle = kdcStyle(18, FontWeight.Medium, 26),
    val uiT2: TextStyle = kdcStyle(16, FontWeight.Normal, 24),
    val uiT2Emphasized: TextStyle = kdcStyle(16, FontWeight.Medium, 24),
    val uiB1: TextStyle = kdcStyle(15, FontWeight.Normal, 22),
    val uiB1Emphasized: TextStyle = kdcStyle(15, FontWeight.Medium, 22),
    val uiB2: TextStyle = kdcStyle(14, FontWeight.Normal, 20),
    val uiB2Emphasized: TextStyle = kdcStyle(14, FontWeight.Medium, 20),
    val uiC1: TextStyle = kdcStyle(12, FontWeight.Normal, 18),
    val uiC1Emphasized: TextStyle = kdcStyle(12, FontWeight.Medium, 18),
    val uiC2: TextStyle = kdcStyle(10, FontWeight.Normal, 14),
    val uiC2Emphasized: TextStyle = kdcStyle(10, FontWeight.Medium, 14),
    val markdownH1Content: TextStyle = kdcStyle(20, FontWeight.SemiBold, 32),
    val markdownH2Content: TextStyle = kdcStyle(18, FontWeight.SemiBold, 28),
    val markdownB1Content: TextStyle = kdcStyle(16, FontWeight.Normal, 26),
    val markdownB1ContentEmphasized: TextStyle = kdcStyle(16, FontWeight.SemiBold, 26),
    val markdownB1ListContent: TextStyle = kdcStyle(16, FontWeight.Normal, 26),
    val markdownB1ListContentEmphasized: TextStyle = kdcStyle(16, FontWeight.SemiBold, 26),
    val markdownB2Content: TextStyle = kdcStyle(15, FontWeight.Normal, 24),
    val markdownB2ContentEmphasized: TextStyle = kdcStyle(15, FontWeight.SemiBold, 24),
    val markdownB3Content: TextStyle = kdcStyle(14, FontWeight.Normal, 22),
    val markdownB3ContentEmphasized: TextStyle = kdcStyle(14, FontWeight.SemiBold, 22),
    val markdownCodeblocks: TextStyle = kdcStyle(14, FontWeight.Normal, 22),
    val markdownInlinecode: TextStyle = kdcStyle(16, FontWeight.Normal, 26),
    val ksUiPageTitle: TextStyle = kdcStyle(17, FontWeight.SemiBold, 24),
    val ksUiT1: TextStyle = kdcStyle(18, FontWeight.SemiBold, 26),
    val ksUiT2: TextStyle = kdcStyle(16, FontWeight.SemiBold, 24),
    val ksUiT2Emphasized: TextStyle = kdcStyle(16, FontWeight.SemiBold, 24),
    val ksUiB1: TextStyle = kdcStyle(15, FontWeight.SemiBold, 22),
    val ksUiB1Emphasized: TextStyle = kdcStyle(15, FontWeight.SemiBold, 22),
    val ksUiB2: TextStyle = kdcStyle(14, FontWeight.SemiBold, 20),
    val ksUiB2Emphasized: TextStyle = kdcStyle(14, FontWeight.SemiBold, 20),
    val ksUiC1: TextStyle = kdcStyle(12, FontWeight.SemiBold, 18),
    val ksUiC1Emphasized: TextStyle = kdcStyle(12, FontWeight.SemiBold, 18),
    val ksUiC2: TextStyle = kdcStyle(10, FontWeight.SemiBold, 14),
    val ksUiC2Emphasized: TextStyle = kdcStyle(10, FontWeight.Medium, 14),
    // Chat message (markdown) levels: heading1..4 with their bold forms, and body text.
    val heading1: TextStyle = kdcStyle(20, FontWeight.Normal, 32),
    val heading1_b: TextStyle = kdcStyle(20, FontWeight.SemiBold, 32),
    val heading2: TextStyle = kdcStyle(18, FontWeight.Normal, 28),
    val heading2_b: TextStyle = kdcStyle(18, FontWeight.SemiBold, 28),
    val heading3: TextStyle = kdcStyle(16, FontWeight.Normal, 26),
    val heading3_b: TextStyle = kdcStyle(16, FontWeight.SemiBold, 26),
    val heading4: TextStyle = kdcStyle(16, FontWeight.Normal, 26),
    val heading4_b: TextStyle = kdcStyle(16, FontWeight.SemiBold, 26),
    val text2: TextStyle = kdcStyle(16, FontWeight.Normal, 26),
    val text2_b: TextStyle = kdcStyle(16, FontWeight.SemiBold, 26),
    val text3_b: TextStyle = kdcStyle(15, FontWeight.SemiBold, 24),
)

/**
 * Same local as [LocalTypography]; the lower-case name is the one some screens use to swap in a
 * smaller set such as kdcExplore for one subtree.
 */
val localTypography: ProvidableCompositionLocal<KDCTypography>
    get() = LocalTypography
