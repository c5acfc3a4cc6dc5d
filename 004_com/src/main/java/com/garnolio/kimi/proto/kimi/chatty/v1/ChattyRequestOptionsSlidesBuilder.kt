package com.garnolio.kimi.proto.kimi.chatty.v1

import com.garnolio.kimi.proto.kimi.slides.v1.PageLimit

/**
 * Mutable staging copy of a slides option; each field starts from the given instance, so editing
 * one field keeps the others.
 */
public class ChattyRequestOptionsSlidesBuilder(
    slides: ChattyRequestOptionsSlides = ChattyRequestOptionsSlides(),
) {
    public var mode: ChattyRequestOptionsSlides.Mode = slides.mode

    /**
     * Null is kept through build, so an unset style stays null rather than becoming text.
     */
    public var _style: CharSequence? = slides._style

    public var pageLimit: PageLimit = slides.pageLimit

    /**
     * @return An immutable instance of [ChattyRequestOptionsSlides]. Unset fields are set to their
     * default values.
     *
     * Modifying the return value of this function does not affect this builder and vice versa.
     */
    public fun build(): ChattyRequestOptionsSlides = ChattyRequestOptionsSlides(mode, _style?.toString(), pageLimit)
}
