/*
 * Holds one shared composable lambda for the loading slot of a Coil subcompose async image. While
 * the image loads, it draws a 24dp circular loading indicator and ignores both its scope and its
 * state arguments.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType

internal object ComposableSingletonsGenerateToolDetail {
    /**
     * As a field of a singleton object, it gives callers one lambda instance to reuse instead of a
     * new one per call.
     */
    @JvmField
    internal val loadingLambda = 
       @Composable { _ : SubcomposeAsyncImageScope,
        _: AsyncImagePainter.State.Loading
        ->
            LoadingContent(
                modifier = Modifier.size(24.dp),
                type = LoadingType.Circle
            )
        }
}
