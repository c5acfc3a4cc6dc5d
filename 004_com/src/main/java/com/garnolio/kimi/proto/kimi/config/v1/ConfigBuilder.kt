/*
 * Turns each section of a Config into a mutable section builder and reassembles them in build. A
 * section that is absent stays null through both steps, so the has-flags keep their values.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.newBuilder

class ConfigBuilder(config: Config = Config()) {
    fun build(): Config = Config(
        _system = _system?.build(),
        _model = _model?.build(),
        _taskbar = _taskbar?.build(),
        _upgrade = _upgrade?.build(),
        _feedback = _feedback?.build(),
    )

    /**
     * This is null when the source lacks the section; assign a builder here to add it.
     */
    var _system: SystemConfigBuilder? = config._system?.newBuilder()

    var _model: ModelConfigBuilder? = config._model?.newBuilder()

    var _taskbar: TaskbarConfigBuilder? = config._taskbar?.newBuilder()

    var _upgrade: UpgradeConfigBuilder? = config._upgrade?.newBuilder()

    var _feedback: FeedbackConfigBuilder? = config._feedback?.newBuilder()
}
