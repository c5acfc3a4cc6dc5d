/*
 * Top-level maps shared across the package, mapping string keys to ImagePreviewState and to an Int
 * index.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.kimiMutableStateMapOf

val imagePreviewStateList = kimiMutableStateMapOf<String, ImagePreviewState>()
val imagePreviewExitIndex = kimiMutableStateMapOf<String, Int>()
