/*
 * Shows SelectedImageLazyRowItem with one image whose upload failed and one that reached
 * ParseSuccess, then counts the nodes carrying the failure icon's content description. Exactly one
 * is expected, so the check fails both when the mark is missing and when the successful image
 * shows it too.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.runComposeUiTest
import com.garnolio.kimichat.chat.model.FileUploadInfo
import org.junit.jupiter.api.Test

/** The images picked for a new post: one whose upload failed carries the failure mark, an uploaded one does not. */
@OptIn(ExperimentalTestApi::class)
class SelectedImageLazyRowItemTest {
    @Test
    fun onlyTheFailedUploadShowsTheFailureMark() = runComposeUiTest {
        // The status is given as UploadFailure with a reason; each item gets its own id.
        val failed = FileUploadInfo().apply { id = "failed"; setStatus(FileUploadInfo.UploadFailure("timeout")) }
        val uploaded = FileUploadInfo().apply { id = "uploaded"; setStatus(FileUploadInfo.ParseSuccess) }
        setContent {
            SelectedImageLazyRowItem(
                dataList = listOf(failed, uploaded), onDragStart = {}, onDragEnd = {}, onMove = { _, _ -> },
                accessibilityAction = { _, _ -> }, onRemove = {}, addImage = {}
            )
        }
        // Counts every matching node, so both a missing mark and an extra one fail the check.
        onAllNodesWithContentDescription("icon_image_upload_failed").assertCountEquals(1)
    }
}
