/*
 * Sets up the shared Coil image loader and records image preloads in Compose state lists, so
 * composables that read them recompose as preloads finish. init supplies the loader factory that
 * Coil calls when it builds the singleton. preload starts a request through preloadImage and, once
 * the request ends, moves the path from the in-flight list to loadedImage.
 */
package com.garnolio.kimichat.common.image

import androidx.compose.runtime.mutableStateListOf
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.Uri
import coil3.disk.DiskCache
import coil3.memory.MemoryCache
import coil3.network.ktor3.KtorNetworkFetcherFactory
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.crossfade
import coil3.svg.SvgDecoder
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.preloadImage
import okio.Path.Companion.toPath

object KimiCommonImage {
    /**
     * Paths whose preload has ended, whether it succeeded, failed or was cancelled, so membership
     * means finished, not loaded.
     */
    val loadedImage: MutableList<String> = mutableStateListOf<String>()


    // Paths with a preload in flight, so the same image is not requested twice
    private val loadingImage = mutableStateListOf<String>()


    fun init(path: String) {

        SingletonImageLoader.setSafe { context ->
            ImageLoader.Builder(context)
                .memoryCache {
                    MemoryCache.Builder()
                        .maxSizePercent(context,0.25)
                        .build()
                }
                .diskCache {
                    // Disk entries go under the directory passed to init, capped at 2% of that
                    // disk's size.
                    DiskCache.Builder()
                        .directory(path.toPath())
                        .maxSizePercent(0.02)
                        .build()
                }
                .crossfade(true)
                .components {
                    this.add(SvgDecoder.Factory())
                    // Uri requests are fetched with the KimiNet2.kimiKtorWithHeaders client.
                    this.add(KtorNetworkFetcherFactory(KimiNet2.kimiKtorWithHeaders), Uri::class)
                }
                .build()
        }
    }

     fun preload(path: String) {
        // Only in-flight paths are skipped; a finished path has left loadingImage, so calling
        // again starts a new preload.
        if(loadingImage.contains(path)){
            return
        }
        loadingImage.add(path)
        preloadImage(path, object : ImageRequest.Listener {
            override fun onCancel(request: ImageRequest) {
                // All three outcomes do the same two steps, so the path always leaves
                // loadingImage.
                loadedImage.add(path)
                loadingImage.remove(path)
            }
            override fun onError(request: ImageRequest, result: ErrorResult) {
                loadedImage.add(path)
                loadingImage.remove(path)
            }
            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                loadedImage.add(path)
                loadingImage.remove(path)
            }
        })
    }



}
