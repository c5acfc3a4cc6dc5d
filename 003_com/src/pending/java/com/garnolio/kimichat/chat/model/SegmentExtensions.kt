/*
 * Keeps a Segment's zones and their sections in order and applies incremental edits to them. Most
 * structural edits go through one cycle: encode a section to JSON, parse it into a mutable
 * KimiJsonObject on the Default dispatcher, walk a key path and change it, then decode the tree
 * back and replace the section through updateSection. Zone and section lists are rebuilt as
 * copies, sorted by index, and reassigned rather than changed in place. A section whose index is
 * -1, as returned by getSection, means the section is missing. Bad paths or types make each edit
 * quietly do nothing.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJsonArray
import com.garnolio.kimichat.common.json.KimiJsonElement
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.json.toKimiJsonElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//region 对外

private const val TAG = "SegmentExtensions"

/**
 * Returns the existing zone with this index if there is one, so repeated calls never add
 * duplicates. A negative index yields a fresh Zone that is not added to the segment.
 */
internal fun Segment.createZone(index: Int, type: String): Segment.Zone {
    if (index < 0) {
        return Segment.Zone()
    }
    zones.firstOrNull { it.index == index }?.let { return it }
    val zone = Segment.Zone(index, type)
    val result = zones.toMutableList()
    result.add(zone)
    // Sorting keeps zones in index order whatever order the indices arrive in. For example, adding
    // 1 to [0, 2] gives [0, 1, 2].
    if (result.size > 1) {
        result
            .sortWith { zone1: Segment.Zone, zone2: Segment.Zone -> compareValues(zone1.index, zone2.index) }
    }
    zones = result
    return zone
}

internal fun Segment.createNormalZone(index: Int, content: String) {
    // The zone gets type "normal" and its section 0 gets type "cmpl", holding content as its
    // completion text.
    createZone(index, "normal")
    getZone(index)?.setSection(createSection(0, "cmpl", content))
}

/**
 * create section if need.
 */
private fun Segment.ensureSection(index: Int, sectionIndex: Int, type: String = "normal"): Segment.Zone.Section {
    // The zone is created if it is absent. A section that getSection reports as index -1 is
    // replaced by an empty one with the requested index.
    val zone = getZone(index) ?: createZone(index, type)
    var section = zone.getSection(sectionIndex)
    if (section.index == -1) {
        section = Segment.Zone.Section(sectionIndex)
        zone.setSection(section)
    }
    return section
}

internal fun Segment.setZone(index: Int, content: String) {
    if (index == -1) {
        return
    }
    // Unlike createZone, this neither checks for an existing zone with the same index nor re-sorts
    // the list. Content that does not decode leaves the segment unchanged.
    val zone = KimiJson.decode<Segment.Zone>(content) ?: return
    zone.index = index
    this.zones += zone
}

internal suspend fun Segment.setSection(index: Int, sectionIndex: Int, type: String, paths: List<String> = emptyList(), content: String) {
    if (sectionIndex == -1) {
        println("替换 zone")
        return
    }
    // A missing zone makes the whole call do nothing. The zone must already exist through
    // createZone or setZone.
    val zone = getZone(index) ?: return

    zone.updateSectionByPath(sectionIndex, type, paths, content)

    // Sections are re-sorted after every write because setSection may have added a new index.
    val result = zone.sections.toMutableList()
    if (result.size > 1) {
        result.sortWith { section1: Segment.Zone.Section, section2: Segment.Zone.Section -> compareValues(section1.index, section2.index) }
    }
    zone.sections = result
}

private suspend fun Segment.Zone.updateSectionByPath(sectionIndex: Int, type: String, paths: List<String>, content: String) {
    // A missing section is built with the requested index and type only for use as the JSON
    // source. It joins the zone only when setSectionByPath decodes and stores the edited result.
    val section = getSection(sectionIndex).let {
        if (it.index == -1) {
            Segment.Zone.Section(sectionIndex, type = type)
        } else {
            it
        }
    }

    // With no path, content replaces the whole section. Otherwise type is put in front of the
    // path, so the walk begins at the section entry keyed by that type.
    return if (paths.isEmpty()) {
        val newSection = createSection(sectionIndex, type, content)
        setSection(newSection)
    } else {
        setSectionByPath(section, content, listOf(type, ) + paths)
    }
}

/**
 * Parses [content] and writes it into the section's JSON at [paths], starting from [index],
 * then decodes the result back into this zone.
 */
internal suspend fun Segment.Zone.setSectionByPath(section: Segment.Zone.Section, content: String, paths: List<String>, index: Int = 0) {
    // At least two keys from index onward are needed: one for the top-level entry and one for the
    // key being written.
    if (index < 0 || paths.size <= index + 1) return

    val sectionJson = withContext(Dispatchers.Default) {
        KimiJson.parseToJsonElement(KimiJson.encode(section)).toKimiJsonElement() as? KimiJsonObject ?: KimiJsonObject()
    }
    val segment = sectionJson.optJsonElement(paths[index])

    // If the top-level entry is an array, the parsed content is appended and the rest of the path
    // is ignored.
    if (segment !is KimiJsonObject && segment !is KimiJsonArray) {
        return
    }

    when (segment) {
        is KimiJsonArray -> {

            val element = withContext(Dispatchers.Default) {
                KimiJson.parseToKimiJsonElement(content)
            }
            segment.add(element)
        }

        else -> {

            // Keys between the first and the last are walked. A numeric key indexes an array and
            // any other key looks up an object field. The last key names the field to set. For
            // example, ["research", "steps", "0", "title"] reaches research.steps[0] and sets its
            // "title".
            val last = paths.size - 1
            var target: KimiJsonElement? = segment
            for (i in index + 1 until last) {

                val key = paths[i]
                val intKey = runCatching { key.toInt() }.getOrDefault(-1)
                if (intKey >= 0) {
                    // An index past the array's end, or a step into the wrong kind of node,
                    // abandons the edit. Nothing has been written back at that point.
                    target = if (target is KimiJsonArray && intKey < target.size) {
                        target[intKey]
                    } else {
                        return
                    }
                } else {
                    target = if (target is KimiJsonObject) {
                        target.optJsonElement(key)
                    } else {
                        return
                    }
                }

                if (target !is KimiJsonObject && target !is KimiJsonArray) {
                    return
                }
            }

            when (target) {
                is KimiJsonObject -> {

                    val element = withContext(Dispatchers.Default) {
                        KimiJson.parseToKimiJsonElement(content)
                    }
                    // The field is overwritten or added with the parsed content as a whole, not
                    // merged.
                    target[paths[paths.size - 1]] = element

                }

                else -> {

                    return
                }
            }
        }
    }
    // The edited tree only affects the zone once it is decoded back into a Section and stored
    // here.
    updateSection(this, sectionJson)
}

private suspend fun updateSection(zone: Segment.Zone, section: KimiJsonObject) {
    val newSection = withContext(Dispatchers.Default) {
        // If decoding fails, the zone keeps its previous section.
        KimiJson.decode<Segment.Zone.Section>(section.toString())
    } ?: return
    zone.setSection(newSection)
}

/**
 * The type decides which field content is decoded into. Undecodable content falls back to an empty
 * default value. An unknown type gives a section with only index and type set.
 */
private fun createSection(index: Int, type: String, content: String): Segment.Zone.Section {
    return Segment.Zone.Section(index, type = type).also { section ->
        when (type) {
            "cmpl" -> section.cmpl = content
            "title" -> section.title = KimiJson.decode<Segment.Zone.Section.Title>(content) ?: Segment.Zone.Section.Title()
            "eleme_order_card" -> section.elemeOrderCard = KimiJson.decode<Segment.Zone.Section.ElemeOrderCard>(content) ?: Segment.Zone.Section.ElemeOrderCard()
            "eleme_menu_card" -> section.elemeMenuCard = KimiJson.decode<Segment.Zone.Section.ElemeMenuCard>(content) ?: Segment.Zone.Section.ElemeMenuCard()
            "video_cards" -> section.videoCard = KimiJson.decode<Segment.Zone.Section.VideoCard>(content) ?: Segment.Zone.Section.VideoCard()
            "research" -> section.research = KimiJson.decode<Research>(content) ?: Research()
            "research_reanswer" -> section.research_reanswer = KimiJson.decode<ResearchReAnswer>(content) ?: ResearchReAnswer()
            "ref_cards" -> section.ref_cards = KimiJson.decode<List<RefCard>>(content) ?: emptyList()
            "search_plus" -> KimiJson.decode<SearchPlusItem>(content)?.let { result ->
                section.search_plus += result
            }
            else -> {}
        }
    }
}

/**
 * Walks every element of path from the entry named key, then copies each entry of fields into the
 * object reached, overwriting keys with the same name. For example, key "research", path ["steps",
 * "2"] and fields {"status": "done"} set research.steps[2].status.
 */
internal suspend fun Segment.mergeSection(index: Int, sectionIndex: Int, key: String, path: KimiJsonArray, fields: KimiJsonObject) {

    try {
        val zone = getZone(index) ?: return
        val section = zone.getSection(sectionIndex)
        if (section.index == -1) {
            return
        }

        val sectionJson = withContext(Dispatchers.Default) {
            KimiJson.parseToJsonElement(KimiJson.encode(section)).toKimiJsonElement() as? KimiJsonObject ?: KimiJsonObject()
        }
        var segment: KimiJsonElement? = sectionJson.optJsonElement(key)
        if (segment !is KimiJsonObject && segment !is KimiJsonArray) {
            return
        }

        path.forEach { element: KimiJsonElement ->

            val key = element.contentIfPrimitive
            val intKey = runCatching { key.toInt() }.getOrDefault(-1)
            if (intKey >= 0) {
                segment = if (segment is KimiJsonArray && intKey < (segment as KimiJsonArray).size) {
                    (segment as KimiJsonArray)[intKey]
                } else {
                    return
                }

            } else {

                segment = if (segment is KimiJsonObject) {
                    (segment as KimiJsonObject).optJsonElement(key)
                } else {
                    return
                }
            }

            if (segment !is KimiJsonObject && segment !is KimiJsonArray) {
                return
            }
        }

        // Fields can only be merged into an object. An array or any other target leaves the
        // section untouched.
        when (val target = segment) {

            is KimiJsonObject -> {
                fields.forEach { (key: String, element: KimiJsonElement) ->
                    target[key] = element
                }

            }

            else -> {
                return
            }
        }

        updateSection(zone, sectionJson)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Appends value to an array inside the section, found by key and then path.
 */
internal suspend fun Segment.append(
    index: Int,
    sectionIndex: Int,
    key: String,
    path: KimiJsonArray,
    value: KimiJsonElement
) {
    try {
        val zone = getZone(index) ?: return
        val section = zone.getSection(sectionIndex)
        if (section.index == -1) {
            return
        }
        var parent: KimiJsonObject?
        var target: KimiJsonElement?

        val sectionJson = withContext(Dispatchers.Default) {
            KimiJson.parseToJsonElement(KimiJson.encode(section)).toKimiJsonElement() as? KimiJsonObject ?: KimiJsonObject()
        }

        var segment: KimiJsonElement? = sectionJson.optJsonElement(key)
        if (segment !is KimiJsonObject && segment !is KimiJsonArray) {
            return
        }
        // If the top-level entry is already an array, value is appended there and path is not
        // used.
        if (segment is KimiJsonArray) {
            (segment as KimiJsonArray).add(value)
        } else {

            // The last path element is skipped here, so the walk stops at the parent object. This
            // lambda's index shadows the zone index parameter.
            path.forEachIndexed { index: Int, element: KimiJsonElement ->
                if (index == path.size - 1) {
                    return@forEachIndexed
                }
                val key = element.contentIfPrimitive
                val intKey = runCatching { key.toInt() }.getOrDefault(-1)
                if (intKey >= 0) {

                    segment = if (segment is KimiJsonArray && (segment as KimiJsonArray).size > intKey) {
                        (segment as KimiJsonArray)[intKey]
                    } else {
                        return
                    }
                } else {

                    segment = if (segment is KimiJsonObject) {
                        (segment as KimiJsonObject).optJsonElement(key)
                    } else {
                        return
                    }
                }

                if (segment !is KimiJsonObject && segment !is KimiJsonArray) {
                    return
                }
            }
            // The parent must be an object, and its last-key field must already exist as an array.
            // Otherwise nothing is appended. For example, path ["steps", "0", "items"] appends to
            // steps[0].items.
            parent = segment as? KimiJsonObject ?: return
            val key = path.last().contentIfPrimitive
            target = parent.optJsonElement(key) ?: return
            target = target as? KimiJsonArray ?: return

            target.add(value)
        }
        updateSection(zone, sectionJson)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

internal fun Segment.remove(index: Int, sectionIndex: Int = -1) {
    val zone = zones.firstOrNull { it.index == index } ?: return
    // An index of -1 removes the whole zone. Any other value removes the section that getSection
    // returns for that index.
    if (sectionIndex == -1) {
        zones -= zone
    } else {
        zone.sections -= zone.getSection(sectionIndex)
    }
}

internal fun Segment.error(index: Int = -1, sectionIndex: Int = -1, info: ErrorInfo) {
    // The -1 defaults record an error that belongs to the whole segment rather than to one zone or
    // section.
    errors += Segment.Error(index, sectionIndex, info)
}

internal suspend fun Segment.appendText(index: Int, sectionIndex: Int, text: String) {
    val zone = getZone(index) ?: return
    val section = zone.getSection(sectionIndex)
    // The first chunk for a new section creates a "cmpl" section through setSection, which also
    // re-sorts. Later chunks are concatenated onto cmpl directly.
    if (section.index == -1) {
        setSection(index, sectionIndex, "cmpl", content = text)
        return
    }
    section.cmpl += text
}

internal fun Segment.addSearchPlus(index: Int, sectionIndex: Int, info: KimiJsonObject) {
    // The item is decoded before the indices are checked. Invalid content or a -1 index makes this
    // a no-op.
    val result = KimiJson.decode<SearchPlusItem>(info.toString()) ?: return
    if (index == -1 || sectionIndex == -1) {
        return
    }
    // The zone and section are created with type "normal" if absent. Each call appends one item
    // and sets the section's view to "search_plus".
    val section = ensureSection(index, sectionIndex)
    section.search_plus += result
    section.view = "search_plus"
}


//endregion
