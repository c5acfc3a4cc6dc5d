/*
 * Applies streamed edit events to a Segment. Each handler reads the zone index idx_z, the section
 * index idx_s, the view, the path and the value from a Kimi JSON object. When the path reads [_,
 * "extends", "images", key], the handler edits the section's extends.images lists itself.
 * Otherwise it hands the event to the model's zone and section functions, converting the path and
 * value to kotlinx JSON. Image lists are keyed by path[3], and after an append or set they are
 * sorted by each image's index.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.model.append
import com.garnolio.kimichat.chat.model.createZone
import com.garnolio.kimichat.chat.model.mergeSection
import com.garnolio.kimichat.chat.model.setSection
import com.garnolio.kimichat.chat.model.setZone
import com.garnolio.kimichat.common.json.KimiJsonElement
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.json.decodeJsonTo
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * 设置标签
 */
suspend fun Segment.onZoneSet(data: KimiJsonObject) {
    // A missing idx_z becomes -1 and is passed on unchanged, and a missing zone_type falls back to
    // "normal".
    val idxZ = data.optInt("idx_z", -1)
    val zoneType = data.optString("zone_type", "normal")
    createZone(idxZ, zoneType)
}

/**
 * 追加标签
 */
suspend fun Segment.onSectionAppend(data: KimiJsonObject) {
    val idxZ = data.optInt("idx_z", -1)
    val idxS = data.optInt("idx_s", -1)
    val view = data.optString("view")
    val path = data.optJsonArray("path")
    val value = data.optJsonElement("value")

    // An extends path needs a section index and at least four entries, because path[3] is the
    // image key. Any extends event returns below, so extends kinds other than images change
    // nothing.
    if (idxS != -1 && path.size > 3 && path.optString(1) == "extends") {
        when (path.optString(2)) {
            "images" -> {
                getZone(idxZ)?.getSection(idxS)?.apply {
                    val imageJson = data.optJsonObject("value")
                    val inStr = imageJson.toString()
                    // A value that does not decode still adds a default Image, so the list grows
                    // by one for every append.
                    val image = inStr.decodeJsonTo<Segment.Zone.Section.Image>() ?: Segment.Zone.Section.Image()
                    val key = path.optString(3)
                    // The first image for a key creates its list; sorting afterwards puts
                    // out-of-order arrivals in order, e.g. indices 2 then 0 end up as [0, 2].
                    if (extends.images[key] == null) {
                        extends.images[key] = mutableListOf()
                    }
                    extends.images[key]?.add(image)
                    extends.images[key]?.apply {
                        if (size > 1) {
                            sortBy { it.index }
                        }
                    }
                }
            }
        }
        return
    }

    append(idxZ, idxS, view, path.toKotlinxJsonArray(), value.toKotlinxJsonObject())
}

/**
 * 设置 zone
 */
suspend fun Segment.onStreamSet(data: KimiJsonObject) {
    val idxZ = data.optInt("idx_z", -1)
    val idxS = data.optInt("idx_s", -1)
    val view = data.optString("view")
    val path = data.optJsonArray("path")
    val inStr = data.optJsonElement("value").toString()

    // With no section index, the whole value text goes to setZone for the zone.
    if (idxS == -1) {
        setZone(idxZ, inStr)
    } else if (path.size > 3 && path.optString(1) == "extends") {
        when (path.optString(2)) {
            "images" -> {
                getZone(idxZ)?.getSection(idxS)?.apply {
                    // A section still at index -1 gets the view "cmpl" and idxS, and is stored
                    // back in its zone before its images are replaced.
                    if (index == -1) {
                        this.view = "cmpl"
                        index = idxS
                        getZone(idxZ)?.setSection(this)
                    }
                    val images = extends.images
                    val imagesKey = path.optString(3)
                    var imagesValueJson = data.optJsonArray("value")
                    // Set replaces the whole list for the key; a value that does not decode as a
                    // list leaves an empty list.
                    images[imagesKey] = imagesValueJson.toString().decodeJsonTo<MutableList<Segment.Zone.Section.Image>>() ?: mutableListOf()
                    extends.images[path.optString(3)]?.apply {
                        if (size > 1) {
                            sortBy { it.index }
                        }
                    }
                }
            }
        }
    } else {
        setSection(idxZ, idxS, view, path.toKotlinxJsonArray(), inStr)
    }
}

/**
 * 合并标签
 */
suspend fun Segment.onSectionMerge(data: KimiJsonObject) {
    val idxZ = data.optInt("idx_z", -1)
    val idxS = data.optInt("idx_s", -1)
    val view = data.optString("view")
    val value = data.optJsonObject("value")
    val path = data.optJsonArray("path")

    if (idxS != -1 && path.size > 3 && path.optString(1) == "extends") {
        when (path.optString(2)) {
            "images" -> {
                getZone(idxZ)?.getSection(idxS)?.apply {
                    val imageJson = data.optJsonObject("value")
                    val inStr = imageJson.toString()
                    val image = inStr.decodeJsonTo<Segment.Zone.Section.Image>() ?: Segment.Zone.Section.Image()
                    val imagesKey = path.optString(3)
                    val content = extends.images[imagesKey]
                    content?.apply {
                        // image.index is used as the list position, so the replacement happens
                        // only when the list for the key already exists and the position is in
                        // range; otherwise the image is dropped.
                        if (image.index < size) {
                            set(image.index, image)
                        }
                    }
                }
            }
        }
        return
    }

    // The merge is keyed by zone, section and view; the path only steers the image branch above.
    mergeSection(idxZ, idxS, view, value.toKotlinxJsonObject())
}

/**
 * The segment model works on kotlinx JSON; the stream hands over Kimi JSON. Both print standard
 * JSON text, so the value is carried across through its text. Anything that is not an array
 * (or object) becomes an empty one, like the opt* readers do for missing keys.
 */
private fun KimiJsonElement.toKotlinxJsonArray(): JsonArray =
    runCatching { Json.parseToJsonElement(toString()) as? JsonArray }.getOrNull() ?: JsonArray(emptyList())

/**
 * Text that fails to parse is caught by runCatching and also ends up as an empty object.
 */
private fun KimiJsonElement.toKotlinxJsonObject(): JsonObject =
    runCatching { Json.parseToJsonElement(toString()) as? JsonObject }.getOrNull() ?: JsonObject(emptyMap())
