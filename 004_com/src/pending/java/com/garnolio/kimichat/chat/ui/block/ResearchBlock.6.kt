package com.garnolio.kimichat.chat.ui.block

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.animate.AnimatedMultiAvatars
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.number_of_web_pages
import org.jetbrains.compose.resources.stringResource

// Clickable row with the avatars of the search targets and the count of web pages.
@Composable
private fun AnimatedVisibilityScope.SearchTargetRow(
    compact: Boolean,
    targetsFlow: State<List<String>>,
    targets: List<String>,
    onClick: () -> Unit
) {
    // In compact mode the bottom padding drops to zero. The whole row is the click target.
    Row(
        modifier = Modifier
            .padding(top = 12.dp,bottom = if (compact) 0.dp else 12.dp)
            .kimiClick(onClick = { onClick() }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Reading targetsFlow.value here recomposes the row whenever that State changes.
        AnimatedMultiAvatars(
            Modifier.padding(end = 8.dp),
            targetsFlow.value,
            5,
            KimiComposeTheme.colors.bgPrimary,
            1.5.dp,
            16.dp
        )

        // The count comes from targets, not from targetsFlow, so it can differ from the avatars
        // shown. weight(1f, fill = false) lets the text shrink and ellipsize on one line instead
        // of pushing the avatars out, without stretching to fill the row.
        KimiText(
            stringResource(Res.string.number_of_web_pages, targets.size),
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f, fill = false)
        )
    }
}
