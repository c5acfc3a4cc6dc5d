/*
 * Holds four composable lambdas whose bodies emit nothing; each is created once as a property of
 * this singleton and reused wherever it is referenced.
 */
package com.garnolio.kimichat.ui.blur

import androidx.compose.runtime.Composable

// Empty composable slots
object NestedScaffoldLambdas {
    internal val `lambda$-1698690764`: @Composable () -> Unit = {}

    internal val `lambda$-320750044`: @Composable () -> Unit = {}

    internal val `lambda$-935041339`: @Composable () -> Unit = {}

    internal val `lambda$1349004356`: @Composable () -> Unit = {}
}
