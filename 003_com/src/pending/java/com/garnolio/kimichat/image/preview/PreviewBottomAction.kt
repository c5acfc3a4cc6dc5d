/*
 * Six actions a preview's bottom bar can offer for the shown image.
 */
package com.garnolio.kimichat.image.preview

enum class PreviewBottomAction {
    EDIT,
    ASK,
    COMMUNITY_ASK,
    SHARE,
    SAVE,
    DETAIL
}
