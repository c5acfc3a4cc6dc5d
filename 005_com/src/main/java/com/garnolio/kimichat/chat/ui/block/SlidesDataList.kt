/*
 * Suspends while passing the blocks straight to decodeSlidesDataFromBlock.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimi.proto.kimi.chat.v1.Block

private suspend fun decodeSlidesDataList(slidesBlocks: List<Block>) = decodeSlidesDataFromBlock(slidesBlocks)
