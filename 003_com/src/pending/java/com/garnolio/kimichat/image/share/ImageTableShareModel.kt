/*
 * Runs share requests for table text or an image, which arrive as events, and shows a loading
 * state while each request is in flight. doHandleEvents sends each event to a handler. The handler
 * shows loading, starts a share through a platform share implementation and stores the returned
 * job in shareJob. Its finish callback hides loading again. onClose and cancelShare cancel that
 * stored job.
 */
package com.garnolio.kimichat.image.share

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.showPermissionDialog
import com.garnolio.kimichat.base.showPermissionPopup
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.createShareImpl
import com.garnolio.kimichat.createTableShareImpl
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.lib.ShareError
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.operation_failed_tips
import kimi.shared.generated.resources.save_success
import kotlinx.coroutines.Job

class ImageTableShareModel : BaseViewModel<ImageTableShareModel.MediaShareModel>() {
    val model = MediaShareModel()

    /**
     * Holds the job of the latest share request. Each request overwrites it, so cancelling reaches
     * only the most recent share, and it stays null until the first one.
     */
    private var shareJob: Job? = null

    override suspend fun doHandleEvents(evt: Event) {
        // Events of any other type match no branch and are ignored here.
        when (evt) {
            is ShareTableByType -> onShareTableType(evt.type, evt.tableContent, evt.closePage)
            is ShareImageByType -> onShareImageType(evt.type, evt.image, evt.closePage)
        }
    }

    override fun provideModel(): MediaShareModel = model

    data class MediaShareModel(
        private val showShare: MutableState<Boolean> = KimiMutableState(false),
    ) : BaseModel()

    /**
     * On desktop the finish callback ignores isOk and error: it only hides loading, with no toast,
     * and leaves the page open. Elsewhere, a storage permission request shows the popup, showing
     * the permission hides it, and a denial opens the storage dialog.
     */
    private fun onShareTableType(type: ShareChannelType, tableContent: String, closePage: () -> Unit) {
        /**
         * Every finish callback below hides this loading, whatever the result.
         */
        showLoading(cancelable = true)
        // On desktop the table is always saved to a file, whatever channel was picked.
        if (isDesktop()) shareJob = createShareImpl().shareByType(
            scope = this,
            shareContent = IShare.ShareData.Text(tableContent),
            type = ShareChannelType.SaveTableToFile,
            { _, isOk, error ->
                hideLoading()
            }
        ) else shareJob = createTableShareImpl().shareByType(
            scope = getKimiViewModelScope(),
            tableContent = tableContent,
            type = type,
            finishBlock = { _, isOk, error ->
                hideLoading()
                if (isOk) {
                    // Only a successful table share shows the confirmation toast and closes the
                    // page.
                    showToast(Res.string.save_success.getStringResource())
                    closePage()
                } else {
                    // A NotInstalled failure stays silent. Other failures show the failure tip and
                    // keep the page open.
                    if (error != ShareError.NotInstalled) {
                        showToast(Res.string.operation_failed_tips.getStringResource())
                    }
                }
            },
            onRequestPermission = {
                showPermissionPopup(PermissionType.Storage)
            },
            onPermissionShown = {
                hidePermissionPopup()
            },
            onPermissionDenied = {
                showPermissionDialog(PermissionType.Storage)
            }
        )
    }

    private fun onShareImageType(type: ShareChannelType, image: MediaResult, closePage: () -> Unit) {
        showLoading(cancelable = true)
        shareJob = createShareImpl().shareByType(
            scope = this,
            shareContent = IShare.ShareData.Image(uri = image.uri),
            type = type,
            { _, isOk, error ->
                hideLoading()
                // Unlike the table path, this callback ignores isOk and error, so the page closes
                // after any finish.
                closePage()
            }
        )
    }

    /**
     * Also hides loading itself, whereas cancelShare cancels the job and leaves the loading state
     * unchanged.
     */
    fun onClose() {
        shareJob?.cancel()
        hideLoading()
    }

    fun cancelShare() {
        shareJob?.cancel()
    }
}
