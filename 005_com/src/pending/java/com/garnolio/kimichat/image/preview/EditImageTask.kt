/*
 * Suspending extension that passes this model, the selected image, its entry source and the edit
 * result callback to openEditImagePage.
 */
package com.garnolio.kimichat.image.preview

import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel
import com.garnolio.kimichat.media.MediaResult

suspend fun ChatFileModel.editImageTask(selectItem: MediaResult,enterFrom:String,onEditResult:(url:String)->Unit) {
    openEditImagePage(this,enterFrom,onEditResult,selectItem)
}
