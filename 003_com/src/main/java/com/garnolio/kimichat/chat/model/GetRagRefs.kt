/*
 * Declares the kotlinx.serialization request and response bodies for a reference lookup. Req sends
 * a list of queries, each keyed by chat id, segment id and z_idx. Resp returns one item per
 * segment, holding image strings and references, and each reference nests a RefDoc with its origin
 * span, segments and citation. Most properties have defaults, so keys missing from the JSON decode
 * to empty values instead of failing.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class GetRagRefs {

    @Serializable
    data class Req(
        val queries: List<Query>
    ) {
        /**
         * chatId and segmentId default to empty strings, but zIdx has no default and must be given
         * when building a Query.
         */
        @Serializable
        data class Query(
            @SerialName("chat_id")
            val chatId: String = "",

            @SerialName("sid")
            val segmentId: String = "",

            @SerialName("z_idx")
            val zIdx: Int,
        )
    }

    /**
     * items is nullable, so a JSON null decodes as null and callers must handle both null and an
     * empty list.
     */
    @Serializable
    data class Resp(
        val items: List<RespItem>? = mutableListOf(),
    ) {
        @Serializable
        data class RespItem(
            @SerialName("segment_id")
            val segmentId: String = "",

            val images: List<String>? = mutableListOf(),

            val refs: List<Item>? = mutableListOf(),
        )

        /**
         * index has no default, so an Item without it fails to decode with a missing-field error,
         * while sIdx and zIdx fall back to 0.
         */
        @Serializable
        data class Item(
            val index: Int,
            @SerialName("ref_doc")
            val refDoc: RefDoc = RefDoc(),
            @SerialName("ref_id")
            val refId: String = "",
            @SerialName("s_idx")
            val sIdx: Int = 0,
            @SerialName("z_idx")
            val zIdx: Int = 0,
        ) {
            /**
             * id is the only var here, so it can be reassigned after decoding; index defaults to
             * -1.
             */
            @Serializable
            data class RefDoc(
                val abstract: String = "",

                val cover: String = "",

                @SerialName("highlight_link")
                val highlightLink:String = "",

                var id: String = "",

                val index: Int = -1,

                val origin: Origin = Origin(),

                @SerialName("rag_segments")
                val ragSegments: List<RagSegment> = mutableListOf(),

                @SerialName("source_icon")
                val sourceIcon: String = "",

                @SerialName("source_label")
                val sourceLabel: String = "",

                @SerialName("published_time_str")
                val publishedTimeStr:String = "",

                @SerialName("rag_segment_ids")
                val ragSegmentIds:List<Int>? = mutableListOf(),

                @SerialName("search_citation")
                val searchCitation: SearchCitation = SearchCitation(),

                val title: String = "",
                val url: String = "",
            ) {
                /**
                 * Abstract, id and the other fields are ignored here, so a default RefDoc()
                 * returns true.
                 */
                fun isEmpty(): Boolean {
                    return ragSegments.isEmpty() &&
                            title.length == 0 &&
                            url.length == 0
                }

                @Serializable
                data class Origin(
                    @SerialName("end_index")
                    val endIndex: Int = 0,
                    @SerialName("start_index")
                    val startIndex: Int = 0,
                    val text: String = "",
                )

                /**
                 * When the page keys are absent the range defaults to pages 1 to 1, and index
                 * defaults to -1 as in RefDoc.
                 */
                @Serializable
                data class RagSegment(
                    val id: String = "",
                    val images: List<Image> = mutableListOf(),
                    val index: Int = -1,
                    val text: String = "",
                    @SerialName("pdf_page_start")
                    val pdfPageStart: Int = 1,
                    @SerialName("pdf_page_end")
                    val pdfPageEnd: Int = 1,
                ) {
                    @Serializable
                    data class Image(
                        val id: String = "",
                        val url: String = "",
                    )
                }
            }
        }
    }
}
