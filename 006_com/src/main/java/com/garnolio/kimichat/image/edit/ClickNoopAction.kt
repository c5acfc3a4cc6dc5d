/*
 * Returns a new empty lambda, used as a do-nothing click handler.
 */
package com.garnolio.kimichat.image.edit

fun ClickNoopAction(): () -> Unit {
    return { }
}
