package com.garnolio.kimichat.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.garnolio.kimichat.createImageShareImpl
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.showPermissionDialog
import com.garnolio.kimichat.base.showPermissionPopup
import com.garnolio.kimichat.chat.viewmodel.Image
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.lib.ShareError
import com.garnolio.kimichat.showToast
import kotlinx.coroutines.flow.Flow

class ImageDetailViewModel : BaseViewModel<ImageDetailModel>() {
    val model = ImageDetailModel()

    @Composable
    override fun handleEvents(event: Flow<Event>): ImageDetailModel {
        // Keyed on Unit so the collector starts once when this enters composition and is not
        // restarted on recomposition.
        LaunchedEffect(Unit) {
            event.collect { e ->
                when (e) {
                    is ShareImageByType -> {
                        onShareByType(e.type, e.image)
                    }

                    else -> {}
                }
            }
        }
        return model
    }

    private fun onShareByType(channel: ShareChannelType, image: Image) {
        // Sharing needs the loaded image. An image that is not loaded yet is ignored without any
        // toast.
        if (image.loadedImage == null) return
        createImageShareImpl().shareByType(image, channel, { c, success, error ->
            if (success) {
                // Only saving to the album gets its own success message. Every other channel
                // shares one.
                if (c == ShareChannelType.SaveToAlbum) {
                    showToast("保存成功")
                } else {
                    showToast("分享成功")
                }
            } else if (error != ShareError.NotInstalled) {
                showToast("操作失败")
            }
        }, { p ->
            showPermissionPopup(PermissionType.Storage)
        }, { p ->
            hidePermissionPopup()
        }, { p ->
            showPermissionDialog(PermissionType.Storage)
        })
    }

    fun clean() {
        model.clear()
    }
}
