/*
 * Models one chat reply as a list of zones, each holding indexed sections of different view types,
 * plus errors keyed by zone and section index; all of it maps to JSON through
 * kotlinx.serialization. A zone's status is kept outside the JSON and is only ever moved forward
 * by mergeStatus, which mergeZoneStatus applies zone by zone from another copy of the same reply.
 * Sections are inserted or replaced by their index through setSection, and readers pull text from
 * the CMPL section and images from its extends map.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Every property has a default, so an empty object decodes and a no-argument instance can be
 * built.
 */
@Serializable
data class Segment(
    var zones: MutableList<Zone> = mutableListOf(),
    var errors: MutableList<Error> = mutableListOf()
) {
    object ZoneType {
        /// 普通聊天
        const val NORMAL = "normal"
        const val ASSIST = "assist"
        const val RECOMMEND = "recommend"
        const val PRODUCT_CARD = "product_card"
        const val UNKNOWN = "unknown"
    }

    object SectionType {
        const val CMPL = "cmpl"
        const val SEARCH_PLUS = "search_plus"
        const val TOOL_CALC = "tool_calc"
        const val TITLE = "title"
        const val REF_CARDS = "ref_cards"
        const val UNKNOWN = "unknown"
    }

    @Serializable
    data class Zone(
        var index: Int = 0,
        @SerialName("parent_zone_index") var parentZoneIndex: Int = -1,
        @SerialName("zone_type") var zoneType: String = "",
        @SerialName("zone_cfg")
        var zoneCfg: ZoneCfg = ZoneCfg(),
        var sections: MutableList<Section> = mutableListOf(),
        var stage: String = "normal",
        var enableLongClick: Boolean = true
    ) {
        object StageType {
            const val NORMAL = "normal"
            const val REFLECT = "reflect" // 反思
            const val REFLECT_RESULT = "reflect_result" // 反思结果
            const val REFLECT_DONE = "reflect_done" //反思结束
        }

        /**
         * Not serialized, so every decoded zone starts at Create until a status is merged into it.
         */
        @Transient
        var status: ZoneStatus = ZoneStatus.Create

        fun getSection(sectionIndex: Int): Section {
            // A missing index yields a new Section with index -1 that is not added to the list, so
            // changes to it are lost unless it is passed to setSection.
            return sections.find { it.index == sectionIndex } ?: Section()
        }

        /**
         * Replaces the first section with the same index in place, keeping list order; an unknown
         * index is appended at the end.
         */
        fun setSection(section: Section) {
            for ((i, s) in sections.withIndex()) {
                if (s.index == section.index) {
                    sections[i] = section
                    return
                }
            }
            sections.add(section)
        }

        fun isStreaming(): Boolean {
            return status == ZoneStatus.Streaming
        }


        fun isNormalZone(): Boolean {
            return this.zoneType == ZoneType.NORMAL
        }

        fun isStreamingOrReflecting(): Boolean {
            return (status == ZoneStatus.Streaming || status == ZoneStatus.Reflecting
                    || status == ZoneStatus.ReflectResult || status == ZoneStatus.ReflectDone)
        }

        fun content(): String {
            // Only the first CMPL section counts; with none the result is an empty string.
            val section = sections.find {
                it.view == SectionType.CMPL
            }
            return section?.cmpl ?: ""
        }


        /**
         * Uses the ordering of ZoneStatus, so an equal or lower status is ignored and late updates
         * cannot move a zone backwards.
         */
        fun mergeStatus(newStatus: ZoneStatus) {
            if (newStatus > status) {
                status = newStatus
            }
        }

        fun getImageList(key: String): List<Section.Image>? {
            // Returns the list from the first CMPL section holding the key; null when no section
            // has it or the key maps to null.
            return sections.find {
                it.view == SectionType.CMPL && it.extends.images.containsKey(key)
            }?.extends?.images?.get(key)
        }

        /**
         * Concatenates the image lists of every CMPL section in section order, skipping null
         * lists.
         */
        fun getImageList(): List<Section.Image> {
            val images = mutableListOf<Section.Image>()
            sections.forEach {
                if (it.view == SectionType.CMPL) {
                    if (it.extends.images.isNotEmpty()) {
                        for (imgList in it.extends.images.values) {
                            images.addAll(imgList ?: emptyList())
                        }
                    }
                }
            }
            return images
        }

        @Serializable
        data class Section(
            var index: Int = -1,
            var view: String = "",
            var cmpl: String = "",
            var search_plus: MutableList<SearchPlusItem> = mutableListOf(),
            var tool_calc: ToolCalc = ToolCalc(),
            var title: Title = Title(),
            var ref_cards: List<RefCard> = listOf(),
            var extends: Extends = Extends(),
        ) {

            fun isEmpty(): Boolean {
                // Ignores view and the images in extends, so a section carrying only images counts
                // as empty.
                return cmpl.isEmpty() && search_plus.isEmpty() && tool_calc.results.isEmpty() && ref_cards.isEmpty() && title.content.isEmpty()
            }

            fun isCMPL(): Boolean {
                return view == SectionType.CMPL
            }

            fun isCalculate(): Boolean {
                return view == SectionType.TOOL_CALC
            }


            fun needSearch(): Boolean {
                return search_plus.isNotEmpty()
            }

            fun isSearching(): Boolean {
                // While items exist, exactly one of isSearching and isAnswering holds;
                // isSearchDone is checked on its own and can be true alongside either.
                return needSearch() && search_plus.none { it.msg.type == "answer" }
            }

            fun isAnswering(): Boolean {
                return needSearch() && search_plus.any { it.msg.type == "answer" }
            }

            fun isSearchDone(): Boolean {
                return needSearch() && search_plus.any { it.msg.type == "done" }
            }

            @Serializable
            data class Extends(
                var images: MutableMap<String, MutableList<Image>?> = mutableMapOf()
            )

            @Serializable
            data class Image(
                var index: Int = -1,
                var description: String = "",
                var url: String = "",
                @SerialName("origin_url")
                var originUrl: String = "",
                val state: String = ""
            )

            @Serializable
            data class Title(
                var emoji: String = "",
                var content: String = "",
                var fold: Boolean = false
            )

            @Serializable
            data class ToolCalc(
                var results: String = "",
                var open: Boolean = false
            )
        }

        @Serializable
        data class ZoneCfg(
            var avatar: Avatar = Avatar()
        ) {
            @Serializable
            data class Avatar(
                var key: String = "",
                var url: String = ""
            )
        }
    }

    @Serializable
    data class Error(
        @SerialName("idx_z") var zoneIdx: Int = -1,
        @SerialName("idx_s") var sectionIdx: Int = -1,
        var error: ErrorInfo = ErrorInfo()
    )

    /**
     * Pairs zones by list position, not by their index field; if the counts differ, for example
     * two zones against three, no status is merged.
     */
    fun mergeZoneStatus(other: Segment) {
        if (this.zones.size == other.zones.size) {
            val count = zones.size
            for (i in 0 until count) {
                this.zones[i].mergeStatus(other.zones[i].status)
            }
        }
    }

    fun getZone(zoneIndex: Int): Zone? {
        // First zone whose index field matches; null if none.
        return this.zones.find { it.index == zoneIndex }
    }

    fun getError(zoneIdx: Int): Error? {
        // Matches on zone index only, ignoring sectionIdx, and returns the first such error.
        return this.errors.find { it.zoneIdx == zoneIdx }
    }

    fun isLastNormalZone(zone: Zone): Boolean {
        // Data class equality compares constructor properties only, so any zone equal in content
        // to the last normal one matches, whatever its status.
        return this.zones.lastOrNull { it.isNormalZone() } == zone
    }

    /**
     * Compares against the count of normal zones, not against any zone's index field: with three
     * normal zones only 2 returns true, whatever the other zones are.
     */
    fun isLastNormalZone(zoneIndex: Int): Boolean {
        val nCount = zones.count { it.isNormalZone() }
        return (nCount - 1) == zoneIndex
    }

    fun isSingleNormalZone(): Boolean {
        // True only when exactly one zone is of type normal; zones of other types are not counted.
        val count = zones.count { it.isNormalZone() }
        return count == 1
    }


    fun hasError(): Boolean {
        return this.errors.isNotEmpty()
    }
}
