package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute

private fun ChatViewModel.onVisibleChange31(route: ImagePreviewRoute) {
    // "imagePreviewClick" tags the source of this navigation.
    routeScreen(route, "imagePreviewClick")
}
