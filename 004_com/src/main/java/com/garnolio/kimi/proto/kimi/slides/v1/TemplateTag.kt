/*
 * Immutable, serializable bundle of three string lists (scene, design and palette), each stored
 * under its own serial name and defaulting to an empty list. The derived getters return those same
 * lists and their sizes, and the companion keeps one shared empty instance.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class TemplateTag(
    @SerialName("scene")
    val scene: List<String> = kimiListOf(),
    @SerialName("design")
    val design: List<String> = kimiListOf(),
    @SerialName("palette")
    val palette: List<String> = kimiListOf(),
) {
    val sceneList: List<String> get() = scene

    val sceneCount: Int get() = scene.size

    val designList: List<String> get() = design

    val designCount: Int get() = design.size

    val paletteList: List<String> get() = palette

    val paletteCount: Int get() = palette.size

    override fun toString(): String = "TemplateTag(scene=$scene, design=$design, palette=$palette)"

    companion object {
        /**
         * Built entirely from constructor defaults, so all three lists are empty.
         */
        val Default: TemplateTag = TemplateTag()
        /**
         * Java callers see this accessor as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: TemplateTag get() = Default
    }
}
