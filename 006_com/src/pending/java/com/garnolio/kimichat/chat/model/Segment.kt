/*
 * Serializable model of one chat reply: a list of zones, each holding indexed sections, plus
 * errors that point back into them by zone and section index. Each section's `view` string says
 * which of its many payload fields is meant, while every payload has a default so any mix of JSON
 * keys decodes. Segment and Zone lookups match the stored `index` fields rather than list
 * positions, except the streaming check, which uses list order. Zone derives text and an ordered
 * image list from cmpl sections. Section reads search_plus message types to report search
 * progress, and Image combines its type and state strings to decide filtering and display.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both lists default to empty mutable lists, so a payload missing either key still decodes to
 * something that lookups can scan and callers can append to.
 */
@Serializable
data class Segment(
    var zones: MutableList<Zone> = arrayListOf(),
    var errors: MutableList<Error> = arrayListOf(),
) {
    /**
     * A default of -1 for either index means no position was given; only zoneIdx is used by
     * getError.
     */
    @Serializable
    data class Error(
        @SerialName("idx_z")
        var zoneIdx: Int = -1,
        @SerialName("idx_s")
        var sectionIdx: Int = -1,
        var error: ErrorInfo = ErrorInfo()
    )

    /**
     * Only "normal" is named here; a zone with any other zone_type string fails isNormalZone and
     * is left out of the normal-zone counts.
     */
    object ZoneType {
        const val NORMAL = "normal"
    }

    /**
     * These strings are compared with Section.view; Zone.content and getImageList use the literal
     * "cmpl", which equals CMPL.
     */
    object SectionType {
        const val CMPL = "cmpl"
        const val SEARCH_PLUS = "search_plus"
        const val TOOL_CALC = "tool_calc"
        const val TITLE = "title"
        const val REF_CARDS = "ref_cards"
        const val RESEARCH = "research"
        const val RESEARCH_REANSWER = "research_reanswer"
        const val VIDEO_CARDS = "video_cards"
        const val UNKNOWN = "unknown"
    }

    /**
     * Returns the first zone whose `index` field matches, or null, so duplicate indexes resolve to
     * the earliest zone in the list.
     */
    fun getZone(index: Int) = zones.firstOrNull { it.index == index }

    /**
     * Matches on zoneIdx alone; sectionIdx plays no part, so several errors in one zone return
     * only the first.
     */
    fun getError(idx: Int) = errors.firstOrNull { it.zoneIdx == idx }

    /**
     * Counts normal zones wherever they sit, so with three normal zones an index of 2 gives true
     * and any other index gives false.
     */
    fun isLastNormalZone(index: Int) = zones.count { it.isNormalZone() } == index + 1

    /**
     * An empty zone list gives a count of 0, so this returns false.
     */
    fun isSingleNormalZone() = zones.count { it.isNormalZone() } == 1

    /**
     * 是否包含 Search+；
     */
    fun hasSearchList(): Boolean {
        // Checks every section in every zone, whatever its view, so one section with a non-empty
        // search_plus is enough.
        return zones.any { zone ->
            zone.sections.any { it.search_plus.isNotEmpty() }
        }
    }

    /**
     * 判断分段是否在流式过程中；
     */
    fun isSectionStreaming(zone: Zone, sectionIndex: Int): Boolean {
        // True only if the zone's index matches the index of the last zone in the list and
        // sectionIndex equals that zone's last list position; with three sections, only 2 passes.
        // An empty zone list gives null, so the result is false.
        return zones.lastOrNull()?.index == zone.index && sectionIndex == zone.sections.size - 1
    }

    /**
     * 内容块；
     */
    @Serializable
    data class Zone(
        var index: Int = 0,
        @SerialName("zone_type")
        var zoneType: String = "",
        var sections: MutableList<Section> = arrayListOf(),
        var enableLongClick: Boolean = true
    ) {
        /**
         * 获取 section；
         */
        fun getSection(sectionIndex: Int): Section {
            // A missing index yields a new Section with index -1 that is not added to the list, so
            // changes to it are lost unless passed to setSection.
            return sections.firstOrNull { it.index == sectionIndex } ?: Section()
        }

        /**
         * Upsert keyed on Section.index: a match is replaced in place at its first position,
         * otherwise the section is appended at the end with no re-sorting.
         */
        fun setSection(section: Section) {
            val index = sections.indexOfFirst { it.index == section.index }
            if (index >= 0) {
                sections[index] = section
            } else {
                sections.add(section)
            }
        }

        fun isNormalZone(): Boolean {
            return zoneType == ZoneType.NORMAL
        }

        fun content(): String {
            return sections.firstOrNull { it.view == "cmpl" }?.cmpl ?: ""
        }

        fun getImageList(imageId: String): MutableList<Section.Image>? {
            // Returns null both when no cmpl section has the key and when the stored value for
            // that key is null.
            return sections.firstOrNull { it.view == "cmpl" && it.extends.images.containsKey(imageId) }?.extends?.images?.get(imageId)
        }

        /**
         * Sections are visited in list order. Inside each one, image keys are ordered by where
         * they first appear in the cmpl text: for cmpl "x B y A", B's images come before A's. A
         * key missing from the text gets -1 and sorts first, and a null list adds nothing.
         */
        fun getImageList(): MutableList<Section.Image> {
            val images = mutableListOf<Section.Image>()
            sections.forEach { section ->
                if (section.view == "cmpl" && section.extends.images.isNotEmpty()) {
                    // 按图片在正文中出现的位置排序；
                    images.addAll(
                        section.extends.images.entries
                            .sortedBy { section.cmpl.indexOf(it.key) }
                            .flatMap { it.value ?: emptyList() }
                    )
                }
            }
            return images
        }

        /**
         * Field names follow the JSON keys directly except videoCard, which is mapped to
         * video_cards.
         */
        @Serializable
        data class Section(
            var index: Int = -1,
            var view: String = "",
            var cmpl: String = "",
            var search_plus: MutableList<SearchPlusItem> = arrayListOf(),
            var tool_calc: ToolCalc = ToolCalc(),
            var title: Title = Title(),
            var ref_cards: List<RefCard> = emptyList(),
            @SerialName("video_cards")
            var videoCard: VideoCard = VideoCard(),
            var extends: Extends = Extends(),
            var research: Research = Research(),
            var research_reanswer: ResearchReAnswer = ResearchReAnswer()
        ) {
            fun isEmpty(): Boolean {
                // videoCard and extends are not checked, so a section holding only video cards or
                // images counts as empty.
                return cmpl.isEmpty() && search_plus.isEmpty() && tool_calc.results.isEmpty() && ref_cards.isEmpty() && title.content.isEmpty() && research.isEmpty() && research_reanswer.isEmpty()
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
                // isSearching and isAnswering split a non-empty search_plus on whether any message
                // has type "answer", so exactly one of them is true once entries exist.
                return needSearch() && search_plus.none { it.msg.type == "answer" }
            }

            fun isAnswering(): Boolean {
                return needSearch() && search_plus.any { it.msg.type == "answer" }
            }

            /**
             * Independent of the two checks above: a "done" entry with no "answer" makes this and
             * isSearching both true.
             */
            fun isSearchDone(): Boolean {
                return needSearch() && search_plus.any { it.msg.type == "done" }
            }

            @Serializable
            data class Extends(
                var images: MutableMap<String, MutableList<Image>?> = mutableMapOf()
            )

            /**
             * fileId, state, w, h and type are vals, so changing them means copying the image.
             */
            @Serializable
            data class Image(
                @SerialName("file_id")
                val fileId: String = "",
                var index: Int = -1,
                var description: String = "",
                var url: String = "",
                @SerialName("origin_url")
                var originUrl: String = "",
                /**
                 * 状态【miss append、failed、cancel、generating】
                 */
                val state: String = "",
                /**
                 * 失败原因；
                 */
                var reason: String = "",
                val w: Int = 0,
                val h: Int = 0,
                val type: String = ""
            ) {
                /**
                 * 是否需要过滤；
                 */
                fun shouldFilter(): Boolean {
                    // Generated images are hidden when the state is "miss append" or when they
                    // failed with an empty reason; a failure with a reason such as "moderated" is
                    // kept. Other images are hidden on any failure. A cancelled image is never
                    // hidden here.
                    return if (type == Type.GEN_IMAGE) {
                        state == State.MISS_APPEND || (isError() && reason.isEmpty())
                    } else {
                        isError()
                    }
                }

                fun isCancel(): Boolean {
                    return state == State.CANCEL
                }

                fun isError(): Boolean {
                    return state == State.FAILED
                }

                fun isGenImage(): Boolean {
                    return type == Type.GEN_IMAGE
                }

                /**
                 * Requires the "gen" type, so another image with state "generating" returns false.
                 */
                fun isGenerating(): Boolean {
                    return isGenImage() && state == State.GENERATING
                }

                fun isModerated(): Boolean {
                    return isError() && reason == "moderated"
                }

                fun getDesc(): String {
                    // Only generated images fall back to "图片"; other images may return an empty
                    // description.
                    return if (type == Type.GEN_IMAGE) {
                        description.ifEmpty { "图片" }
                    } else {
                        description
                    }
                }


                object Type {
                    const val GEN_IMAGE = "gen"
                }

                /**
                 * Matching is exact string equality, so "miss append" must include its space.
                 */
                object State {
                    /**
                     * Image
                     */
                    const val FAILED = "failed"
                    const val CANCEL = "cancel"
                    /**
                     * GenImage
                     */
                    const val MISS_APPEND = "miss append"
                    const val GENERATING = "generating"
                }
            }

            /**
             * 计算；
             */
            @Serializable
            data class ToolCalc(
                var results: String = "",
                var open: Boolean = false
            )

            /**
             * 标题；
             */
            @Serializable
            data class Title(
                var emoji: String = "",
                var content: String = "",
                var fold: Boolean = false
            )

            /**
             * 视频卡片；
             */
            @Serializable
            data class VideoCard(
                var list: MutableList<VideoCardItem> = arrayListOf(),
            ) {

                /**
                 * 视频卡片项；
                 */
                @Serializable
                data class VideoCardItem(
                    var source: String = "",
                    var icon: String = "",
                    var title: String = "",
                    var author: Author = Author(),
                    var iframe_url: String = "",
                    var cover: String = "",
                    var cover_thumbnail: String = ""
                ) {
                    /**
                     * Both fields default to empty strings, so a card with no author object still
                     * decodes.
                     */
                    @Serializable
                    data class Author(
                        var name: String = "",
                        var avatar: String = ""
                    )
                }
            }
        }

    }

}
