package com.garnolio.kimichat.chat.viewmodel.state

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ppt_gen_mode_adaptive
import kimi.shared.generated.resources.ppt_gen_mode_banana
import kimi.shared.generated.resources.ppt_gen_mode_classic

import org.jetbrains.compose.resources.StringResource

/**
 * Each mode carries its own label resource. Visual uses the banana string, so the constant and
 * resource names differ.
 */
enum class  SlidesMode(val resId: StringResource) {
    Classic(Res.string.ppt_gen_mode_classic),
    Adaptive(Res.string.ppt_gen_mode_adaptive),
    Visual(Res.string.ppt_gen_mode_banana)
}
