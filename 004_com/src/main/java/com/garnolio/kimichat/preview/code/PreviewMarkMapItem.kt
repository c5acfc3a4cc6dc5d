/*
 * Shows the model's code text as a full-size, centered mind map, and passes the model's refresh
 * request on to the Markmap view through a local state.
 */
package com.garnolio.kimichat.preview.code

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.ui.Markmap

@Composable
fun PreviewMarkMapItem(modifier: Modifier = Modifier, item: PreviewPagerItem, model: CodePreviewModel) {
    val isDarkTheme = isDarkTheme()
    val markdownBody: String = model.data.code
    val needRefresh = remember { mutableStateOf(false) }

    // Restarts whenever model.needRefreshing changes. A true flag is copied into local state and
    // then cleared on the model, so each request is handed off once. This composable never sets
    // needRefresh back to false itself.
    LaunchedEffect(model.needRefreshing) {
        if (model.needRefreshing) {
            needRefresh.value = true
            model.needRefreshing = false
        }
    }

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The height is the window height minus 96 dp, so an 800 dp window gives 704.
        Markmap(
            cacheKey = item.webKey,
            markmap = markdownBody,
            isDarkTheme = isDarkTheme,
            needRefreshState = needRefresh,
            heightInDp = getKimiWindowSize().heightDp.value.toInt() - 96,
            fitRatio = 0.75f
        )
    }
}
