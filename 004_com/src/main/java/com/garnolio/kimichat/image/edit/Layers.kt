package com.garnolio.kimichat.image.edit

/**
 * The editor's tool menus that can be open over the picture. A colour pick closes any open menu
 * (the menu state goes back to null).
 */
enum class Layers {
    /**
     * A menu state holds at most one of these, or null when none is open.
     */
    GRAFFITI,
    MOSAIC,
    CLIP,
}
