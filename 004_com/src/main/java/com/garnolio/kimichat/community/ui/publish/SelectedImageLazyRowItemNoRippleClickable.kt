/*
 * Makes a selected-image row item clickable with no indication shown. The handler comes from
 * selectedImageLazyRowItemNoRippleClickableOnClick, which is given the click mode, the whole list,
 * the tapped item, its index and the router. A hand hover icon may follow the clickable.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.route.KimiRouter

/**
 * 無水波紋的點擊修飾；未傳入 interactionSource 時自行 remember 一個，
 * showHoverIcon 為 true 時游標懸停顯示手型。
 */
fun Modifier.SelectedImageLazyRowItemNoRippleClickable(
    interactionSource: MutableInteractionSource? = null,
    enabled: Boolean = true,
    showHoverIcon: Boolean = true,
    singleClick: Boolean = true,
    dataList: List<FileUploadInfo>,
    item: FileUploadInfo,
    index: Int,
    router: KimiRouter,
): Modifier = composed {
    val modifier = this
    // Because this runs inside composed, the remember belongs to each modified element, so the
    // fallback source survives recomposition.
    val nonNullInteractionSource = interactionSource ?: remember {
        MutableInteractionSource()
    }
    // The handler is requested again each time this block recomposes, so it is built from the
    // current list, item and index.
    modifier.clickable(
        interactionSource = nonNullInteractionSource,
        indication = null,
        enabled = enabled,
        onClick = selectedImageLazyRowItemNoRippleClickableOnClick(
            singleClick,
            dataList,
            item,
            index,
            router,
        ),
    ).then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
}
