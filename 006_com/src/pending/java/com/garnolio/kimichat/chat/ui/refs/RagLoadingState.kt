/*
 * Lists three states: Loading, Empty and Data.
 */
package com.garnolio.kimichat.chat.ui.refs

enum class RagLoadingState {
    Loading,
    Empty,
    Data
}
