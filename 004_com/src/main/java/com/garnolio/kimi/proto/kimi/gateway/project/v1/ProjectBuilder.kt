/*
 * Gives a Project and its nested Config and MCPServer values editable builder forms. Each builder
 * copies its fields from a source instance, or a default one, and its build() creates a new value
 * from the current fields. Child values become builders through newBuilder(), and build() converts
 * them back by calling each child builder's build().
 */
package com.garnolio.kimi.proto.kimi.gateway.project.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileBuilder

public class ProjectBuilder(from: Project = Project()) {
    /**
     * CharSequence lets callers assign any text, such as a StringBuilder. build() takes a snapshot
     * of it with toString().
     */
    public var id: CharSequence = from.id

    public var name: CharSequence = from.name

    public var prompt: CharSequence = from.prompt

    public var _createTime: String? = from._createTime

    public var _updateTime: String? = from._updateTime

    /**
     * This is null when the source has no config, and build() then also passes null.
     */
    public var _config: ConfigBuilder? = from._config?.let { it.newBuilder() }

    /**
     * The lists hold builders rather than values, so callers can edit entries in place or add and
     * remove them before build().
     */
    public var mcpServers: MutableList<MCPServerBuilder> = from.mcpServers.map { it.newBuilder() }.toMutableList()

    public var files: MutableList<FileBuilder> = from.files.map { it.newBuilder() }.toMutableList()

    public fun build(): Project = Project(
        id = this.id.toString(),
        name = this.name.toString(),
        prompt = this.prompt.toString(),
        _createTime = this._createTime,
        _updateTime = this._updateTime,
        _config = this._config?.build(),
        mcpServers = this.mcpServers.map { it.build() },
        files = this.files.map { it.build() },
        )

    public class ConfigBuilder(from: Project.Config = Project.Config()) {
        public var enableSearch: Boolean = from.enableSearch

        public var enableRag: Boolean = from.enableRag

        public var _quotaUsed: String = from._quotaUsed

        public var _quotaLimit: String = from._quotaLimit

        public fun build(): Project.Config = Project.Config(
            enableSearch = this.enableSearch,
            enableRag = this.enableRag,
            _quotaUsed = this._quotaUsed,
            _quotaLimit = this._quotaLimit,
            )
    }

    public class MCPServerBuilder(from: Project.MCPServer = Project.MCPServer()) {
        /**
         * Like the outer text fields, this is converted with toString() only when build() runs.
         */
        public var serverId: CharSequence = from.serverId

        public var enable: Boolean = from.enable

        public fun build(): Project.MCPServer = Project.MCPServer(
            serverId = this.serverId.toString(),
            enable = this.enable,
            )
    }
}
