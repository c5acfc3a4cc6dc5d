/*
 * Holds one reusable composable lambda that renders the model-selection tip content.
 */
package com.garnolio.kimichat.chat.ui.model

import androidx.compose.runtime.Composable

object ComposableSingletonsModelComponents {

    internal val selectModelTip: @Composable () -> Unit = {
        SelectModelTipContent()
    }
}
