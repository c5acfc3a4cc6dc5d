package com.garnolio.kimichat.image.preview

import coil3.PlatformContext
import coil3.SingletonImageLoader

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.media.MediaResult

/**
 * Copies the disk-cache file path for dataKey into image.localPath. It always clears
 * image.isCaching, even when there is no cache or no entry.
 */
internal fun loadCachedLocalPath(context: PlatformContext, dataKey: String, image: MediaResult) {
    val diskCache = SingletonImageLoader.get(context).diskCache
    val snapshot = diskCache?.openSnapshot(dataKey)
    if (snapshot != null) {
        // The path is read before close so it is captured while the snapshot still holds the
        // entry.
        val path = snapshot.data.toString()
        image.localPath = path
        Log.i("PhotoView", msg = CacheFilePathMessage(path))
        // The snapshot must be closed once the path is taken, or the cache entry stays held open.
        snapshot.close()
    } else {
        Log.i("PhotoView", msg = CacheFileNotFoundMessage)
    }
    image.isCaching = false
}
