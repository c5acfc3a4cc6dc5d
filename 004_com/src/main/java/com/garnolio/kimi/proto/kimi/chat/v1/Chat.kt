/*
 * Models a chat as a serializable data class. Its optional nested objects and timestamps are
 * stored as nullable fields and exposed through non-null getters that fall back to shared default
 * instances or an epoch string. Each has* flag reports whether the raw field was present, so
 * callers can tell a missing value from a default one. The millisecond timestamps are converted
 * lazily from the raw strings and memoized in transient fields.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.kimi.gateway.project.v1.Project
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
public data class Chat(
    @SerialName("id")
    public val id: String = "",
    @SerialName("name")
    public val name: String = "",
    @SerialName("messageContent")
    public val messageContent: String = "",
    @SerialName("kimiPlus")
    public val _kimiPlus: KimiPlus? = null,
    @SerialName("project")
    public val _project: Project? = null,
    @SerialName("pinned")
    public val pinned: Boolean = false,
    @SerialName("lastRequest")
    public val _lastRequest: LastRequestContext? = null,
    @SerialName("createTime")
    public val _createTime: String? = null,
    @SerialName("updateTime")
    public val _updateTime: String? = null,
    @SerialName("source")
    public val _source: ChatSource? = null,
    @SerialName("labels")
    public val labels: List<ChatLabel> = kimiListOf(),
    @SerialName("labelsValue")
    public val labelsValue: List<Int> = kimiListOf(),
    @SerialName("files")
    public val files: List<File> = kimiListOf(),
) {
    /**
     * These caches are kept out of serialization. As body properties they are also left out of
     * equals, hashCode and copy, so a copied Chat starts with an empty cache.
     */
    @Transient private var createTimeMillisCached: Long? = null

    @Transient private var updateTimeMillisCached: Long? = null

    public val kimiPlus: KimiPlus get() = _kimiPlus ?: KimiPlus.default

    public val hasKimiPlus: Boolean get() = _kimiPlus != null

    public val project: Project get() = _project ?: Project.default

    public val hasProject: Boolean get() = _project != null

    public val lastRequest: LastRequestContext get() = _lastRequest ?: LastRequestContext.default

    public val hasLastRequest: Boolean get() = _lastRequest != null

    public val createTime: String get() = _createTime ?: "1970-01-01T00:00:00Z"

    public val hasCreateTime: Boolean get() = _createTime != null

    /**
     * Converts the raw nullable string, not the epoch fallback, on first read; later reads return
     * the stored result without converting again.
     */
    public val createTimeMillis: Long
        get() {
            val cached = createTimeMillisCached
            if (cached != null) return cached
            val ms = _createTime.toTimeMillis()
            createTimeMillisCached = ms
            return ms
        }

    public val updateTime: String get() = _updateTime ?: "1970-01-01T00:00:00Z"

    public val hasUpdateTime: Boolean get() = _updateTime != null

    public val updateTimeMillis: Long
        get() {
            val cached = updateTimeMillisCached
            if (cached != null) return cached
            val ms = _updateTime.toTimeMillis()
            updateTimeMillisCached = ms
            return ms
        }

    public val source: ChatSource get() = _source ?: ChatSource.default

    public val hasSource: Boolean get() = _source != null

    /**
     * The *List and *Count accessors only mirror the constructor lists and their sizes.
     */
    public val labelsList: List<ChatLabel> get() = labels

    public val labelsCount: Int get() = labels.size

    public val labelsValueList: List<Int> get() = labelsValue

    public val labelsValueCount: Int get() = labelsValue.size

    public val filesList: List<File> get() = files

    public val filesCount: Int get() = files.size

    /**
     * default is built once from every constructor default, so all its has* flags are false.
     * Default is an alias for it, and the JVM getter is named getDefaultInstance.
     */
    public companion object {
        @get:JvmName("getDefaultInstance")
        public val default: Chat = Chat()
        val Default: Chat get() = default
    }
}
