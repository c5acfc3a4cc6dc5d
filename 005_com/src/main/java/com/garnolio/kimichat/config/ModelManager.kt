/*
 * Holds the app-wide available-model configuration and the chosen model, keeps both as JSON in
 * KimiKV, and restores them in init. Server config enters through onConfigReceived, which stores
 * it, re-resolves the chosen model against the new list, caches it and emits APP_MODEL_CONFIG;
 * runOnModelConfigChanged lets callers react to that event. The chosen model is only ever set
 * through updateSelectedModel, which matches by scenario against the current list, with
 * defaultModel as the fallback. Until init runs, both states hold empty protos.
 */
package com.garnolio.kimichat.config

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimi.proto.kimi.config.v1.ModelConfig
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetAvailableModelsResponse
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object ModelManager {

    private const val TAG = "ModelManager"

    private const val KEY_CACHE_MODEL_CONFIG = "key.cache.model.config"
    private const val KEY_SELECTED_MODEL = "key.selected.model"

    private val modelConfigState = KimiMutableState(GetAvailableModelsResponse())
    var modelConfig: GetAvailableModelsResponse
        get() = modelConfigState.value
        private set(value) {
            modelConfigState.value = value
        }

    private val selectedModelState = KimiMutableState(Model())
    var selectedModel: Model
        get() = selectedModelState.value
        private set(value) {
            selectedModelState.value = value
        }

    fun init() {
        loadFromCache()
    }

    fun onConfigReceived(config: GetAvailableModelsResponse) {
        // An equal config returns here, so nothing is cached, the choice does not change and no
        // event is emitted.
        if (config == modelConfig) return
        val oldConfig = modelConfig
        modelConfig = config

        // The choice is kept only when the default scenario did not change and a real scenario was
        // chosen; if the default scenario moves, the choice resets to the new default model even
        // when the old scenario is still listed.
        if (
            oldConfig.defaultScenario.scenario == config.defaultScenario.scenario &&
            selectedModel.scenario != Scenario.SCENARIO_UNSPECIFIED
        ) {
            if (config.availableModelsList.any { it.scenario == selectedModel.scenario }) {
                updateSelectedModel(selectedModel)
            } else {
                updateSelectedModel(modelConfig.defaultModel())
            }

        } else {
            updateSelectedModel(modelConfig.defaultModel())
        }

        KimiKV.default.putString(KEY_CACHE_MODEL_CONFIG, KimiJson.encode(config))

        // The key carries a Boolean; true tells listeners the model config was replaced.
        KimiEventBusCore.emit(KimiEventKeys.APP_MODEL_CONFIG, true)
        Log.d(TAG) {
            "onConfigReceived modelConfig changed $oldConfig to $config"
        }
    }

    /**
     * The scenario of the chat's last request wins when a listed model has it; otherwise the
     * current choice is used. Reading has a side effect: the result becomes the new choice and is
     * persisted.
     */
    fun getSelectedModel(chat: Chat = Chat()): Model {
        val scenario = chat.lastRequest.scenario
        val model = if (scenario != Scenario.SCENARIO_UNSPECIFIED) {
            modelConfig.availableModelsList.firstOrNull { it.scenario == scenario } ?: selectedModel
        } else {
            selectedModel
        }
        Log.d(TAG) { "getSelectedModel, chat:${chat.id} ${scenario} -> ${model}" }
        updateSelectedModel(model)
        return model
    }

    private fun loadFromCache() {
        // 缓存里有可用模型时，直接使用缓存中的配置
        modelConfig = KimiJson.decode<GetAvailableModelsResponse>(KimiKV.default.getString(KEY_CACHE_MODEL_CONFIG, ""))
            ?.takeIf { it.availableModelsList.isNotEmpty() }
            ?: GetAvailableModelsResponse()

        // If no cached config has models, the choice stays the initial empty Model.
        if (modelConfig.availableModelsList.isEmpty()) return
        // The stored model is only used to find a scenario, so the listed entry replaces stale
        // cached fields; the early return skips the default fallback.
        KimiJson.decode<Model>(KimiKV.default.getString(KEY_SELECTED_MODEL, ""))?.let {
            modelConfig.availableModelsList.firstOrNull { m -> m.scenario == it.scenario }?.let { m ->
                updateSelectedModel(m)
                return
            }
        }
        updateSelectedModel(modelConfig.defaultModel())
    }

    fun updateSelectedModel(model: Model) {
        selectedModel = modelConfig.availableModelsList.firstOrNull { it.scenario == model.scenario } ?: selectedModel
        KimiKV.default.putString(KEY_SELECTED_MODEL, KimiJson.encode(model))
        Log.d(TAG) { "updateSelectedModel $model" }
    }

    fun runOnModelConfigChanged(scope: CoroutineScope = mainScope, block: suspend Unit.() -> Unit) {
        // Each call launches a new collector that runs block for every APP_MODEL_CONFIG emission
        // while the scope is alive.
        scope.launch {
            KimiEventBusCore.collect(KimiEventKeys.APP_MODEL_CONFIG) { Unit.block() }
        }
    }

    /**
     * 默认模型未指定 scenario 时回退到 SCENARIO_CHAT
     */
    fun getDefaultScenario(): Scenario {
        // An empty model list yields an empty Model, whose unspecified scenario also falls back to
        // CHAT.
        val defaultScenario = modelConfig.defaultModel().scenario
        return if (defaultScenario == Scenario.SCENARIO_UNSPECIFIED) Scenario.SCENARIO_CHAT else defaultScenario
    }
}

/**
 * Scenario and thinking match first, else scenario match, else first listed model, else empty
 * Model; never null.
 */
fun GetAvailableModelsResponse.defaultModel(): Model {
    return availableModelsList.firstOrNull {
        it.scenario == defaultScenario.scenario && it.thinking == defaultScenario.thinking
    } ?: availableModelsList.firstOrNull { it.scenario == defaultScenario.scenario }
        ?: availableModelsList.firstOrNull()?:Model()
}

fun Model.supportThinking(): Boolean {
    return thinking
}
