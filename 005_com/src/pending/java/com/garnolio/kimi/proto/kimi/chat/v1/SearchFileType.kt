/*
 * Enumerates search file types, each with a fixed integer number, and serializes them by handing
 * the generated serializer, all entries and forNumber to EnumKSerializer.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@KeepGeneratedSerializer
@Serializable(with = SearchFileType.Serializer::class)
enum class SearchFileType(
    val number: Int,
) {
    SEARCH_FILE_TYPE_UNSPECIFIED(0),
    SEARCH_FILE_TYPE_PDF(1),
    UNRECOGNIZED(-1);

    class Serializer : EnumKSerializer<SearchFileType>(generatedSerializer(), SearchFileType.entries, ::forNumber)

    companion object {
        /**
         * Matches 0 and 1 exactly; any other value, such as 5 or -1, yields UNRECOGNIZED instead
         * of throwing.
         */
        fun forNumber(value: Int): SearchFileType = 
            when (value) {
                0 -> SEARCH_FILE_TYPE_UNSPECIFIED
                1 -> SEARCH_FILE_TYPE_PDF
                else -> UNRECOGNIZED
            }
    }
}
