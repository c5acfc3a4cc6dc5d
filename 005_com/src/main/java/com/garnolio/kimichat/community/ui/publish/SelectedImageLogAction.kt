/*
 * Logs the item's index, id and ratio at error level under the tag "SelectedImageLazyRowItem". The
 * message is passed as a lambda.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.runtime.State
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.log.Log

internal class SelectedImageLogAction(private val index: Int, private val item: FileUploadInfo, private val finalRatio: State<Float>) : () -> Unit {
    override operator fun invoke() {
        // finalRatio.value is read only when the message is built, so the log shows the ratio at
        // that moment.
        Log.e("SelectedImageLazyRowItem") { "index: ${index}, id: ${item.id}, ratio: ${finalRatio.value}" }
    }
}
