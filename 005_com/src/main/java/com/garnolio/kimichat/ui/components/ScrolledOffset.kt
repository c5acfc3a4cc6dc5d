/*
 * Abstracts a source of a Float offset that callers read on demand.
 */
package com.garnolio.kimichat.ui.components

interface ScrolledOffset {
    fun offset(): Float
}
