package com.garnolio.kimichat.setting.debug

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.painterResource

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_search

// Placeholder shown in the empty search field.
internal val searchPlaceholder: @Composable () -> Unit = {
    KimiText(
        "Search key or description",
        color = KimiComposeTheme.colors.labelsPrimary,
    )
}

// Leading icon of the search field.
internal val searchLeadingIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(Res.drawable.icon_search),
        contentDescription = "",
        tint = KimiComposeTheme.colors.iconInvert,
    )
}

// Label of the value input.
internal val valueLabel: @Composable () -> Unit = {
    KimiText("Value")
}
