/*
 * Handles share requests from the image detail screen. A ShareImageByType event is routed to
 * onShareByType, which passes the image and channel to the image share implementation. Its result
 * callback shows one toast for a successful SaveToAlbum, another for other successful channels,
 * and a failure toast otherwise. clean clears the model held by this view model.
 */
package com.garnolio.kimichat.search

import com.garnolio.kimichat.createImageShareImpl
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.Image
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.lib.ShareError
import com.garnolio.kimichat.showToast

class ImageDetailViewModel : BaseViewModel<ImageDetailModel>() {
    val model = ImageDetailModel()

    override fun provideModel(): ImageDetailModel = model

    override fun registerAllEvents() {
        register<ShareImageByType> { e ->
            onShareByType(e.type, e.image)
        }
    }

    private fun onShareByType(channel: ShareChannelType, image: Image) {
        // Images with no loaded content are dropped here, so nothing is shared and no toast
        // appears.
        if (image.loadedImage == null) return
        createImageShareImpl().shareByType(image, channel, { c, success, error ->
            if (success) {
                if (c == ShareChannelType.SaveToAlbum) {
                    showToast("保存成功")
                } else {
                    showToast("分享成功")
                }
            } else if (error != ShareError.NotInstalled) {
                showToast("操作失败")
            }
        })
        // The image sharer of this version takes no permission callbacks: saving to the album
        // writes into the user's folders and needs no storage permission here.
    }

    fun clean() {
        model.clear()
    }
}
