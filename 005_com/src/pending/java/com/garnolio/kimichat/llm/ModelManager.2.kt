/*
 * Holds the app's list of available chat models and the selected model, filled first from the KV
 * cache or DEFAULT_MODEL_LIST and then from the server. init() must run first: loadFromCache sets
 * modelConfig and selectedModel synchronously, then loadFromRemote fetches in the background and
 * passes the result to onConfigReceived. onConfigReceived decides whether the selection survives,
 * caches the config and emits APP_MODEL_CONFIG for runOnModelConfigChanged listeners. Every
 * selection change goes through updateSelectedModel, which resolves the request against the
 * current config.
 */
package com.garnolio.kimichat.llm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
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

object ModelManager {

    private const val TAG = "ModelManager"
    private const val KEY_CACHE_MODEL_CONFIG = "key.cache.model.config"
    private const val KEY_SELECTED_MODEL = "key.selected.model"

    /**
     * Starts as an empty response until loadFromCache or onConfigReceived replaces it; the public
     * setters are private, so only this object writes these states.
     */
    private val modelConfigState = KimiMutableState(GetAvailableModelsResponse())

    private val selectedModelState = KimiMutableState(Model())
    var modelConfig: GetAvailableModelsResponse by modelConfigState
        private set
    /**
     * Only assigned for models with an empty kimiPlusId, so it keeps the last plain chat model
     * while an agent model is selected.
     */
    private val lastSelectedNormalModelState: KimiMutableState<Model?> = KimiMutableState(null)
    var selectedModel: Model by selectedModelState
        private set
    var lastSelectedNormalModel: Model? by lastSelectedNormalModelState
        private set
    /**
     * Re-evaluated on every read, so it follows whichever config was assigned last.
     */
    val defaultModel: Model get() = modelConfig.defaultModel()

    /**
     * The cache load runs first and synchronously, so callers see a usable config before the
     * remote request finishes.
     */
    fun init() {
        loadFromCache()
        loadFromRemote()
    }

    private val configService = ConfigService()

    fun loadFromRemote() {
        mainScope.launch {
            val resp = configService.getAvailableModels(
                GetAvailableModelsRequest()
            )
            // When data is null nothing changes, and the cached or built-in config stays in
            // effect.
            resp.data?.let { onConfigReceived(it) }
        }
    }

    fun onConfigReceived(res: GetAvailableModelsResponse) {
        // Returns before the cache write and the event, so an unchanged server response triggers
        // neither.
        if (res == modelConfig) {
            return
        }
        // 服务端返回的 modelList 为空时忽略
        if (res.availableModels.isEmpty()) return
        val lastModelConfig = modelConfig
        modelConfig = res
        var modelChanged = false
        // The selection is kept only when the default scenario did not change and a model had been
        // picked. For example, if the default stays SCENARIO_K2D5 and the selection is SCENARIO_K2
        // but the new list has no SCENARIO_K2 entry, the selection resets to the default and is
        // saved.
        if (lastModelConfig.defaultScenario.scenario == res.defaultScenario.scenario &&
            selectedModel.scenario != Scenario.SCENARIO_UNSPECIFIED
        ) {
            // 如果上次设置的 scenario 有不合法的
            if (res.availableModelsList.none { it.scenario == selectedModel.scenario }) {
                // 选中的 model 已经不在服务端下发的 list 里, 设置默认的
                updateSelectedModel(modelConfig.defaultModel(), true)
                modelChanged = true
            } else {
                // Re-resolves the same selection against the new list without saving, so its
                // fields follow the new config entry.
                updateSelectedModel(selectedModel, false)
            }
        } else {
            // 默认 scenario 变化或尚未选中 model 时，重置为默认的
            updateSelectedModel(modelConfig.defaultModel(), true)
            modelChanged = true
        }

        // The raw response is cached only after the empty-list check, so loadFromCache never
        // stores an empty server list.
        KimiKV.default.putString(
            KEY_CACHE_MODEL_CONFIG,
            KimiJson.encode(res)
        )
        // Listeners receive true only when the selection was reset to the default.
        KimiEventBusCore.emit(
            KimiEventKeys.APP_MODEL_CONFIG,
            modelChanged
        )
        Log.d(TAG) { "onConfigReceived modelConfig changed $lastModelConfig to $res" }
    }

    /**
     * @param model 明确指定某个 model，不从当前 chat 的 request 中判断
     */
    fun getSelectedModel(
        chat: Chat = Chat(),
        model: Model? = null,
    ): Model {
        // An explicit model is resolved with defaultModel as the last argument and returned
        // without touching selectedModel.
        if (model != null) {
            return findModel(
                modelConfig,
                model.scenario,
                model.thinking,
                model.kimiPlusId,
                model.agentMode,
                defaultModel,
            )
        }
        val scenario: Scenario = chat.lastRequest.scenario
        val thinking = chat.lastRequest.options.thinking
        val lastSelectedModel = if (scenario != Scenario.SCENARIO_UNSPECIFIED) {
            // 从 chat 的 lastRequest 中取
            val fallbackModel = if (scenario.isK2OrK1D5()) {
                modelConfig.availableModels.firstOrNull { it.scenario == Scenario.SCENARIO_CHAT } ?: selectedModel
            } else {
                selectedModel
            }
            findModel(
                modelConfig,
                scenario,
                thinking,
                chat.kimiPlus.id,
                if (chat.kimiPlus.isAgent) {
                    // For agent chats, any TOOL_TYPE_PARALLEL_AGENT tool in the last request maps
                    // to TYPE_ULTRA and otherwise to TYPE_NORMAL. Non-agent chats use
                    // TYPE_UNSPECIFIED.
                    if (chat.lastRequest.tools.any { it.type == ToolType.TOOL_TYPE_PARALLEL_AGENT }) {
                        KimiPlus.AgentMode.Type.TYPE_ULTRA
                    } else {
                        KimiPlus.AgentMode.Type.TYPE_NORMAL
                    }
                } else {
                    KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED
                },
                fallbackModel,
            )
        } else {
            // lastRequest 不合法(unspecified)，取本地保存的 model
            val kv = KimiKV.default
            // An empty or undecodable stored value yields null here, which makes the next line
            // fall back to defaultModel.
            val modelJson = kv.getString(KEY_SELECTED_MODEL, "")
            val cachedSelectedModel = KimiJson.decode<Model>(modelJson)
            updateSelectedModel(cachedSelectedModel ?: defaultModel, false)
            selectedModel
        }
        Log.d(TAG) { "getSelectedModel, chat:${chat.id} $scenario -> $lastSelectedModel" }
        // Both branches end here, so every chat lookup leaves selectedModel set to the returned
        // model, without saving it.
        updateSelectedModel(lastSelectedModel, false)
        return lastSelectedModel
    }

    private fun loadFromCache() {
        val kv = KimiKV.default
        val json = kv.getString(KEY_CACHE_MODEL_CONFIG, "")
        // A cached config with no models counts as missing, so the built-in list is used instead.
        val lastConfig = KimiJson.decode<GetAvailableModelsResponse>(json)
            ?.takeIf { it.availableModelsList.isNotEmpty() }
        val config = lastConfig
            ?: KimiJson.decode<GetAvailableModelsResponse>(DEFAULT_MODEL_LIST)
            ?: GetAvailableModelsResponse()
        modelConfig = config
        if (modelConfig.availableModelsList.isNotEmpty()) {
            val modelJson = kv.getString(KEY_SELECTED_MODEL, "")
            val cachedSelectedModel = KimiJson.decode<Model>(modelJson)
            // Only scenario and thinking are compared, so the first entry matching both wins. For
            // example, a stored {SCENARIO_K2D5, thinking=true} selects the "K2.5 思考" entry of the
            // built-in list. A null cached model matches nothing, so the default is used.
            val toSelectModel = modelConfig.availableModelsList.firstOrNull {
                it.scenario == cachedSelectedModel?.scenario && it.thinking == cachedSelectedModel?.thinking
            }
            if (toSelectModel != null) {
                updateSelectedModel(toSelectModel, save = false)
            } else {
                updateSelectedModel(modelConfig.defaultModel(), save = false)
            }
        }
    }

    fun updateSelectedModel(model: Model, save: Boolean = false) {
        // The current selection is the last argument of findModel, and the result replaces it.
        selectedModel = findModel(
            modelConfig,
            model.scenario,
            model.thinking,
            model.kimiPlusId,
            model.agentMode,
            selectedModel,
        )
        if (selectedModel.kimiPlusId.isEmpty()) {
            // 只记录并保存普通 model
            lastSelectedNormalModel = selectedModel
            // The KV write happens only when save is true and the resolved model has no
            // kimiPlusId. It stores the model argument as passed in.
            if (save) {
                val kv = KimiKV.default
                kv.putString(
                    KEY_SELECTED_MODEL,
                    KimiJson.encode(model)
                )
            }
        }
        Log.d(TAG) { "updateSelectedModel $model" }
    }

    /**
     * The collector runs as long as coroutineScope stays active. It receives the modelChanged flag
     * from each onConfigReceived call that passes its early returns.
     */
    fun runOnModelConfigChanged(
        coroutineScope: CoroutineScope = mainScope,
        block: (suspend (Boolean) -> Unit),
    ) {
        coroutineScope.launch {
            KimiEventBusCore.collect(KimiEventKeys.APP_MODEL_CONFIG) {
                block(it)
            }
        }
    }

    /**
     * 根据名字获取 Model
     */
    fun getModel(name: String, thinking: Boolean, kimiPlusId: String, agentMode: String): Model {
        // An unknown scenario or agent-mode name makes the enum valueOf throw. Any such throw
        // returns defaultModel, and the stack trace is printed only in debug builds.
        return try {
            val scenario = Scenario.valueOf(name)
            // This local shadows the String parameter of the same name from here on.
            val agentMode = KimiPlus.AgentMode.Type.valueOf(agentMode)
            findModel(modelConfig, scenario, thinking, kimiPlusId, agentMode, defaultModel)
        } catch (t: Throwable) {
            if (AppEnv.isDebug) {
                t.printStackTrace()
            }
            defaultModel
        }
    }

    /**
     * True when any entry has a non-empty kimiPlusId; the built-in list has two such entries.
     */
    fun hasAgentModels(): Boolean = modelConfig.availableModelsList.any { it.kimiPlusId.isNotEmpty() }

    /**
     * Six entries with SCENARIO_K2D5 thinking as the default. loadFromCache decodes this when the
     * KV cache has no usable list.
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
