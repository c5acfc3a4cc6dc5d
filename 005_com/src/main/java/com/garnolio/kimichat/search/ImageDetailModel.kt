/*
 * Holds a Compose observable flag for showing share, reset to false whenever the model is cleared.
 */
package com.garnolio.kimichat.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.base.BaseModel

data class ImageDetailModel(
    val showShare:MutableState<Boolean> = mutableStateOf(false)
):BaseModel() {
    override fun clear() {
        super.clear()
        // Runs after the base reset, so the flag always ends false.
        showShare.value = false
    }
}
