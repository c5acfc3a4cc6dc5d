/*
 * Click handler that opens the image editor on the current preview image by setting
 * chatModel.editingImageState, then reports the edit click to KimiVTracker. When singleClick is
 * true, both steps run inside singleClickAction; otherwise they run directly. The edit-result
 * callback appends each returned path to insertAlbumList, which the send flow later reads. It also
 * replaces the current image with a copy carrying the new path, index and count.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.State
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.image.ImageState
import com.garnolio.kimichat.track.TrackerInfo
import com.garnolio.kimichat.ui.singleClickAction

private class PreviewBottomBarClickAction(
    private val singleClick: Boolean,
    private val chatModel: ChatFileModel,
    private val trackerInfo: TrackerInfo,
    private val imageState: State<ImageState>,
    private val insertAlbumList: MutableList<String>
) : () -> Unit {

    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                chatModel.editingImageState = EditingImageState(
                    true,
                    imageState = imageState.value,
                    onEditResult = { path: String?, pathIndex: Int, pathCount: Int ->
                        if (path != null) {
                            // A null path leaves both the list and the image untouched.
                            insertAlbumList.add(path)

                            // The path is passed as copy's first positional argument. Reassigning
                            // image means the next line writes localPath onto the new copy, not
                            // the old instance.
                            imageState.value.image = imageState.value.image.copy(
                                path,
                                contentIndex = pathIndex,
                                contentCount = pathCount
                            )

                            imageState.value.image.localPath = path
                        }
                        false
                    }
                )

                // The id is read when the click runs, so it names the image held at that moment.
                KimiVTracker.clickEditPic(
                    trackerInfo.enterFrom,
                    trackerInfo.enterMethod,
                    imageState.value.image.id
                )
            }
        } else {
            // This branch mirrors the singleClick branch without the wrapper. A change to one
            // branch needs the same change in the other.
            chatModel.editingImageState = EditingImageState(
                true,
                imageState = imageState.value,
                onEditResult = { path: String?, pathIndex: Int, pathCount: Int ->
                    if (path != null) {
                        insertAlbumList.add(path)

                        imageState.value.image = imageState.value.image.copy(
                            path,
                            contentIndex = pathIndex,
                            contentCount = pathCount
                        )

                        imageState.value.image.localPath = path
                    }
                    false
                }
            )

            KimiVTracker.clickEditPic(
                trackerInfo.enterFrom,
                trackerInfo.enterMethod,
                imageState.value.image.id
            )
        }
    }

}
