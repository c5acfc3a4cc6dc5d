/*
 * Builds a text line with the index, the item id and the ratio. finalRatio is read at each call,
 * not at construction.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.runtime.State
import com.garnolio.kimichat.chat.model.FileUploadInfo

internal class SelectedImageLogMessage(private val index: Int, private val item: FileUploadInfo, private val finalRatio: State<Float>) : () -> String {
    override operator fun invoke(): String = "index: ${index}, id: ${item.id}, ratio: ${finalRatio.value}"
}
