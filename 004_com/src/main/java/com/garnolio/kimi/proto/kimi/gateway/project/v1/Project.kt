/*
 * Holds a project record decoded by kotlinx.serialization and exposes getters that substitute
 * defaults for absent fields, so callers never see null. Time strings are converted to millis
 * through toTimeMillis on first request and reused afterwards, while the nested Config does the
 * same for its quota strings. Config and MCPServer each keep one shared default instance in their
 * companion objects, and Project falls back to Config's default when no config was sent.
 */
package com.garnolio.kimi.proto.kimi.gateway.project.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Project message of kimi.gateway.project.v1, with its config, MCP servers and files.
 * Timestamps and quotas arrive as strings and are parsed lazily into cached longs.
 */
@Stable
public @Serializable data class Project(
	@SerialName("id")
	val id: String = "",
	@SerialName("name")
	val name: String = "",
	@SerialName("prompt")
	val prompt: String = "",
	@SerialName("createTime")
	val _createTime: String? = null,
	@SerialName("updateTime")
	val _updateTime: String? = null,
	@SerialName("config")
	val _config: Config? = null,
	@SerialName("mcpServers")
	val mcpServers: List<MCPServer> = kimiListOf(),
	@SerialName("files")
	val files: List<File> = kimiListOf(),
) {
	/**
	 * Declared outside the constructor, so data-class equals, hashCode and copy ignore it, and a
	 * copy starts with an empty cache.
	 */
	@Transient private var createTimeMillisCached: Long? = null

	@Transient private var updateTimeMillisCached: Long? = null

	/**
	 * An absent timestamp reads as the epoch string, so use hasCreateTime to tell a missing value
	 * from a real epoch.
	 */
	public fun getCreateTime(): String = _createTime ?: "1970-01-01T00:00:00Z"

	public val hasCreateTime: Boolean get() = _createTime != null

	public fun getCreateTimeMillis(): Long {
		// Null means not yet computed, so the parse runs only until a value has been stored.
		createTimeMillisCached?.let { return it }

		val value = _createTime.toTimeMillis()
		createTimeMillisCached = value
		return value
	}

	public fun getUpdateTime(): String = _updateTime ?: "1970-01-01T00:00:00Z"

	public val hasUpdateTime: Boolean get() = _updateTime != null

	public fun getUpdateTimeMillis(): Long {
		updateTimeMillisCached?.let { return it }

		val value = _updateTime.toTimeMillis()
		updateTimeMillisCached = value
		return value
	}

	public fun getConfig(): Config = _config ?: Config.getDefault()

	public val hasConfig: Boolean get() = _config != null

	public fun getMcpServersList(): List<MCPServer> = mcpServers

	public fun getMcpServersCount(): Int = mcpServers.size

	public fun getFilesList(): List<File> = files

	public fun getFilesCount(): Int = files.size

	@Stable
	public @Serializable data class Config(
		@SerialName("enableSearch")
		val enableSearch: Boolean = false,
		@SerialName("enableRag")
		val enableRag: Boolean = false,
		@SerialName("quotaUsed")
		val _quotaUsed: String = "0",
		@SerialName("quotaLimit")
		val _quotaLimit: String = "0",
	) {
		@Transient private var quotaUsedCached: Long? = null

		@Transient private var quotaLimitCached: Long? = null

		public fun getQuotaUsed(): Long {
			quotaUsedCached?.let { return it }

			// Text that is not a valid long, such as "abc" or a number beyond the Long range,
			// yields 0 because toLongOrNull returns null.
			val value = (_quotaUsed.toLongOrNull() ?: 0L)
			quotaUsedCached = value
			return value
		}

		public fun getQuotaLimit(): Long {
			quotaLimitCached?.let { return it }

			val value = (_quotaLimit.toLongOrNull() ?: 0L)
			quotaLimitCached = value
			return value
		}

		public companion object {
			private val Default: Config = Config()
			/**
			 * Without this rename, the getter of default would compile to getDefault() and clash
			 * on the JVM with the function below.
			 */
			@get:JvmName("getDefaultInstance")
			val default: Config get() = Default

			public fun getDefault(): Config = Default
		}
	}

	@Stable
	public @Serializable data class MCPServer(
		@SerialName("serverId")
		val serverId: String = "",
		@SerialName("enable")
		val enable: Boolean = false,
	) {
		public companion object {
			private val Default: MCPServer = MCPServer()
			@get:JvmName("getDefaultInstance")
			val default: MCPServer get() = Default

			public fun getDefault(): MCPServer = Default
		}
	}

	public companion object {
		/**
		 * Every call to getDefault returns this same instance rather than building a new one.
		 */
		private val Default: Project = Project()
		@get:JvmName("getDefaultInstance")
		val default: Project get() = Default

		public fun getDefault(): Project = Default
	}
}
