package com.garnolio.kimichat.community.ui.interest

/**
 * Click handler of the ripple-less close areas of the interest dialog: dismisses it, through
 * singleClickAction when singleClick is set.
 */
internal fun noRippleClickAction(singleClick: Boolean, onDismissRequest: () -> Unit): () -> Unit =
    NoRippleClickAction(singleClick, onDismissRequest)

/**
 * Click handler of the dialog's own surfaces: the tap is taken here and does nothing, so it does
 * not fall through to the dismissing background behind them.
 */
internal fun noRippleClickAction(singleClick: Boolean): () -> Unit =
    NoRippleClickAction(singleClick) {}
