/*
 * Enumerates file kinds, each with a fixed integer number, and connects them to kotlinx
 * serialization. The nested Serializer passes EnumKSerializer three things: the plugin-generated
 * serializer (kept available by @KeepGeneratedSerializer), every entry, and forNumber for looking
 * up numbers.
 */
package com.garnolio.kimi.proto.kimi.file.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@KeepGeneratedSerializer
@Serializable(with = FileType.Serializer::class)
enum class FileType(val number: Int) {
    FILE_TYPE_UNSPECIFIED(0),
    FILE_TYPE_URL(1),
    FILE_TYPE_DOCUMENT(2),
    FILE_TYPE_IMAGE(3),
    FILE_TYPE_VIDEO(4),
    FILE_TYPE_AUDIO(5),
    FILE_TYPE_AIPPT(6),
    FILE_TYPE_SLIDES(7),
    UNRECOGNIZED(-1);

    class Serializer : EnumKSerializer<FileType>(generatedSerializer(), FileType.entries, FileType.Companion::forNumber)

    companion object {
        // Unknown numbers map to UNRECOGNIZED.
        fun forNumber(value: Int): FileType = when (value) {
            0 -> FILE_TYPE_UNSPECIFIED
            1 -> FILE_TYPE_URL
            2 -> FILE_TYPE_DOCUMENT
            3 -> FILE_TYPE_IMAGE
            4 -> FILE_TYPE_VIDEO
            5 -> FILE_TYPE_AUDIO
            6 -> FILE_TYPE_AIPPT
            7 -> FILE_TYPE_SLIDES
            else -> UNRECOGNIZED
        }
    }
}
