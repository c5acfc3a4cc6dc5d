/*
 * Renders one row of a lazy list of fetched URLs, picking the item by index from the list held at
 * construction. Each row shows the item's icon, or an exclamation icon when the icon string is
 * empty, and then the URL on a single line. Tapping the row calls urLHandle on the URL.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.model.FetchUrlItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.exclamation
import org.jetbrains.compose.resources.painterResource

class FetchUrlItemContent(
    private val items: List<FetchUrlItem>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // An index outside items makes this lookup throw IndexOutOfBoundsException.
        val item = items[index]
        // The clickable comes before the padding, so the 4dp inset lies inside the tappable area
        // with its 4dp rounded corners.
        Row(
            modifier = Modifier.fillMaxWidth()
                .roundRippleClickable(
                    cornerRadius = 4.dp,
                    onClick = { item.url.urLHandle() },
                )
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An empty icon string selects the local drawable, and any other value goes to
            // AsyncImage as its model, clipped to a circle.
            if (item.icon.isNotEmpty()) {
                AsyncImage(
                    model = item.icon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp).clip(CircleShape)
                )
            } else {
                Icon(
                    painter = painterResource(Res.drawable.exclamation),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = KimiComposeTheme.colors.labelsSecondary,
                )
            }
            // Sets a fixed 8dp gap between the 16dp icon and the URL text.
            Spacer(modifier = Modifier.width(8.dp))
            // One line with an ellipsis keeps every row the same height, however long the URL is.
            KimiText(
                text = item.url,
                style = KimiComposeTheme.typography.uiB2,
                color = KimiComposeTheme.colors.labelsSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
