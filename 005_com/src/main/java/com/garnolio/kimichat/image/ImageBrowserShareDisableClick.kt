/*
 * Click handler that clears the model's showShare flag, with no timing check or tracking.
 */
package com.garnolio.kimichat.image

import com.garnolio.kimichat.search.ImageDetailModel

class ImageBrowserShareDisableClick(
    private val model: ImageDetailModel
) : () -> Unit {

    override fun invoke() {
        model.showShare.value = false
    }
}
