/*
 * Kinds of tip content: plain, selectable or checkable.
 */
package com.garnolio.kimichat.ui.menu

enum class TipContentType {
    Normal,
    Selectable,
    Checkable
}
