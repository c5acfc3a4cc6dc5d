/*
 * Adapts a bottom-action tap in a topic feed's image preview to onBottomActionClick, passing along
 * the selected item and its index.
 */
package com.garnolio.kimichat.community.ui.topic

import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.community.onBottomActionClick
import com.garnolio.kimichat.image.preview.PreviewBottomAction

// 任意のボトムアクションは、現在選択されたフレームを持つ imagePreview に依存。
internal class TopicFeedBottomAction(
    private val navController: androidx.navigation.NavHostController,
) : kotlin.jvm.functions.Function3<Feed, PreviewBottomAction, ImagePreviewState, Unit> {
    override fun invoke(state: Feed, action: PreviewBottomAction, imagePreview: ImagePreviewState) {
        // The index is the selected item's position in items, or 0 if items is empty or lacks the
        // selection (indexOf's -1 is coerced to 0); for example, items [a, b, c] with b selected
        // gives 1.
        onBottomActionClick(state, action, imagePreview.selectItem, (if (imagePreview.items.isNotEmpty()) imagePreview.items.indexOf(imagePreview.selectItem).coerceAtLeast(0) else 0), navController)
    }
}
