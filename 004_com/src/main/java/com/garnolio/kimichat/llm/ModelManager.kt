/*
 * Keeps the list of available models and the user's current pick in observable state holders,
 * backed by a key-value cache. init loads a cached or built-in config at once, then fetches a
 * fresh one from the config service. onConfigReceived swaps in the new config, re-resolves the
 * pick, caches the JSON and emits a model-config event that runOnModelConfigChanged listeners
 * react to. Every lookup goes through findModel, which matches by kimiPlusId and agent mode, else
 * by scenario and thinking, else by scenario alone, else returns a fallback the caller supplies.
 */
package com.garnolio.kimichat.llm

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.common.v1.ToolType
import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimi.proto.kimi.gateway.config.v1.ConfigService
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetAvailableModelsRequest
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetAvailableModelsResponse
import com.garnolio.kimichat.chat.kimiplus.model.isAgent
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.config.isK2OrK1D5
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 1)
object ModelManager {
    private const val TAG = "ModelManager"

    internal val configService = ConfigService()

    private const val KEY_CACHE_MODEL_CONFIG = "key.cache.model.config"
    private const val KEY_SELECTED_MODEL = "key.selected.model"

    /**
     * Held in a state holder so observers see each replacement; the private setter means only this
     * object writes it.
     */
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

    /**
     * Set only when the resolved pick has an empty kimiPlusId, so it keeps the last non-agent pick
     * while an agent model is selected.
     */
    private val lastSelectedNormalModelState = KimiMutableState<Model?>(null)
    var lastSelectedNormalModel: Model?
        get() = lastSelectedNormalModelState.value
        private set(value) { lastSelectedNormalModelState.value = value }

    /**
     * Order matters: the cache load is synchronous and gives a usable config and pick at once, and
     * the launched remote fetch may replace both later through onConfigReceived.
     */
    fun init() {
        loadFromCache()
        loadFromRemote()
    }

    fun loadFromRemote() {
        mainScope.launch {
            // An unsuccessful response or null data is turned into an exception by error(), so
            // every failure lands in onFailure and is only logged, and the cached config stays in
            // use.
            runCatching {
                val response = configService.getAvailableModels(GetAvailableModelsRequest())
                val data = response.data
                if (response.successful && data != null) {
                    onConfigReceived(data)
                } else {
                    error("getAvailableModels: ${response.code} ${response.message}")
                }
            }.onFailure {
                Log.e(TAG, it) { "loadFromRemote failed" }
            }
        }
    }

    fun onConfigReceived(response: GetAvailableModelsResponse) {
        // An identical config or one with no models is ignored, so no event is emitted and the
        // cache is not rewritten.
        if (modelConfig == response || response.availableModels.isEmpty()) {
            return
        }

        // The old config is kept to compare default scenarios, and the new one must be assigned
        // first because updateSelectedModel and defaultModel read the list from modelConfig.
        val currentModelConfig = modelConfig
        modelConfig = response
        val modelChanged: Boolean
        // For example, if the default moves from SCENARIO_K2 to SCENARIO_K2D5, the pick is reset
        // to the new default and written to the cache even if the user's model still exists.
        if (currentModelConfig.defaultScenario.scenario == response.defaultScenario.scenario
            && selectedModel.scenario != Scenario.SCENARIO_UNSPECIFIED
        ) {
            //先判断用户选择的模型是否还在列表中，如果不在，就使用默认模型
            if (response.availableModelsList.none {
                    it.scenario == selectedModel.scenario
                }) {
                updateSelectedModel(defaultModel, true)
                modelChanged = true
            } else {
                //更新选择器显示的模型，每次更新时使用模型列表里提供的属性
                updateSelectedModel(selectedModel, false)
                modelChanged = false
            }
        } else {
            // 如果当前未选择模型，或者默认模型发生变化，则使用新的默认模型
            updateSelectedModel(defaultModel, true)
            modelChanged = true
        }

        // Only the config is persisted here; the event payload is true when the pick was reset to
        // the default.
        KimiKV.default.putString(KEY_CACHE_MODEL_CONFIG, KimiJson.encode(response))
        KimiEventBusCore.emit(KimiEventKeys.APP_MODEL_CONFIG, modelChanged)
        Log.d(TAG) { "onConfigReceived modelConfig changed $modelConfig to $response" }
    }

    /**
     * Resolution order is an explicit model, then the scenario of the chat's last request, then
     * the cached pick; the result is always passed to updateSelectedModel, so calling this also
     * changes selectedModel.
     */
    fun getSelectedModel(chat: Chat = Chat(), model: Model? = null): Model {
        if (model != null) {
            return modelConfig.findModel(model.scenario, model.thinking,
                model.kimiPlusId, model.agentMode, defaultModel
            )
        }
        val scenario = chat.lastRequest.scenario
        val thinking = chat.lastRequest.options.thinking
        return if (scenario != Scenario.SCENARIO_UNSPECIFIED) {
            // When isK2OrK1D5 holds for the scenario, the fallback is the first SCENARIO_CHAT
            // model in the list, or selectedModel if there is none.
            val modelBackUp = if (scenario.isK2OrK1D5()) {
                modelConfig.availableModels.find { it.scenario == Scenario.SCENARIO_CHAT } ?: selectedModel
            } else {
                selectedModel
            }
            // Agent chats whose last request carried a TOOL_TYPE_PARALLEL_AGENT tool map to
            // TYPE_ULTRA and other agent chats map to TYPE_NORMAL; non-agent chats get
            // TYPE_UNSPECIFIED, which findModel treats as matching any mode.
            val agentMode = if (chat.kimiPlus.isAgent()) {
                val hasUltraAgentTool = chat.lastRequest.tools.any { it.type == ToolType.TOOL_TYPE_PARALLEL_AGENT }
                if (hasUltraAgentTool) {
                    KimiPlus.AgentMode.Type.TYPE_ULTRA
                } else {
                    KimiPlus.AgentMode.Type.TYPE_NORMAL
                }
            } else {
                KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED
            }
            modelConfig.findModel(scenario, thinking, chat.kimiPlus.id, agentMode, modelBackUp)
        } else {
            // A chat with no scenario uses the cached pick, or defaultModel when decoding yields
            // null.
            val model = KimiKV.default.getString(KEY_SELECTED_MODEL, "").let {
                KimiJson.decode<Model>(it)
            } ?: defaultModel
            updateSelectedModel(model, false)
            selectedModel
        }.also {
            Log.d(TAG) { "getSelectedModel, chat:${chat.id} $scenario -> $it" }
            updateSelectedModel(it)
        }
    }

    private fun loadFromCache() {
        // Fallback chain: the cached config if it decodes and has models, else the built-in
        // DEFAULT_MODEL_LIST, else an empty response, in which case no pick is made.
        modelConfig = KimiKV.default.getString(KEY_CACHE_MODEL_CONFIG, "").let {
            KimiJson.decode<GetAvailableModelsResponse>(it)
        }?.takeIf { it.availableModelsList.isNotEmpty() }
            ?: DEFAULT_MODEL_LIST.let {
                KimiJson.decode<GetAvailableModelsResponse>(it)
            }
                    ?: GetAvailableModelsResponse()
        if (modelConfig.availableModelsList.isNotEmpty()) {
            val cachedModel = KimiKV.default.getString(KEY_SELECTED_MODEL, "").let {
                KimiJson.decode<Model>(it)
            }
            // The cached pick is matched on scenario and thinking only, and a miss, including no
            // cached pick, falls back to the config's default model.
            val model = modelConfig.availableModelsList.find {
                it.scenario == cachedModel?.scenario && it.thinking == cachedModel?.thinking
            }
            if (model != null) {
                updateSelectedModel(model)
            } else {
                updateSelectedModel(modelConfig.defaultModel())
            }
        }
    }

    // 缓存最近一次选择的模型，用于下次默认选中（仅普通模型回写）
    fun updateSelectedModel(
        model: Model,
        updateCache: Boolean = false
    ) {
        // The previous selectedModel is the fallback, so a model not found in the list leaves the
        // pick unchanged rather than clearing it.
        selectedModel = modelConfig.findModel(model.scenario, model.thinking,
            model.kimiPlusId, model.agentMode, selectedModel
        )
        if (selectedModel.kimiPlusId.isEmpty()) {
            lastSelectedNormalModel = selectedModel
            if (updateCache) {
                KimiKV.default.putString(KEY_SELECTED_MODEL, KimiJson.encode(model))
            }
        }
        Log.d(TAG) { "updateSelectedModel $model" }
    }

    fun runOnModelConfigChanged(
        scope: CoroutineScope = mainScope,
        block: suspend (init: Boolean) -> Unit
    ) {
        // Both collectors are children of this launched job, so cancelling scope stops them and
        // any running block.
        scope.launch {
            // When the model-config key already has subscribers (a chat view model made before this
            // one), the block first runs once with init = true before listening for later
            // model-config or login events with init = false. The first one keeps the cached pick.
            if (KimiEventBusCore.getEventObserverCount(KimiEventKeys.APP_MODEL_CONFIG) > 0) {
                block(true)
            }
            // A new model config and every login may change which models the user can pick.
            launch {
                KimiEventBusCore.collect(KimiEventKeys.APP_MODEL_CONFIG) { block(false) }
            }
            launch {
                // Only a change to logged-in triggers the block; logging out is ignored.
                KimiEventBusCore.collect(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE) { loggedIn ->
                    if (loggedIn) block(false)
                }
            }
        }
    }

    /**
     * Recomputed on every read, so it always reflects the current modelConfig.
     */
    val defaultModel: Model get() = modelConfig.defaultModel()

    fun getModel(
        scenario: String, thinking: Boolean, kimiPluginId: String, agentMode: String
    ): Model {
        // valueOf throws on an unknown enum name; that and any other failure yield defaultModel,
        // with the stack trace printed only in debug builds.
        return try {
            val newScenario = Scenario.valueOf(scenario)
            val newAgentMode = KimiPlus.AgentMode.Type.valueOf(agentMode)
            modelConfig.findModel(newScenario, thinking, kimiPluginId, newAgentMode, modelConfig.defaultModel())
        } catch (e: Throwable) {
            if (AppEnv.isDebug) {
                e.printStackTrace()
            }
            defaultModel
        }
    }

    /**
     * True when any model carries a kimiPlusId; in the built-in list those are the two
     * SCENARIO_OK_COMPUTER entries.
     */
    fun hasAgentModels() = modelConfig.availableModelsList.any { it.kimiPlusId.isNotEmpty() }

    /**
     * Used by loadFromCache when the cache has no usable config; defaultScenario is SCENARIO_K2D5
     * with thinking true, so defaultModel picks the second entry.
     */
    val DEFAULT_MODEL_LIST = """
        {
            "availableModels":
            [
                {
                    "scenario": "SCENARIO_K2D5",
                    "displayName": "K2.5 快速",
                    "description": "快速响应",
                    "inputPlaceholder": "尽管问，带图也行"
                },
                {
                    "scenario": "SCENARIO_K2D5",
                    "displayName": "K2.5 思考",
                    "description": "多轮搜索思考，回答复杂问题",
                    "thinking": true,
                    "inputPlaceholder": "尽管问，带图也行"
                },
                {
                    "scenario": "SCENARIO_OK_COMPUTER",
                    "displayName": "K2.5 Agent",
                    "description": "调研、PPT、网站、文档、表格",
                    "kimiPlusId": "ok-computer",
                    "agentMode": "TYPE_NORMAL",
                    "inputPlaceholder": "想创作点什么？"
                },
                {
                    "scenario": "SCENARIO_OK_COMPUTER",
                    "displayName": "K2.5 Agent 集群",
                    "description": "海量搜索、长文写作、批量处理",
                    "label":
                    [
                        "Beta"
                    ],
                    "kimiPlusId": "ok-computer",
                    "agentMode": "TYPE_ULTRA",
                    "inputPlaceholder": "给 AI 团队派个活..."
                },
                {
                    "scenario": "SCENARIO_K2",
                    "displayName": "K2",
                    "description": "快速响应",
                    "legacy": true,
                    "inputPlaceholder": "尽管问"
                },
                {
                    "scenario": "SCENARIO_K2",
                    "displayName": "K2 思考",
                    "description": "多轮搜索思考，回答复杂问题",
                    "thinking": true,
                    "legacy": true,
                    "inputPlaceholder": "尽管问"
                }
            ],
            "defaultScenario":
            {
                "scenario": "SCENARIO_K2D5",
                "thinking": true
            }
        }
    """.trimIndent()
}

/**
 * Tries an exact scenario-and-thinking match, then the scenario alone, then the first model, and
 * finally a bare SCENARIO_CHAT model, so even an empty list yields a model.
 */
fun GetAvailableModelsResponse.defaultModel(): Model {
    return availableModelsList.firstOrNull {
        it.scenario == defaultScenario.scenario && it.thinking == defaultScenario.thinking
    } ?: availableModelsList.firstOrNull { it.scenario == defaultScenario.scenario }
        ?: availableModelsList.firstOrNull()
        ?: Model(Scenario.SCENARIO_CHAT)
}

/**
 * With the built-in list, kimiPlusId "ok-computer" with TYPE_ULTRA returns the swarm entry and
 * with TYPE_UNSPECIFIED returns the first "ok-computer" entry. A kimiPlusId miss goes straight to
 * fallback without trying scenario. Without a kimiPlusId, SCENARIO_K2D5 with thinking true returns
 * the second entry.
 */
fun GetAvailableModelsResponse.findModel(
    scenario: Scenario = Scenario.SCENARIO_UNSPECIFIED,
    thinking: Boolean = false,
    kimiPlusId: String = "",
    agentMode: KimiPlus.AgentMode.Type = KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED,
    fallback: Model
): Model {
    if (kimiPlusId.isNotEmpty()) {
        return availableModelsList.firstOrNull {
            it.kimiPlusId == kimiPlusId &&
                    (agentMode == it.agentMode || agentMode == KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED)
        } ?: fallback
    }
    return availableModelsList.firstOrNull {
        it.scenario == scenario && it.thinking == thinking
    } ?: availableModelsList.firstOrNull {
        it.scenario == scenario
    } ?: fallback
}

fun Model.getModelName() : String {
    // Only SCENARIO_OK_COMPUTER is split by agent mode; every other scenario, SCENARIO_K2
    // included, is named by the thinking flag alone.
    return if (scenario == Scenario.SCENARIO_OK_COMPUTER) {
        if (agentMode == KimiPlus.AgentMode.Type.TYPE_ULTRA) {
            "agent_v1_swarm"
        } else {
            "agent_v1"
        }
    } else if (thinking) {
        "k2.5_thinking"
    } else {
        "k2.5"
    }
}
