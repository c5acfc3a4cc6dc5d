/*
 * Extension functions that build and change a Segment's zones and sections from incoming updates.
 * createZone keeps zones sorted by index. getSection results carry index -1 when a section is
 * absent, and most functions treat that as "missing". Path-based edits (updateSectionByPath,
 * mergeSection, append) encode the section to a KimiJsonObject and walk that tree along a path of
 * object keys and array indices. They change the tree in place, then decode it back and replace
 * the section through updateSection. The suspend functions run encoding, parsing and decoding on
 * Dispatchers.Default.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJson.decode
import com.garnolio.kimichat.common.json.KimiJson.encode
import com.garnolio.kimichat.common.json.KimiJson.parseToJsonElement
import com.garnolio.kimichat.common.json.KimiJsonArray
import com.garnolio.kimichat.common.json.KimiJsonElement
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.json.toKimiJsonElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "SegmentExtensions"

/**
 * Returns the existing zone for index if there is one, so repeated calls never duplicate a zone. A
 * negative index yields a detached default Zone that is not added to zones.
 */
fun Segment.createZone(index: Int, zoneType: String): Segment.Zone {
    if (index < 0) {
        return Segment.Zone()
    }
    val exist = zones.firstOrNull { it.index == index }
    if (exist != null) {
        return exist
    }
    val zone = Segment.Zone(index, zoneType)
    zones.add(zone)
    // The sort keeps zones ordered by index even when indices arrive out of order. For example,
    // adding 2 and then 0 gives [0, 2].
    if (zones.size > 1) {
        zones.sortWith { left, right ->
            left.index.compareTo(right.index)
        }
    }
    return zone
}

/**
 * The scene string becomes the cmpl text of section 0, because createSection stores fieldValue
 * directly for the "cmpl" type.
 */
fun Segment.createNormalZone(index: Int, scene: String) {
    createZone(index, "normal")
    val zone = getZone(index)
    val section = createSection(0, "cmpl", scene)
    zone?.setSection(section)
}

/**
 * Creates the zone (default type "normal") and an empty section as needed. The returned section is
 * always attached to the zone.
 */
private fun Segment.ensureSection(
    zoneIndex: Int,
    sectionIndex: Int,
    zoneType: String = "normal"
): Segment.Zone.Section {
    val zone =
        getZone(zoneIndex) ?: createZone(zoneIndex, zoneType)
    var section = zone.getSection(sectionIndex)
    if (section.index == -1) {
        section = Segment.Zone.Section(sectionIndex)
        zone.setSection(section)
    }
    return section
}

/**
 * Decodes the whole zone from JSON and overrides its index with the given one. An undecodable
 * string is ignored. The zone is appended as is, with no lookup of an existing index and no
 * re-sort.
 */
fun Segment.setZone(index: Int, str: String) {
    if (index == -1) {
        return
    }
    val zone = str.decode<Segment.Zone>() ?: return
    zone.index = index
    zones.add(zone)
}

/**
 * Requires the zone to already exist, but the section may be new. After the update, sections are
 * re-sorted by index so getSection order follows the index.
 */
suspend fun Segment.setSection(
    zoneIndex: Int,
    sectionIndex: Int,
    zoneType: String,
    path: KimiJsonArray = KimiJsonArray(),
    fieldValue: String
) {
    if (sectionIndex == -1) {
        println("替换 zone")
        return
    }
    val zone = getZone(zoneIndex) ?: return
    updateSectionByPath(zone, sectionIndex, zoneType,path, fieldValue)

    val ss = (zone.sections)
    if (ss.size > 1) {
        ss.sortWith { left, right -> left.index.compareTo(right.index) }
    }
}

/**
 * Without a path, the section is rebuilt from fieldValue by createSection. With a path, fieldValue
 * is parsed as JSON and written into the encoded section. The change only reaches the model when
 * updateSection decodes it back, so every early return leaves the section untouched.
 */
private suspend fun updateSectionByPath(
    zone: Segment.Zone,
    sectionIndex: Int,
    zoneType: String,
    path: KimiJsonArray = KimiJsonArray(),
    fieldValue: String
) {
    // A missing section is replaced by an unattached one of the same index, so a path edit can
    // build a new section. It only joins the zone if updateSection decodes it successfully.
    var section = zone.getSection(sectionIndex)
    if (section.index == -1) {
        section = Segment.Zone.Section(sectionIndex, zoneType)
    }
    if (path.size == 0) {
        section = createSection(sectionIndex, zoneType, fieldValue)
        zone.setSection(section)
        return
    }

    val sectionJsonElement = withContext(Dispatchers.Default) {
        toKimiJsonElement(section.encode().parseToJsonElement()) as? KimiJsonObject ?: KimiJsonObject()
    }
    // The section's JSON field named by zoneType is the root of the path walk. A scalar there,
    // such as a string, cannot be walked, so nothing changes.
    var current:KimiJsonElement? = sectionJsonElement.optJsonElement(zoneType)
    if (current !is KimiJsonObject && current !is KimiJsonArray) {
        return
    }

    // When the root is an array, the path is ignored and the parsed value is appended to that
    // array.
    if (current is KimiJsonArray) {
        val element = withContext(Dispatchers.Default) {
            KimiJson.parseToKimiJsonElement(fieldValue)
        }
        current.add(element)
    } else {
        // Walks every segment except the last. For path ["a", "0", "b"], the walk follows key "a",
        // then array element 0, and "b" is the key that gets set afterwards.
        for (i in 0 until path.size - 1) {
            val segment: String = path[i].contentIfPrimitive

            // Only non-negative integers act as array indices. Text that fails to parse, and
            // negatives such as "-2", become -1 and are treated as object keys.
            val segmentIndex: Int = try {
                segment.toInt()
            } catch (e: Exception) {
                -1
            }

            if (segmentIndex >= 0) {
                // 数组索引
                if (current is KimiJsonArray) {
                    if (segmentIndex < current.size) {
                        current = current[segmentIndex]
                    } else {
                        return
                    }
                } else {
                    return
                }
            } else {
                // 对象键
                if (current is KimiJsonObject) {
                    current = current.optJsonElement(segment)
                } else {
                    return
                }
            }

            if (current !is KimiJsonObject && current !is KimiJsonArray) {
                return // 无法继续
            }
        }

        if(current !is KimiJsonObject) {
            return
        }
        val lastKey = path[path.size - 1].contentIfPrimitive

        val element = withContext(Dispatchers.Default) {
            KimiJson.parseToKimiJsonElement(fieldValue)
        }
        (current as MutableMap<String, KimiJsonElement>)[lastKey] = element
    }
    updateSection(zone, sectionJsonElement)
}


/**
 * Replaces the zone's section with the edited JSON decoded back into a Section. If decoding yields
 * null, the zone keeps its previous section.
 */
private suspend fun updateSection(zone: Segment.Zone, sectionJsonElement: KimiJsonObject) {
    val section = withContext(Dispatchers.Default) {
        sectionJsonElement.toString().decode<Segment.Zone.Section>()
    }
    if (section != null) {
        zone.setSection(section)
    }
}

/**
 * Decodes fieldValue into the field matching zoneType. A null decode falls back to an empty
 * default, except search_plus, which simply adds nothing. An unrecognised zoneType returns a
 * section with no content field set.
 */
private fun createSection(
    sectionIndex: Int,
    zoneType: String,
    fieldValue: String
): Segment.Zone.Section {
    val section = Segment.Zone.Section(sectionIndex, zoneType)
    when (zoneType) {
        "cmpl" -> {
            section.cmpl = fieldValue
        }

        "ref_cards" -> {
            val cards = fieldValue.decode<List<RefCard>?>()
            section.ref_cards = cards ?: listOf()
        }

        "research_reanswer" -> {
            val reanswer = fieldValue.decode<ResearchReAnswer?>()
            section.research_reanswer = reanswer ?: ResearchReAnswer()
        }

        "title" -> {
            val title = fieldValue.decode<Segment.Zone.Section.Title?>()
            section.title = title ?: Segment.Zone.Section.Title()
        }

        "tool_calc" -> {

            val toolCalc = fieldValue.decode<Segment.Zone.Section.ToolCalc?>()
            section.tool_calc = toolCalc ?: Segment.Zone.Section.ToolCalc()
        }

        "video_cards" -> {
            val videoCard = fieldValue.decode<Segment.Zone.Section.VideoCard?>()
            section.videoCard = videoCard ?: Segment.Zone.Section.VideoCard()
        }

        "research" -> {
            val secResearch = fieldValue.decode<Research?>()
            section.research = secResearch ?: Research()
        }

        "search_plus" -> {
            val searchPlusItem = fieldValue.decode<SearchPlusItem?>()
            if (searchPlusItem != null) {
                section.search_plus.add(searchPlusItem)
            }
        }
    }
    return section
}

/**
 * Merges only into an existing section. Unlike updateSectionByPath, the whole path is walked, so
 * the path names the target object itself. An empty path merges into the zoneType root.
 */
suspend fun Segment.mergeSection(
    zoneIndex: Int,
    sectionIndex: Int,
    zoneType: String,
    path: KimiJsonArray,
    fieldValue: KimiJsonObject
) {
    try {
        val zone = getZone(zoneIndex) ?: return
        val section = zone.getSection(sectionIndex)
        if (section.index == -1) {
            return
        }

        val sectionJsonElement = withContext(Dispatchers.Default) {
            toKimiJsonElement(section.encode().parseToJsonElement()) as? KimiJsonObject ?: KimiJsonObject()
        }
        var current: KimiJsonElement? = sectionJsonElement.optJsonElement(zoneType)
        if (current !is KimiJsonObject && current !is KimiJsonArray) {
            return
        }

        for (i in 0 until path.size) {
            val segment: String = path[i].contentIfPrimitive

            val segmentIndex: Int = try {
                segment.toInt()
            } catch (e: Exception) {
                -1
            }

            if (segmentIndex >= 0) {
                // 数组索引
                if (current is KimiJsonArray) {
                    if (segmentIndex < current.size) {
                        current = current[segmentIndex]
                    } else {
                        return
                    }
                } else {
                    return
                }
            } else {
                // 对象键
                if (current is KimiJsonObject) {
                    current = current.optJsonElement(segment)
                } else {
                    return
                }
            }

            if (current !is KimiJsonObject && current !is KimiJsonArray) {
                return // 无法继续
            }
        }
        if (current == null || current !is KimiJsonObject) {
            return
        }
        // This is a shallow merge: each top-level key in fieldValue overwrites the key of the same
        // name at the target, and other keys are kept.
        fieldValue.forEach { (key, value) ->
            (current as MutableMap<String, KimiJsonElement>)[key] = value
        }

        updateSection(zone, sectionJsonElement)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Appends fieldValue to an array. If the zoneType root is itself an array, the path is not used.
 * Otherwise, the path is walked to the parent, and its last element must name an existing array.
 */
suspend fun Segment.append(
    zoneIndex: Int,
    sectionIndex: Int,
    zoneType: String,
    path: KimiJsonArray,
    fieldValue: KimiJsonElement
){
    try {
        val zone = getZone(zoneIndex) ?: return
        val section = zone.getSection(sectionIndex)
        if (section.index == -1) {
            return
        }

        val sectionJsonElement = withContext(Dispatchers.Default) {
            toKimiJsonElement(section.encode().parseToJsonElement()) as? KimiJsonObject ?: KimiJsonObject()
        }
        var current: KimiJsonElement? = sectionJsonElement.optJsonElement(zoneType)
        if (current !is KimiJsonObject && current !is KimiJsonArray) {
            return
        }

        if (current is KimiJsonArray) {
            current.add(fieldValue)
        } else {
            for (i in 0 until path.size - 1) {
                val segment: String = path[i].contentIfPrimitive

                val segmentIndex: Int = try {
                    segment.toInt()
                } catch (e: Exception) {
                    -1
                }

                if (segmentIndex >= 0) {
                    // 数组索引
                    if (current is KimiJsonArray) {
                        if (segmentIndex < current.size) {
                            current = current[segmentIndex]
                        } else {
                            return
                        }
                    } else {
                        return
                    }
                } else {
                    // 对象键
                    if (current is KimiJsonObject) {
                        current = current.optJsonElement(segment)
                    } else {
                        return
                    }
                }

                if (current !is KimiJsonObject && current !is KimiJsonArray) {
                    return // 无法继续
                }
            }
            if (current == null || current !is KimiJsonObject) {
                return
            }
            val lastKey = path[path.size - 1].contentIfPrimitive
            val array = current.optJsonElement(lastKey)
            // The last key must already hold an array. Nothing is created when it is missing or
            // has another type.
            if (array !is KimiJsonArray) {
                return
            }
            array.add(fieldValue)
        }

        updateSection(zone, sectionJsonElement)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
/**
 * Looks the zone up directly in zones. The default sectionIndex of -1 removes the whole zone
 * rather than a single section.
 */
suspend fun Segment.remove(zoneIndex: Int, sectionIndex: Int = -1) {
    val zone = zones.firstOrNull { it.index == zoneIndex } ?: return
    if (sectionIndex == -1) {
        zones.remove(zone)
    } else {
        zone.sections.remove(zone.getSection(sectionIndex))
    }
}

/**
 * The -1 defaults record an error that is not tied to a particular zone or section.
 */
suspend fun Segment.error(
    zoneIndex: Int = -1,
    sectionIndex: Int = -1,
    errorInfo: ErrorInfo
) {
    errors.add(Segment.Error(zoneIndex, sectionIndex, errorInfo))
}

/**
 * The zone must exist. A missing section is created through setSection with an empty path, so
 * createSection stores text as its whole cmpl. An existing section has the text concatenated onto
 * its cmpl.
 */
suspend fun Segment.appendText(
    zoneIndex: Int,
    sectionIndex: Int,
    text: String
) {
    val zone = getZone(zoneIndex) ?: return
    val section = zone.getSection(sectionIndex)
    if (section.index == -1) {
        setSection(zoneIndex, sectionIndex, "cmpl", fieldValue = text)
        return
    }
    section.cmpl += text
}

/**
 * The item is decoded before the indices are checked. The zone and section are created if needed,
 * and the section's view is switched to "search_plus".
 */
suspend fun Segment.addSearchPlus(zoneIndex: Int, sectionIndex: Int, searchPlus: KimiJsonObject) {
    val item = searchPlus.toString().decode<SearchPlusItem>() ?: return
    if (zoneIndex == -1 || sectionIndex == -1) {
        return
    }
    val section = ensureSection(zoneIndex, sectionIndex)
    section.search_plus.add(item)
    section.view = "search_plus"
}
