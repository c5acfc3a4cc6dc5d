/*
 * Lists the kinds of block forest; BlockForest defaults to Normal.
 */
package com.garnolio.kimichat.chat.model

enum class BlockForestType {
    Normal,
    Slides,
    OkcArtifacts
}
