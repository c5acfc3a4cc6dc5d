/*
 * Shows the preview model's SVG code centered in a full-size box by passing it to SvgImageItem,
 * along with the pager item's webKey and a callback that stores the string it reports in
 * model.svgImageFile.
 */
package com.garnolio.kimichat.preview.code

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import com.garnolio.kimichat.markdown.compose.elements.image.SvgImageItem

@Composable
fun PreviewSvgItem(
    modifier: Modifier = Modifier,
    item: PreviewPagerItem,
    model: CodePreviewModel
) {
    val code = model.data.code
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        val webKey = item.webKey
        // The store callback is remembered per model so it always writes to the current model; the
        // other two callbacks do nothing and are remembered once, keeping the same instances
        // across recompositions.
        SvgImageItem(
            code,
            "svg",
            webKey,
            remember(model) {
                { s: String -> model.svgImageFile = s }
            },
            remember { {} },
            remember { { _: Offset -> } }
        )
    }
}
