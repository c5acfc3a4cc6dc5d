package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.exclamation
import kimi.shared.generated.resources.rag_refs_empty
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Empty-state block of the reference search: an icon above a short tertiary-coloured
// caption, centred in a column.
@Composable
fun SearchReferenceWithEmpty() {
    // The column fills the available space so Center arrangement centres the block, then offset
    // moves it up 40dp without changing its measured size, so the block sits 40dp above the true
    // centre.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = (-40).dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Tinted with the same tertiary label colour as the caption below.
        Icon(
            painter = painterResource(Res.drawable.exclamation),
            contentDescription = "",
            modifier = Modifier.size(20.dp),
            tint = KimiComposeTheme.colors.labelsTertiary
        )
        // Top padding leaves an 8dp gap below the 20dp icon.
        KimiText(
            text = stringResource(Res.string.rag_refs_empty),
            modifier = Modifier.padding(top = 8.dp),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiT2
        )
    }
}
