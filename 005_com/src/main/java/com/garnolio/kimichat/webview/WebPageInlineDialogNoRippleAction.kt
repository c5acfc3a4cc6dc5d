package com.garnolio.kimichat.webview

// Click handler that does nothing; it only swallows the click.
internal class WebPageInlineDialogNoRippleAction: () -> Unit {
    /**
     * The body stays empty, so invoking this handler has no effect.
     */
    override fun invoke() {}
}
