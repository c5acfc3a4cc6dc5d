/*
 * Copies a tag's lists, lets callers replace them, and build() snapshots them with toList so later
 * changes stay out.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

class TemplateTagBuilder(tag: TemplateTag = TemplateTag()) {
    var scene: List<String> = tag.scene.toMutableList()

    var design: List<String> = tag.design.toMutableList()

    var palette: List<String> = tag.palette.toMutableList()

    fun build(): TemplateTag = TemplateTag(scene.toList(), design.toList(), palette.toList())
}
