package com.garnolio.kimichat

import com.garnolio.kimichat.chat.viewmodel.Image
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.share.lib.IImageShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.lib.ShareError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Desktop image sharer: saving to the album writes the loaded image into the user's Downloads
 * folder; the desktop has no other share channels for a single image, so those report
 * ShareTypeUnConfigured.
 */
fun createImageShareImpl(): IImageShare = DesktopImageShare

internal object DesktopImageShare : IImageShare() {
    override fun shareByType(
        image: Image,
        type: ShareChannelType,
        onShared: (shareType: ShareChannelType, success: Boolean, error: ShareError) -> Unit,
        onMsg: (msg: String) -> Unit,
        onQrCode: (result: Boolean) -> Unit,
        onQrCodeReady: (url: String) -> Unit
    ) {
        // Only saving to the album is handled; every other channel reports failure at once,
        // without starting any work.
        if (type != ShareChannelType.SaveToAlbum) {
            onShared(type, false, ShareError.ShareTypeUnConfigured)
            return
        }
        val loaded = image.loadedImage
        // An image that has not been loaded yet cannot be saved, so this fails before a coroutine
        // starts.
        if (loaded == null) {
            onShared(type, false, ShareError.EmptyShareContent)
            return
        }
        mainScope.launch {
            // Conversion and writing run on IO; a failed conversion counts as not saved, and
            // onShared then runs in mainScope.
            val saved = withContext(Dispatchers.IO) {
                imageToImageBitmap(loaded)?.let { saveImageToDownloads(it) } ?: false
            }
            onShared(type, saved, if (saved) ShareError.Error else ShareError.SaveImageError)
        }
    }
}
