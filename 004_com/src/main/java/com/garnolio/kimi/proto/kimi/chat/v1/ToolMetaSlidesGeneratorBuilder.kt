/*
 * Mutable editor for ToolMetaSlidesGenerator, seeded from an instance or a default one; build()
 * returns a new instance with slidesId converted through toString().
 */
package com.garnolio.kimi.proto.kimi.chat.v1

class ToolMetaSlidesGeneratorBuilder(generator: com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaSlidesGenerator = com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaSlidesGenerator()) {
    var slidesId: CharSequence = generator.slidesId

    fun build(): com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaSlidesGenerator {
        return com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaSlidesGenerator(
            slidesId = slidesId.toString(),
        )
    }
}
