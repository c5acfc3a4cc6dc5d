/*
 * Adds a URL to the shared KimiCommonImage.loadedImage collection once a Coil image request for
 * that URL succeeds.
 */
package com.garnolio.kimichat.common.image

import coil3.request.ImageRequest
import coil3.request.SuccessResult

internal class KimiCommonImagePreloadListener(private val url: String) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        super.onSuccess(request, result)
        // The contains check keeps the URL from being added twice.
        if (KimiCommonImage.loadedImage.contains(url)){
            return
        }
        KimiCommonImage.loadedImage.add(url)
    }
}
