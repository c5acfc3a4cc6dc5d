/*
 * Runs an image share or save as a cancellable job and turns its outcome into loading, permission
 * and toast feedback. handleEvents starts one collector that routes each ShareImageByType event
 * into onShareByType. onShareByType stores the returned Job so that onClose and cancelShare can
 * cancel it. Storage permission prompts from the share implementation are forwarded to the base
 * view model's popup and dialog helpers.
 */
package com.garnolio.kimichat.image.share

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.showPermissionDialog
import com.garnolio.kimichat.base.showPermissionPopup
import com.garnolio.kimichat.createImageShareImpl
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.lib.ShareError
import com.garnolio.kimichat.showToast
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

class ImageShareViewModel : BaseViewModel<ImageShareViewModel.ImageShareModel>() {

    val model = ImageShareModel()
    private var shareJob: Job? = null

    @Composable
    override fun handleEvents(flow: Flow<Event>): ImageShareModel {
        // Keyed on Unit, so the collector starts once and is not restarted by recomposition; it
        // stops when the composable leaves composition.
        LaunchedEffect(Unit) {
            flow.collect {
                when (it) {
                    is ShareImageByType -> {
                        onShareByType(it.type, it.image, it.closePage)
                    }
                }
            }
        }
        return model
    }

    internal fun onShareByType(type: ShareChannelType, image: MediaResult, closePage: () -> Unit) {
        showLoading(isCancelable = true)
        // Each call overwrites shareJob, so only the most recent share can be cancelled; the job
        // runs in viewModelScope and is cancelled when the view model is cleared.
        shareJob = createImageShareImpl().shareByType(
            scope = viewModelScope,
            image = image,
            type = type,
            onResult = { channelType, isSuccess, shareError ->
                hideLoading()
                if (isSuccess) {
                    // Saving to the album keeps the page open; any other successful channel shows
                    // its toast and then calls closePage.
                    if (channelType == ShareChannelType.SaveToAlbum) {
                        showToast("保存成功")
                    } else {
                        showToast("分享成功")
                        closePage()
                    }
                } else {
                    // A NotInstalled error produces no failure toast here; every other failure
                    // shows one.
                    if (shareError != ShareError.NotInstalled) {
                        showToast("操作失败")
                    }
                }
            },
            showPermissionPopup = {
                showPermissionPopup(PermissionType.Storage)
            },
            dismissPermissionPopup = {
                hidePermissionPopup()
            },
            showPermissionDialog = {
                showPermissionDialog(PermissionType.Storage)
            }
        )
    }

    /**
     * Unlike cancelShare, this also hides the cancelable loading indicator that onShareByType
     * showed.
     */
    fun onClose() {
        shareJob?.cancel()
        hideLoading()
    }

    fun cancelShare() {
        shareJob?.cancel()
    }

    data class ImageShareModel constructor(
        private val showShare: MutableState<Boolean> = mutableStateOf(false)
    ) : BaseModel()
}
