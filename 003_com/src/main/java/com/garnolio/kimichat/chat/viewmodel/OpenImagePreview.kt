/*
 * Opens the image preview screen, tagging the navigation with its click source.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute

private fun ChatViewModel.openImagePreview(route: ImagePreviewRoute) {
    routeScreen(route, "imagePreviewClick")
}
