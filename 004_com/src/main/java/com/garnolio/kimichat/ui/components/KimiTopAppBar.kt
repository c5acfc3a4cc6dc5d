package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Kimi's small top app bar: a Material 3 [TopAppBar] whose expanded height is [height] (the app's
 * bars are lower than Material's 64dp). Colours come from [KimiTopAppBarDefaults.topAppBarColors];
 * with a [scrollBehavior] the bar collapses and changes colour as the content scrolls.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KimiTopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    height: Dp = TopAppBarDefaults.TopAppBarExpandedHeight,
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // height is passed as Material's expandedHeight. Its default is Material's own value, so
    // omitting it gives the standard bar height. Colors, insets and scroll behavior are passed
    // through unchanged.
    TopAppBar(
        title = title,
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        expandedHeight = height,
        windowInsets = windowInsets,
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}
