/*
 * The kinds a BlockGroup can be tagged with; Normal is BlockGroup's default.
 */
package com.garnolio.kimichat.chat.model

enum class BlockGroupType {
    Normal,
    Slides,
    SlidesTool,
    Tool,
    MultiTask,
    OkcArtifacts
}
