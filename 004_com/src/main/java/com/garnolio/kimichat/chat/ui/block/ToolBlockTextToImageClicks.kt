package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimi.proto.kimi.chat.v1.ImageItem
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

/**
 * Tap on a text-to-image result that failed to load (ToolBlockNoRippleClickable): both flags are
 * toggled together, as in the text-to-image tool block, so from the error state the next
 * composition tries the image load again. With singleClick the toggle goes through
 * singleClickAction.
 */
internal class ToolBlockTextToImageOnClick(
    private val singleClick: Boolean,
    private val isError: KimiMutableState<Boolean>,
    private val isSuccess: KimiMutableState<Boolean>,
) : () -> Unit {

    private fun toggle() {
        // Each flag is inverted, not assigned. The result depends on the current pair: error true
        // and success false becomes error false and success true.
        isError.value = !isError.value
        isSuccess.value = !isSuccess.value
    }

    override fun invoke() {
        if (singleClick) singleClickAction { toggle() } else toggle()
    }
}

/**
 * Tap on the download button of a loaded text-to-image result
 * (ToolBlockNoRippleClickableDownload): switches the button to its spinner, as the tool block
 * does. With singleClick it goes through singleClickAction.
 */
internal class ToolBlockTextToImageDownloadOnClick(
    private val singleClick: Boolean,
    private val image: ImageItem,
    private val isDownloading: KimiMutableState<Boolean>,
) : () -> Unit {

    private fun start() {
        // Only the spinner flag is set here. A tap while it is already true changes nothing.
        if (isDownloading.value) return
        isDownloading.value = true
    }

    override fun invoke() {
        if (singleClick) singleClickAction { start() } else start()
    }
}
