/*
 * Declares eight distinct preview bottom actions as plain enum constants.
 */
package com.garnolio.kimichat.image.preview

enum class PreviewBottomAction {
    EDIT,
    ASK,
    COMMUNITY_ASK,
    SHARE,
    SAVE,
    DETAIL,
    SIMILAR_MOMENTS,
    SAME_STYLE
}
