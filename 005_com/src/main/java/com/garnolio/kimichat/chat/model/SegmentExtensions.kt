/*
 * Extension functions that build and update a Segment's zones and their indexed sections from
 * incremental updates: creating, replacing, merging, appending, streaming text and removing. Most
 * edits encode the current Section to JSON, change a parsed copy, then decode it back and store it
 * in the zone through updateSection. A section index of -1 from getSection marks a missing
 * section, and callers check it before editing. Zones and sections are re-sorted by index after
 * insertion, so lists stay ordered.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.appendByCopy
import com.garnolio.kimichat.common.json.optJsonArray
import com.garnolio.kimichat.common.json.optJsonObject
import com.garnolio.kimichat.common.json.optString
import com.garnolio.kimichat.common.json.putByCopy
import com.garnolio.kimichat.common.json.putByReflection
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Returns the zone with this index if one exists, ignoring name and order; otherwise it appends a
 * new zone and re-sorts. For example, indices [0, 2] plus createZone(1) become [0, 1, 2]. A
 * negative index returns a default Zone that is never added to zones.
 */
fun Segment.createZone(index: Int, name: String, order: Int = -1): Segment.Zone {
    if (index < 0) return Segment.Zone()
    return zones.firstOrNull { it.index == index } ?: Segment.Zone(index, order, name).also {
        zones += it
        if (zones.size > 1) {
            zones.sortBy { it.index }
        }
    }
}

/**
 * The empty path makes setSection rebuild section 0 whole through createSection, storing value as
 * cmpl text.
 */
fun Segment.createNormalZone(index: Int, value: String) {
    createZone(index, "normal")
    setSection(index, 0, "cmpl", value = value)
}

/**
 * Creates the zone and an empty section when either is missing, so callers can always write to the
 * result.
 */
private fun Segment.ensureSection(zoneIndex: Int, sectionIndex: Int, name: String = "normal"): Segment.Zone.Section {
    val zone = getZone(zoneIndex) ?: createZone(zoneIndex, name)
    var section = zone.getSection(sectionIndex)
    if (section.index == -1) {
        section = Segment.Zone.Section(sectionIndex)
        zone.setSection(section)
    }
    return section
}

/**
 * A failed decode yields null and changes nothing; a decoded zone is appended without checking for
 * an existing zone with the same index and without sorting.
 */
fun Segment.setZone(index: Int, value: String) {
    if (index == -1) {
        return
    }
    KimiJson.decode(Segment.Zone.serializer(), value)?.apply {
        this.index = index
        zones += this
    }
}

/**
 * Returns without change when sectionIndex is -1 or the zone does not exist.
 */
fun Segment.setSection(zoneIndex: Int, sectionIndex: Int, name: String, path: JsonArray = JsonArray(emptyList()), value: String) {
    if (sectionIndex == -1) {
        println("替换 zone")
        return
    }
    getZone(zoneIndex)?.let { zone ->
        zone.updateSectionByPath(sectionIndex, name, path, value)

        if (zone.sections.size > 1) {
            zone.sections.sortBy { it.index }
        }
    }
}

/**
 * An empty path replaces the whole section with one built from value; a non-empty path edits the
 * JSON form of the existing or new section.
 */
private fun Segment.Zone.updateSectionByPath(sectionIndex: Int, name: String, path: JsonArray = JsonArray(emptyList()), value: String) {
    var section = getSection(sectionIndex)
    if (section.index == -1) {
        section = Segment.Zone.Section(sectionIndex, name)
    }
    if (path.size == 0) {
        this.setSection(createSection(sectionIndex, name, value))
        return;
    }
    val sectionJson = KimiJson.encode(Segment.Zone.Section.serializer(), section)
    var element: JsonElement = KimiJson.parseToJsonElement(sectionJson)
    var temp = element.optJsonObject(name)
    // When no object is stored under name, the whole value is parsed as JSON and placed under that
    // key; a failing putByCopy is printed and the edit is dropped.
    if (temp.isEmpty()) {
        val valueElement = KimiJson.parseToJsonElement(value)
        try {
            element = element.jsonObject.putByCopy(
                name,
                valueElement
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return;
        }
    } else {
        // Walk down the path inside the view object and write the value at its last key
        for (i in 0 until path.size - 1) {
            // Every key but the last must lead to a non-empty object, or the edit is abandoned.
            // For example, path ["a","b","c"] descends through a and b, then writes value under c.
            temp = temp.optJsonObject(path[i].jsonPrimitive.content);
            if (temp.isEmpty()) {
                return;
            }
        }
        temp.putByReflection(path[path.size - 1].jsonPrimitive.content, value);
    }
    // Decodes the edited JSON back into a Section and stores it in the zone; if decoding yields
    // null, the zone keeps its old section.
    element.updateSection(this)
}

private fun JsonElement.updateSection(zone: Segment.Zone) {
    KimiJson.json.encodeToString(this).also { jsonString ->
        KimiJson.decode(Segment.Zone.Section.serializer(), jsonString).also { section ->
            if (section != null) {
                zone.setSection(section)
            }
        }
    }
}

/**
 * Only the listed names fill a field; any other name yields a section holding just its index and
 * name. Decode failures fall back to an empty list or default objects, and search_plus adds an
 * item only when one decodes.
 */
private fun createSection(sectionIndex: Int, name: String, value: String): Segment.Zone.Section {
    val section = Segment.Zone.Section(sectionIndex, name)
    when (name) {
        "ref_cards" -> {
            section.ref_cards = KimiJson.decode(
                ListSerializer(RefCard.serializer()),
                value
            ).orEmpty()
        }

        "search_plus" -> {
            KimiJson.decode(
                SearchPlusItem.serializer(),
                value
            ).also {
                if (it != null) {
                    section.search_plus.add(it)
                }
            }
        }

        "tool_calc" -> {
            section.tool_calc = KimiJson.decode(Segment.Zone.Section.ToolCalc.serializer(), value)
                ?: Segment.Zone.Section.ToolCalc()
        }

        "cmpl" -> {
            section.cmpl = value;
        }

        "title" -> {
            section.title = KimiJson.decode(Segment.Zone.Section.Title.serializer(), value)
                ?: Segment.Zone.Section.Title()
        }

        else -> {
        }
    }
    return section
}

/**
 * The section is re-encoded for each key, so each key sees earlier merges. Because forEach is
 * inline, each bare return ends the whole function, not just the current key.
 */
fun Segment.mergeSection(index: Int, sectionIndex: Int, name: String, obj: JsonObject) {
    obj.forEach { (key, value) ->
        try {
            val zone = getZone(index) ?: return
            val section = zone.getSection(sectionIndex)

            println("mergeSection, key=$key, value=$value")

            val sectionJson = KimiJson.encode(Segment.Zone.Section.serializer(), section)
            val element = KimiJson.parseToJsonElement(sectionJson)

            if (element == JsonNull) {
                return
            }

            // The merge applies only while the section's view field equals name.
            if (element.optString("view") != name) {
                return
            }

            val zoneItem = element.optJsonObject(name)
            if (zoneItem.isEmpty()) {
                return
            }

            val zoneNew = zoneItem.putByCopy(key, value)
            val elementNew = element.jsonObject.putByCopy(name, zoneNew)
            elementNew.updateSection(zone)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * If name holds no object, obj is appended to the array under name. Otherwise array is a key path
 * whose last key names the array that receives obj.
 */
fun Segment.append(index: Int, sectionIndex: Int, name: String, array: JsonArray, obj: JsonObject) {
    try {
        getZone(index)?.let { zone ->
            val section = zone.getSection(sectionIndex)
            if (section.index == -1) {
                return
            }

            val sectionJson = KimiJson.encode(Segment.Zone.Section.serializer(), section)
            val element = KimiJson.parseToJsonElement(sectionJson)

            var temp = element.optJsonObject(name)
            if (temp.isEmpty()) {
                val jsonArray = element.optJsonArray(name).appendByCopy(obj)
                element.putByReflection(name, KimiJson.encode(JsonArray.serializer(), jsonArray))
            } else {
                // An empty path gives no array key, so nothing is appended.
                if (array.size == 0) {
                    return
                }
                for (i in 0 until  array.size - 1) {
                    temp = temp.optJsonObject(array[i].jsonPrimitive.content)
                    if (temp.isEmpty()) {
                        return
                    }
                }
                val jsonElement = temp.optJsonArray(array[array.size - 1].jsonPrimitive.content).appendByCopy(obj)
                temp.putByReflection(array[array.size - 1].jsonPrimitive.content, KimiJson.encode(JsonArray.serializer(), jsonElement))
            }
            element.updateSection(zone)
        }
    } catch (e: Exception) {
        e.printStackTrace();
        return;
    }
}

fun Segment.remove(index: Int, sectionIndex: Int = -1) {
    zones.firstOrNull { it.index == index }?.let {
        // sectionIndex -1 removes the whole zone instead of one section.
        if (sectionIndex == -1) {
            zones.remove(it)
            return
        }

        it.sections.remove(it.getSection(sectionIndex))
    }
}

/**
 * Only records the error in errors; zones and sections are left unchanged.
 */
fun Segment.error(index: Int = -1, sectionIndex: Int = -1, info: ErrorInfo) {
    errors.add(Segment.Error(index, sectionIndex, info))
}

fun Segment.appendText(index: Int, sectionIndex: Int, value: String) {
    getZone(index)?.let {
        // The first text for a zone moves it from Create to Streaming.
        if (it.status == ZoneStatus.Create) {
            it.status = ZoneStatus.Streaming
        }

        val section = it.getSection(sectionIndex)
        // A missing section is created as cmpl text; an existing one is extended, so "Hel" then
        // "lo" gives "Hello".
        if (section.index == -1) {
            setSection(index, sectionIndex, "cmpl", value = value)
        } else {
            section.cmpl += value
        }
    }
}

fun Segment.addSearchPlus(index: Int, sectionIndex: Int, obj: JsonObject) {
    KimiJson.decode(SearchPlusItem.serializer(), obj.toString())?.let { plus ->
        if (index != -1 && sectionIndex != -1) {
            ensureSection(index, sectionIndex).let { section ->
                section.search_plus.add(plus)
                section.view = "search_plus"
            }
            return
        }
    }
}
