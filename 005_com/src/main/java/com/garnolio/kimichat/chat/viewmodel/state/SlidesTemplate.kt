package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.runtime.Immutable
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.SlidesRequestOptions
import com.garnolio.kimi.proto.kimi.slides.v1.TemplateType
import com.garnolio.kimi.proto.kimi.slides.v1.Type

/**
 * A template or style picked for slide generation in the task bar: what the picker card shows
 * (coverUrl) and the options sent with the chat request (requestOptions).
 */
@Immutable
sealed class SlidesTemplate {
    /**
     * Empty for Empty and FreeStyle; only Normal carries a cover.
     */
    abstract val coverUrl: String

    /**
     * Sent as-is with the chat request.
     */
    abstract val requestOptions: SlidesRequestOptions

    /** Nothing picked: no card is shown and the request carries default options. */
    data object Empty : SlidesTemplate() {
        override val coverUrl: String = ""

        /**
         * A fresh SlidesRequestOptions with all its defaults, nothing set.
         */
        override val requestOptions: SlidesRequestOptions = SlidesRequestOptions()
    }

    /** Adaptive slides without a template or style: the model lays out the pages freely. */
    data object FreeStyle : SlidesTemplate() {
        override val coverUrl: String = ""

        /**
         * Only type and templateType are set; every other option keeps its default.
         */
        override val requestOptions: SlidesRequestOptions = SlidesRequestOptions(
            type = Type.TYPE_AGENTIC_HTML,
            templateType = TemplateType.TEMPLATE_TYPE_HTML,
        )
    }

    /** A template or style chosen on the selection page. */
    data class Normal(
        override val coverUrl: String,
        override val requestOptions: SlidesRequestOptions,
    ) : SlidesTemplate()
}
