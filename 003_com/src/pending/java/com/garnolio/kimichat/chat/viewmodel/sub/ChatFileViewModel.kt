/*
 * Keeps a top-level, Compose-observable map from string keys to image preview states that all
 * callers share.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState

val imagePreviewStateList: SnapshotStateMap<String, ImagePreviewState> = mutableStateMapOf()
