package com.garnolio.kimichat

import coil3.PlatformContext
import coil3.request.ImageRequest

/**
 * A new image request builder for this platform; callers add the data (and cache keys) and build
 * it, e.g. `imageBuilder.data(url).build()`.
 */
val imageBuilder: ImageRequest.Builder
    get() = ImageRequest.Builder(PlatformContext.INSTANCE)
