package com.garnolio.kimichat.chat.ui.share

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Height of the share panel at the bottom of the chat while messages are being picked for sharing
 * (without the system bar). The panel sets it when it grows (e.g. for the "show thinking" row); the
 * chat list and the share pages read it to leave that much room under the messages. Snapshot state,
 * so readers follow a change.
 */
var shareHeightV2: Dp by mutableStateOf(160.dp)

/** [shareHeightV2], for callers that read it through a function. */
@JvmName("currentShareHeightV2")
fun getShareHeightV2(): Dp = shareHeightV2
