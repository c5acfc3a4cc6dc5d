package com.garnolio.kimichat.chat.viewmodel.state

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.slides_mode_adaptive
import kimi.shared.generated.resources.slides_mode_classic
import kimi.shared.generated.resources.slides_mode_visual
import org.jetbrains.compose.resources.StringResource

/**
 * The kind of deck the slides task makes. Adaptive is the default page of the slides panel; the
 * second page is Visual for overseas users and Classic otherwise. resId is the mode's display name.
 */
enum class SlidesMode(val resId: StringResource) {
    Adaptive(Res.string.slides_mode_adaptive),
    Classic(Res.string.slides_mode_classic),
    Visual(Res.string.slides_mode_visual),
}
