/*
 * Packages the home case click setup as a composable Modifier extension lambda, so a caller can
 * hold it and apply it later inside composition. The arguments are captured now and passed on, in
 * the order homeCasesPromptModifier expects, only when the lambda runs, so the remembered state
 * there belongs to the place where it is applied.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.chat.welcome.model.HomeCaseItem

fun HomeCasesPromptModifier(
    pressColor: Color,
    normalColor: Color,
    cornerRadius: CornerRadius,
    offset: Offset,
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    isCircle:Boolean,
    onRecommendPromptClick: (HomeCaseItem, Int) -> Unit,
    prompt: HomeCaseItem,
    index: Int
): @Composable Modifier.() -> Modifier = {
    homeCasesPromptModifier(
        onRecommendPromptClick,
        prompt,
        index,
        pressColor,
        normalColor,
        cornerRadius,
        offset,
        interactionSource,
        enabled,
        onClickLabel,
        role,
        isCircle)
}
