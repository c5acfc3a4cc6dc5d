/*
 * Shows the model's code text as a full-size, centered SVG image on one preview pager page.
 */
package com.garnolio.kimichat.preview.code

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.markdown.compose.elements.image.SvgImageItem

@Composable
fun PreviewSvgItem(modifier: Modifier = Modifier, item: PreviewPagerItem, model: CodePreviewModel) {
    val data = model.data
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The first callback writes the SVG file it receives back into model.svgImageFile; the two
        // trailing callbacks are passed as empty lambdas.
        SvgImageItem(data.code, { svgImageFile -> model.svgImageFile = svgImageFile }, {}, {})
    }
}
