/*
 * Configures the app-wide Coil image loader and tracks URL preloads. init registers a loader
 * factory, and preload records each URL once in loadingImage and, on success, in loadedImage,
 * which Compose readers observe.
 */
package com.garnolio.kimichat.common.image

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.Uri
import coil3.disk.DiskCache
import coil3.memory.MemoryCache
import coil3.network.ktor3.KtorNetworkFetcher
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.crossfade
import coil3.svg.SvgDecoder
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.preloadImage
import okio.Path.Companion.toPath

object KimiCommonImage {
    fun init(cachePath: String) {
        // The lambda runs when Coil first needs the singleton, so cachePath is captured now and
        // used then.
        SingletonImageLoader.setSafe { context ->
            ImageLoader.Builder(context)
                .memoryCache {
                    MemoryCache.Builder()
                        .maxSizePercent(context, 0.25)
                        .build()
                }
                .diskCache {
                    DiskCache.Builder()
                        .directory(cachePath.toPath())
                        .maxSizePercent(0.02) //磁盘最大 2%
                        .build()
                }
                .crossfade(true)
                .components {
                    add(SvgDecoder.Factory())
                    // Uri fetches go through the shared Ktor client from KimiNet2.
                    add(KtorNetworkFetcher.factory(KimiNet2.kimiKtorWithHeaders), Uri::class)
                }.build()
        }
    }

    fun preload(url: String) {
        // A URL stays in loadingImage after a failure, so it is never requested again.
        if (loadingImage.contains(url)) return
        loadingImage.add(url)
        preloadImage(url, object : ImageRequest.Listener {
            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                super.onSuccess(request, result)
                // 添加到SnapshotStateList，触发重组
                if (loadedImage.contains(url)) return
                loadedImage.add(url)
            }
        })
    }

    /**
     * Snapshot state, so composables reading it recompose when a URL is added.
     */
    val loadedImage: MutableList<String> = mutableStateListOf()

    private val loadingImage: SnapshotStateList<String> = mutableStateListOf()
}
