/*
 * Supplies a do-nothing click action for no-ripple click handlers.
 */
package com.garnolio.kimichat.chat.ui

internal fun NoRippleEmptyAction(): () -> Unit = {}
