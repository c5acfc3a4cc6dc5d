/*
 * Registers a lazy factory for Coil's singleton image loader with memory and disk caches,
 * crossfade, SVG decoding and network fetching.
 */
package com.garnolio.kimichat.common.img

import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.disk.DiskCache
import coil3.memory.MemoryCache
import coil3.network.ktor3.KtorNetworkFetcherFactory
import coil3.request.crossfade
import coil3.svg.SvgDecoder
import com.garnolio.kimichat.common.network.KimiNet2
import okio.Path.Companion.toPath

object KimiCommonImage {
    fun init(cachePath: String) {
        // The lambda runs only when Coil first builds the loader, so cachePath is captured now but
        // used later, and init has to run before the first image request for this setup to apply.
        SingletonImageLoader.setSafe { context ->
            ImageLoader.Builder(context) // 1. 内存缓存：占用 App 内存的 25%
                .memoryCache {
                    MemoryCache.Builder().maxSizePercent(context, 0.25).build()
                } // 2. 磁盘缓存：占用磁盘空间的 2%
                .diskCache {
                    DiskCache.Builder().directory(cachePath.toPath())
                        .maxSizePercent(0.02).build()
                } // 3. 开启交叉淡入动画
                .crossfade(true) // 4. 注册组件：支持 Ktor 网络请求 和 SVG 矢量图
                .components {
                    add(SvgDecoder.Factory())
                    // Image downloads go through the shared KimiNet2 Ktor client, so they use that
                    // client's settings.
                    add(KtorNetworkFetcherFactory(KimiNet2.kimiKtor))
                }
                .build()
        }
    }

}
