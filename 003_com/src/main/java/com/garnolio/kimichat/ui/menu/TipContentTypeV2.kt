package com.garnolio.kimichat.ui.menu

/**
 * Kinds of tip content; the trailing comma lets new kinds be added cleanly.
 */
enum class TipContentTypeV2 {
    /** 普通 type **/
    Normal,

    /** 可选 type **/
    Selectable,

    /** 可勾选 type **/
    Checkable,
}
