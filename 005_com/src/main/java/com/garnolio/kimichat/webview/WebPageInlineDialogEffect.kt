package com.garnolio.kimichat.webview

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.webview.WebViewProxy.WebPageChromeClient.DialogInfo

// Shows a dialog the page has already requested before this composable appeared.
private suspend fun webPageInlineDialogEffect(
    state: WebPageState,
    dialogInfoState: MutableState<DialogInfo?>
) {
    // Nothing happens when there is no proxy or no pending dialog, and any value already in
    // dialogInfoState is kept.
    state.proxy?.dialogInfo?.let {
        dialogInfoState.value = it
    }
}
