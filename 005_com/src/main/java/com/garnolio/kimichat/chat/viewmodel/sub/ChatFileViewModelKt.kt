package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.kimiMutableStateMapOf

// Image preview states and their exit indices
val imagePreviewStateList = kimiMutableStateMapOf<String, ImagePreviewState>()
/**
 * Both maps are top-level, so their entries are shared by every ChatFileViewModel.
 */
val imagePreviewExitIndex = kimiMutableStateMapOf<String, Int>()
