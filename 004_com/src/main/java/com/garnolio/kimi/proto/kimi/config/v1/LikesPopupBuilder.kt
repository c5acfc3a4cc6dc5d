/*
 * Mutable builder that copies a LikesPopup's two fields, lets callers change them, and builds a
 * new LikesPopup.
 */
package com.garnolio.kimi.proto.kimi.config.v1

public class LikesPopupBuilder(
    likesPopup: LikesPopup = LikesPopup(),
) {
    public var enabled: Boolean = likesPopup.enabled

    public var maxTriggerTimes: Int = likesPopup.maxTriggerTimes

    @Suppress("UNUSED")
    public fun build(): LikesPopup = LikesPopup(
        enabled = enabled,
        maxTriggerTimes = maxTriggerTimes,
    )
}
