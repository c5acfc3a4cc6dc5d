/*
 * Copies the preview model's raw code result text to the clipboard through the suspending
 * copyToClipboard.
 */
package com.garnolio.kimichat.preview.output

import com.garnolio.kimichat.chat.preview.output.OutputPreviewViewModel
import com.garnolio.kimichat.common.copyToClipboard

internal suspend fun copyOkcCode(model: OutputPreviewViewModel.OutputPreviewModel) {
    copyToClipboard(model.codeResult.code)
}
