/*
 * Builds a lazy-list header row: a 20dp icon, an 8dp gap and a label filling the rest of the
 * width, on a filled background with 12dp side and 8dp vertical padding. Colors and text style
 * come from KimiComposeTheme, and the icon and label come from the generated Res resources.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.community.ui.publish

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_ask
import kimi.shared.generated.resources.kimi_chat

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Stored as a composable lambda with a LazyItemScope receiver, so it can be passed directly as
 * item content to a lazy list.
 */
internal val kimiChatHeaderItem: @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier
            .background(color = KimiComposeTheme.colors.fillsF1)
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Uses the same secondary label tint as the text so the two parts of the header match.
        Icon(
            painter = painterResource(resource = Res.drawable.icon_ask),
            contentDescription = "",
            modifier = Modifier.size(20.dp),
            tint = KimiComposeTheme.colors.labelsSecondary,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) comes from the Row scope and gives the label all the width left after the
        // icon and spacer.
        KimiText(
            text = stringResource(resource = Res.string.kimi_chat),
            modifier = Modifier.weight(1f),
            `color` = KimiComposeTheme.colors.labelsSecondary,
            `style` = KimiComposeTheme.typography.uiB2,
        )
    }
}
