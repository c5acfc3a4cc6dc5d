package com.garnolio.kimichat.ui.blur

import androidx.compose.runtime.Composable

/**
 * Empty slot content for NestedScaffold.
 */
@Composable
private fun NestedScaffoldLambda1()
{
}
