/*
 * Attaches two custom accessibility actions, labelled "Move Left" and "Move Right", to the
 * semantics of the item at index. Each action calls accessibilityAction with this index and a
 * direction flag: true for left, false for right. An action returns false, without calling
 * accessibilityAction, when the item already sits at that end of dataList.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import com.garnolio.kimichat.chat.model.FileUploadInfo

internal class AccessibilityActionsSetter(private val index: Int, private val accessibilityAction: (Int, Boolean) -> Unit, private val dataList: List<FileUploadInfo>) : (SemanticsPropertyReceiver) -> Unit {
    override operator fun invoke(receiver: SemanticsPropertyReceiver): Unit = listOf<CustomAccessibilityAction>(CustomAccessibilityAction("Move Left", MoveLeftAccessibilityAction(index, accessibilityAction)), CustomAccessibilityAction("Move Right", MoveRightAccessibilityAction(index, dataList, accessibilityAction))).let {
        receiver.customActions = it
    }
}
