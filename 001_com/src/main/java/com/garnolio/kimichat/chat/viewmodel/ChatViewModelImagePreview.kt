/*
 * Hands an image preview route to the view model's routeScreen along with the fixed tag
 * "imagePreviewClick".
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute

internal class ChatViewModelImagePreview(private val viewModel: ChatViewModel) {
    operator fun invoke(route: ImagePreviewRoute) {
        viewModel.routeScreen(route, "imagePreviewClick")
    }
}
