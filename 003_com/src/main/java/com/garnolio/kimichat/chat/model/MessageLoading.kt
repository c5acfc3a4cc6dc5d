/*
 * Tracks a message's loading state, where assigning type also updates the research and
 * image-generation flags, so loading should be set before type.
 */
package com.garnolio.kimichat.chat.model

class MessageLoading() {
    var loading = false

    var type: String = ""
        set(value) {
            field = value
            if (value == TYPE_RESEARCH) {
                hasResearch = true
            } else if (value == TYPE_GEN_IMAGE) {
                // Copies loading as it is at assignment time, and later changes to loading reach
                // imageGenLoading only when type is assigned again.
                imageGenLoading = loading
            }
        }
    var hasResearch = false
    var imageGenLoading = false

    val isResearchLoading: Boolean
        get() = type == TYPE_RESEARCH && loading
    val isImageGenLoading: Boolean
        get() = imageGenLoading

    companion object {
        const val TYPE_RESEARCH = "research"
        const val TYPE_GEN_IMAGE = "gen_image"
        const val RESEARCH_LOADING_SUFFIX = "正在规划..."
        const val GEN_IMAGE_LOADING_SUFFIX = "正在生成图片"
    }
}
