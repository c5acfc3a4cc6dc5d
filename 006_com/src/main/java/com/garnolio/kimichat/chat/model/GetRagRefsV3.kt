/*
 * Defines the request and response shapes, serialized with kotlinx.serialization, for fetching
 * references by chat, segment and z index. Req carries a list of queries. Resp returns per-segment
 * items with images and refs, and each ref holds a document with its origin span and RAG segments.
 * SerialName annotations map the Kotlin property names to the JSON keys.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class GetRagRefsV3 {
    @Serializable
    data class Req(
        val queries: List<Query>
    ) {
        /**
         * zIdx has no default, so decoding fails if a query lacks z_idx, while chatId and
         * segmentId fall back to empty strings.
         */
        @Serializable
        data class Query(
            @SerialName("chat_id")
            val chatId: String = "",
            @SerialName("sid")
            val segmentId: String = "",
            @SerialName("z_idx") val zIdx: Int
        )
    }

    /**
     * items is nullable with an empty-list default: an absent key gives an empty list, but an
     * explicit JSON null stays null, so readers must handle both.
     */
    @Serializable
    data class Resp(
        val items: List<RespItem>? = ArrayList()
    ) {
        @Serializable
        data class RespItem(
            @SerialName("segment_id") val segmentId: String = "",
            val images: List<String>? = ArrayList(),
            val refs: List<Item>? = ArrayList()
        )

        /**
         * index is the only field here without a default, so a ref missing it fails to decode.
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
             * isEmpty is true only when ragSegments, title and url are all empty, so a doc with
             * only an abstract and a cover still counts as empty.
             */
            @Serializable
            data class RefDoc(
                val abstract: String = "",
                val cover: String = "",
                var id: String = "",
                val index: Int = -1,
                val origin: Origin = Origin(),
                @SerialName("rag_segments")
                val ragSegments: List<RagSegment> = ArrayList(),
                @SerialName("source_icon")
                val sourceIcon: String = "",
                @SerialName("source_label")
                val sourceLabel: String = "",
                @SerialName("published_time_str")
                val publishedTimeStr: String = "",
                @SerialName("rag_segment_ids")
                val ragSegmentIds: List<Int>? = ArrayList(),
                val title: String = "",
                val url: String = ""
            ) {

                //是否缺少有效信息
                fun isEmpty() = ragSegments.isEmpty() && title.isEmpty() && url.isEmpty()

                /**
                 * When origin is absent, both indices are 0 and text is empty.
                 */
                @Serializable
                data class Origin(
                    @SerialName("end_index")
                    val endIndex: Int = 0,
                    @SerialName("start_index")
                    val startIndex: Int = 0,
                    val text: String = ""
                )

                /**
                 * index defaults to -1 when the key is missing.
                 */
                @Serializable
                data class RagSegment(
                    val id: String = "",
                    val images: List<Image> = ArrayList(),
                    val index: Int = -1,
                    val text: String = ""
                ) {
                    @Serializable
                    data class Image(
                        val id: String = "",
                        val url: String = ""
                    )
                }
            }
        }
    }
}
