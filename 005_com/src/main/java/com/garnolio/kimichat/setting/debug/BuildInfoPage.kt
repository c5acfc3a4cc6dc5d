/*
 * Renders a debug screen with one bordered card of build details inside a scrolling list.
 * BuildInfoPage draws the card frame and a brand-colored heading, then hands the body to
 * buildInfoSelectableContent. That function reads version and channel from AppEnv and compile-time
 * facts from CommonBuildConfig, and prints each as a labeled line. The body sits in a
 * SelectionContainer, so the values can be selected and copied.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.CommonBuildConfig
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

@Composable
internal fun BuildInfoPage(modifier: Modifier = Modifier) {
    // The list always fills the available space with 16dp of padding; the caller's modifier is not
    // applied here but to the card below.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(16.dp)
    ) {
        item {
            // The caller's modifier styles the card. Clip and border use the same 12dp shape, so
            // the outline follows the rounded corners, and the 14dp padding comes after the
            // border, so the content sits inside it.
            Column(
                modifier = modifier
                    .clip(RoundedCornerShape(12.dp))
                    .border(
                        width = 1.dp,
                        color = KimiComposeTheme.colors.borderNormal,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The span style sets the heading's color, size and weight, and the same 20sp size
                // is also passed to KimiText itself.
                KimiText(
                    text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                color = KimiComposeTheme.colors.textBrand,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        ) {
                            append("Build 信息")
                        }
                    },
                    fontSize = 20.sp
                )
                Spacer(modifier = Modifier.height(4.dp))
                // Wrapping the lines in SelectionContainer lets the user select and copy them as
                // text.
                SelectionContainer {
                    buildInfoSelectableContent()
                }
            }
        }
    }
}

/**
 * The selectable lines of the build card: version, channel and the build facts the app was
 * started with. Empty values are still listed, so a missing property shows as blank.
 */
@Composable
private fun buildInfoSelectableContent() {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Pairs are rendered in list order, so reordering them here reorders the card; for
        // example, versionName "1.2" with buildCode 42 prints "Version: 1.2 (42)".
        listOf(
            "Version" to "${AppEnv.versionName} (${AppEnv.buildCode})",
            "Channel" to AppEnv.channel,
            "Debug" to CommonBuildConfig.DEBUG.toString(),
            "Build time" to CommonBuildConfig.BUILD_TIME,
            "Branch" to CommonBuildConfig.BRANCH_INFO,
            "Git log" to CommonBuildConfig.GIT_LOG,
        ).forEach { (label, value) ->
            KimiText(
                text = "$label: $value",
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 14.sp,
            )
        }
    }
}
