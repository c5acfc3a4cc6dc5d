/*
 * Declares the image-sharing contract. Its companion object is itself an IImageShare whose
 * shareByType does nothing, so the class name can be used directly as a no-op instance.
 */
package com.garnolio.kimichat.share.lib

import com.garnolio.kimichat.chat.viewmodel.Image

abstract class IImageShare {
    companion object : IImageShare() {
        override fun shareByType(
            image: Image,
            type: ShareChannelType,
            onShared: (shareType: ShareChannelType, success: Boolean, error: ShareError) -> Unit,
            onMsg: (msg: String) -> Unit,
            onQrCode: (result : Boolean) -> Unit,
            onQrCodeReady: (url: String) -> Unit
        ) {
            // do nothing
        }
    }

    /**
     * Only onShared must be given. The message and QR-code callbacks default to empty lambdas, and
     * overriding implementations inherit these defaults.
     */
    abstract fun shareByType(
        image: Image,
        type: ShareChannelType,
        onShared: (shareType: ShareChannelType, success: Boolean, error: ShareError) -> Unit,
        onMsg: (msg: String) -> Unit = {},
        onQrCode: (result : Boolean) -> Unit = {},
        onQrCodeReady: (url: String) -> Unit = {}
    )
}
