/*
 * Holds the app's configuration as one observable snapshot and keeps it refreshed. Each load first
 * fills the snapshot from the local key-value cache, or from an embedded JSON default when nothing
 * decodes. It then starts separate coroutines for KimiPlusDataCenter.init, the remote config fetch
 * and the suggested-prompt fetch. A remote response that carries a config and differs from the
 * current snapshot replaces it and is written back to the cache, and every fetch reports its
 * outcome on a shared flow. Loads run at init and again on login, logout and language change, and
 * all getters read whatever snapshot is current when they are called.
 */
package com.garnolio.kimichat.data.config

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.config.v1.Config
import com.garnolio.kimi.proto.kimi.config.v1.OKCConfig
import com.garnolio.kimi.proto.kimi.gateway.config.v1.ConfigService
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetConfigRequest
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetConfigResponse
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListPromptsRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListPromptsResponse
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.SuggestService
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.runOnLogin
import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.llm.ModelManager
import com.garnolio.kimichat.setting.i18n.runOnLanguageChanged
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.welcome_text
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Process-wide singleton: the snapshot, the prompt state and the cache key are shared by every
 * caller. Nothing here guards against overlapping loads, so two loads that run close together can
 * both write the snapshot, and the last write wins.
 */
object ConfigManager {
    private const val TAG = "ConfigManager"
    /**
     * Key in the user key-value store that holds the JSON-encoded GetConfigResponse. Only
     * fetchRemoteConfig writes it, and only loadCacheConfig reads it.
     */
    private const val CACHE_KEY = "key.config.cache"

    /**
     * A single service instance is reused for every remote config fetch. The prompt fetch builds
     * its own SuggestService on each call instead.
     */
    private val configService = ConfigService()

    /**
     * Starts as an empty GetConfigResponse, so readers see default field values until a cached,
     * default or remote config is assigned. StateFlow does not re-emit a value that equals the
     * current one, and the writers below also skip equal values.
     */
    val configFlow = MutableStateFlow(GetConfigResponse())

    /**
     * With replay 0, a record reaches only collectors that are subscribed when it is emitted.
     * Without a buffer, emit suspends until those collectors take it, and returns at once when
     * there are none.
     */
    val configRequestRecord = MutableSharedFlow<ConfigRequestRecord>(replay = 0)

    /**
     * The backing state for okcPrompts. It starts as an empty response, so
     * okcPromptsValidGroupList yields an empty list until the first successful prompt fetch.
     */
    private val okcPromptsState = KimiMutableState(ListPromptsResponse())
    /**
     * Delegated through the Compose getValue/setValue operators. Reads come from the state holder,
     * and only fetchRemoteOkcPrompts can assign it.
     */
    var okcPrompts by okcPromptsState
        private set

    /**
     * Should be called once. A second call would register the login, logout and language hooks
     * again, and each event would then trigger more than one load.
     */
    fun init() {
        // The first load runs right away, so a snapshot from the cache or the default is in place
        // before any hook fires.
        loadConfig()

        // Each account change reloads everything with the defaults: the cache is read again and a
        // fresh remote fetch is started.
        runOnLogin(force = true) {
            loadConfig()
        }
        runOnLogout(force = true) {
            loadConfig()
        }
        // The greeting and other strings come from the server config, so a language change starts
        // a new remote fetch.
        runOnLanguageChanged {
            loadConfig()
        }
    }

    /**
     * Returns the current snapshot without subscribing, so callers that need updates must collect
     * configFlow instead.
     */
    fun getConfig(): Config {
        return configFlow.value.config
    }

    /**
     * Every call in this object uses both defaults, so the cache is always read first and a remote
     * fetch is always started. The prompt fetch, KimiPlusDataCenter.init and ModelManager.init run
     * regardless of these flags.
     */
    private fun loadConfig(useCache: Boolean = true, fetchRemote: Boolean = true) {
        // 先加载缓存
        if (useCache) {
            // Runs synchronously before any coroutine starts, so the later async work and
            // ModelManager.init already see the cached or default snapshot.
            loadCacheConfig()
        }

        // 拉取KimiPlus
        mainScope.launch(Dispatchers.Default) {
            // Runs on Dispatchers.Default and is not ordered against the remote config fetch. It
            // may run against the config as it was before that fetch finished.
            KimiPlusDataCenter.init()
        }

        if (fetchRemote) {
            // Launched on mainScope's own dispatcher. The id list below is computed only after
            // fetchRemoteConfig returns, so it reflects the remote snapshot when that fetch
            // changed it.
            mainScope.launch {
                fetchRemoteConfig()
                // Collects the non-empty kimiplusId values from the taskbar. With the embedded
                // default this yields [ok-computer, deep-researcher], because the other taskbar
                // items carry no kimiplusId or an empty one.
                val kimiPlusIds = getConfig().taskbar.items.mapNotNull {
                    it.kimiplusId.takeIf { it.isNotEmpty() }
                }
                // The collected ids go only to this debug log line.
                Log.d(TAG) {
                    "loadConfig kimiPlusIds: $kimiPlusIds"
                }
            }
        }
        // The prompt fetch is independent of the config fetch, so the two may finish in either
        // order.
        mainScope.launch(Dispatchers.Default) {
            fetchRemoteOkcPrompts()
        }
        // This runs synchronously on the caller's thread and does not wait for the config fetch
        // launched above. The cached models and pick are read before the remote list can arrive.
        ModelManager.init()
    }

    /**
     * When the cache holds a config that differs from the snapshot, it replaces the snapshot. It
     * never writes to the cache itself.
     */
    private fun loadCacheConfig() {
        val cache = KimiKV.user.getString(CACHE_KEY)
        // If the cached text is missing or decodes to null, the embedded default is used. The
        // default can also be null when its own decode fails, and that case leaves the snapshot
        // unchanged.
        val config: GetConfigResponse? = KimiJson.decode<GetConfigResponse>(cache) ?: getDefaultConfig()

        // False when config is null or has no config section, so an empty or partial cache entry
        // never overwrites a good snapshot. For example, a cached value equal to the current
        // snapshot yields false and nothing is assigned.
        val configChanged = config?.hasConfig == true && config != configFlow.value
        if (configChanged) {
            configFlow.value = config
        }
        // The lambda form builds the message string only when debug logging evaluates it.
        Log.d(TAG) {
            "loadCacheConfig configChanged=$configChanged, config: ${configFlow.value}"
        }
    }

    /**
     * 返回配置是否有变化
     */
    suspend fun fetchRemoteConfig(fromSetting: Boolean = false): Boolean {
        // A new empty request is sent on every call. How a network failure surfaces is up to
        // configService; below, rsp.data may be null and rsp.successful carries the outcome.
        val rsp = configService.getConfig(GetConfigRequest())
        val data = rsp.data
        // The same rule as the cache path: a response without a config section, or one equal to
        // the current snapshot, changes nothing. A successful but identical response gives success
        // true and configChanged false.
        val configChanged = data?.hasConfig == true && data != configFlow.value
        if (configChanged) {
            // The snapshot is assigned before the cache write, so collectors see the new config
            // even if storing it later fails.
            configFlow.value = data
            // 本地缓存
            val cacheText = KimiJson.encode(data)
            // The cache is written only on a change, so the stored text always matches a config
            // that was once the live snapshot.
            KimiKV.user.putString(CACHE_KEY, cacheText)
        }
        Log.d(TAG) {
            "fetchRemoteConfig configChanged=$configChanged, config: ${configFlow.value}"
        }
        // A record is emitted on every call, whether the fetch changed, failed or returned the
        // same data. Calls started from loadConfig use the default fromSetting, so they are tagged
        // AUTO.
        configRequestRecord.emit(
            ConfigRequestRecord(
                from = if (fromSetting) ConfigRequestFrom.SETTING else ConfigRequestFrom.AUTO,
                configChanged = configChanged,
                success = rsp.successful,
            )
        )
        // True only when the snapshot was replaced. A failed fetch and an unchanged config both
        // return false.
        return configChanged
    }

    /**
     * Builds the greeting from the current snapshot and substitutes the user's name into the
     * {nickname} placeholder.
     */
    fun getWelcomeText(): String {
        val config = configFlow.value
        // The name is inserted with a leading space, and an empty name removes the placeholder.
        // For example, "Hi{nickname}!" with the name Ann becomes "Hi Ann!", and with no name it
        // becomes "Hi!".
        return config.config.system.greeting.content
            .replace("{nickname}", if (AccountManager.currentUser.name.isNotEmpty()) " ${AccountManager.currentUser.name}" else "")
            .ifEmpty {
                // Used when the result after substitution is empty. That happens when there is no
                // greeting, or when the greeting is only the placeholder and the user has no name.
                getStringResource(Res.string.welcome_text)
            }
    }

    /**
     * Zero or negative values, including an unset field that reads as 0, fall back to 5. A
     * configured 3 returns 3, and 0 or -2 return 5.
     */
    fun getOkcUltraModeMultiplier(): Int {
        val multiplier = getConfig().system.okcConfig.ultraModeConfig.multiplier
        return if (multiplier <= 0) {
            5
        } else {
            multiplier
        }
    }

    /**
     * Reads the list straight from the current snapshot on each call. The embedded default sets no
     * okcConfig, so until a remote config supplies one, the result is whatever the generated type
     * returns for an unset list.
     */
    fun getOkcWorkerActions(): List<String> {
        return getConfig().system.okcConfig.ultraModeConfig.workerActions
    }

    /**
     * Same source and snapshot rule as getOkcWorkerActions, for the worker entries shown while
     * loading.
     */
    fun getOkcWorkersForLoading(): List<OKCConfig.UltraModeConfig.WorkerConfig> {
        return getConfig().system.okcConfig.ultraModeConfig.workersForLoading
    }

    /**
     * Replaces only the in-memory snapshot. The cached copy is kept, so the next loadConfig can
     * bring the cached config back.
     */
    fun resetDefaultConfig() {
        // If the embedded JSON fails to decode, the current snapshot is left as is.
        getDefaultConfig()?.let {
            configFlow.value = it
        }
    }

    /**
     * The embedded JSON is decoded afresh on every call, so each caller gets a new object. The
     * photo-solve flag is then set from the build channel.
     */
    private fun getDefaultConfig(): GetConfigResponse? {
        // This text gives the snapshot used before any remote config arrives. Its greeting
        // contains the {nickname} placeholder that getWelcomeText fills in. The taskbar items with
        // a kimiplusId are the ones collected in loadConfig, and syncToken is left empty.
        val textConfig =
            """
{
    "config":
    {
        "system":
        {
            "greeting":
            {
                "content": "你好 {nickname}，有问题欢迎随时问我。电脑上访问 chat.vendor.example，做 PPT，写作更方便。"
            },
            "popupConfig":
            {
                "continuousActive":
                {
                    "enabled": true,
                    "requiredActiveDays": 5,
                    "maxTriggerTimes": 2
                },
                "likesReminder":
                {
                    "enabled": true,
                    "maxTriggerTimes": 2
                }
            },
            "cacheLimits":
            {
                "maxImageSizeMb": 128,
                "maxDownloadSizeMb": 384
            },
            "trustedImageDomains":
            [
                "pic.vendor.example",
                "coze.cn"
            ],
            "allowAnonymous": true,
            "enablePhotoSolve": true
        },
        "model":
        {
            "items":
            [
                {
                    "scenario": "SCENARIO_K2",
                    "displayName": "K2",
                    "description": "旗舰模型，默认推荐"
                },
                {
                    "scenario": "SCENARIO_CHAT",
                    "displayName": "K1.5",
                    "description": "响应迅速，视觉理解",
                    "thinking": true
                }
            ],
            "default":
            {
                "tip": "试试 K2 模型能力",
                "scenario": "SCENARIO_K2"
            }
        },
        "taskbar":
        {
            "items":
            [
                {
                    "type": "TASKBAR_TYPE_OK_COMPUTER",
                    "displayName": "Agent",
                    "iconUrl": "https://img.vendor.example/avatar/OKCompuer.png",
                    "scenario": "SCENARIO_OK_COMPUTER",
                    "kimiplusId": "ok-computer"
                },
                {
                    "type": "TASKBAR_TYPE_DEEP_RESEARCH",
                    "displayName": "深度研究",
                    "iconUrl": "https://img.vendor.example/avatar/d1n142naa0v2l3crag9g%2Fd1n140naa0v2l3crafo0.png",
                    "scenario": "SCENARIO_DEEP_RESEARCH",
                    "kimiplusId": "deep-researcher"
                },
                {
                    "type": "TASKBAR_TYPE_PHOTO_SOLVE",
                    "displayName": "拍照解题",
                    "iconUrl": "https://img.vendor.example/avatar/ScanMath.png",
                    "scenario": "SCENARIO_PROBLEM_SOLVE"
                },
                {
                    "type": "TASKBAR_TYPE_CALL",
                    "displayName": "语音通话",
                    "iconUrl": "https://img.vendor.example/avatar/PhoneCall.png"
                },
                {
                    "type": "TASKBAR_TYPE_IMAGE_GEN",
                    "displayName": "图片创作",
                    "iconUrl": "https://img.vendor.example/avatar/ImageCreate.png",
                    "imageGenPreferences":
                    {
                        "ratios":
                        [
                            "1:1",
                            "4:3",
                            "3:4",
                            "16:9",
                            "9:16"
                        ],
                        "prompt": "描述你想要创作的内容"
                    },
                    "scenario": "SCENARIO_K2"
                },
                {
                    "type": "TASKBAR_TYPE_TRANSLATE",
                    "displayName": "翻译",
                    "iconUrl": "https://img.vendor.example/avatar/Translate.png",
                    "translatePreferences":
                    {
                        "options":
                        [
                            {
                                "autoLanguagePrompt": "将以下内容翻译为{dest_languages}（只需输出翻译结果）：\n{user_input}",
                                "targetLanguages":
                                [
                                    "中文",
                                    "英语",
                                    "日语",
                                    "法语"
                                ],
                                "sourceLanguages":
                                [
                                    "中文",
                                    "英语"
                                ],
                                "prompt": "将以下内容从{languages}翻译为{dest_languages}（只需输出翻译结果）：\n{user_input}",
                                "replaces":
                                [
                                    {
                                        "sourceLanguage": "auto",
                                        "targetLanguage": "中文",
                                        "prompt": "将以下内容翻译为中文（只需输出翻译结果）：\n{user_input}"
                                    },
                                    {
                                        "targetLanguage": "中文",
                                        "prompt": "将以下内容从{languages}翻译为中文（只需输出翻译结果）：\n{user_input}"
                                    }
                                ],
                                "name": "快速翻译",
                                "style": "TRANSLATE_STYLE_SIMPLE"
                            },
                            {
                                "autoLanguagePrompt": "将以下内容翻译为{dest_languages}并解析常用短语和固定搭配，如果内容是一个词汇则先给出可能的{dest_languages}翻译详解并对比：\n{user_input}",
                                "targetLanguages":
                                [
                                    "中文",
                                    "英语",
                                    "日语",
                                    "法语"
                                ],
                                "sourceLanguages":
                                [
                                    "中文",
                                    "英语"
                                ],
                                "prompt": "将以下内容从{languages}翻译为{dest_languages}并解析常用短语和固定搭配，如果内容是一个词汇则先给出可能的{dest_languages}翻译详解并对比：\n{user_input}",
                                "replaces":
                                [
                                    {
                                        "sourceLanguage": "auto",
                                        "targetLanguage": "中文",
                                        "prompt": "将以下内容翻译为中文并解析常用短语和固定搭配，如果内容是一个单词则先给出所有释义详解：\n{user_input}"
                                    },
                                    {
                                        "targetLanguage": "中文",
                                        "prompt": "将以下内容从{languages}翻译为中文并解析常用短语和固定搭配，如果内容是一个单词则先给出所有释义详解：\n{user_input}"
                                    }
                                ],
                                "name": "详细释义",
                                "style": "TRANSLATE_STYLE_COMPLEX"
                            }
                        ]
                    }
                },
                {
                    "type": "TASKBAR_TYPE_SNIPPET",
                    "displayName": "常用语",
                    "iconUrl": "https://img.vendor.example/avatar/d0na0nnaa0v26ird9fs0%2Fd0na0l7aa0v26ird9f40.png"
                },
                {
                    "type": "TASKBAR_TYPE_WRITING",
                    "displayName": "写作",
                    "iconUrl": "https://img.vendor.example/avatar/Write.png",
                    "writingPreferences":
                    {
                        "defaultTypePrompt": "帮我写作，主题是",
                        "types":
                        [
                            {
                                "name": "文章",
                                "prompt": "帮我写一篇文章，主题是",
                                "options":
                                [
                                    {
                                        "name": "写作风格",
                                        "optionType": "WRITING_OPTION_TYPE_TONE",
                                        "items":
                                        [
                                            "简洁",
                                            "正式",
                                            "口语化",
                                            "幽默",
                                            "夸张"
                                        ],
                                        "prompt": "，写作风格是%s的"
                                    },
                                    {
                                        "name": "长度",
                                        "optionType": "WRITING_OPTION_TYPE_LENGTH",
                                        "items":
                                        [
                                            "短",
                                            "中",
                                            "长"
                                        ],
                                        "prompt": "，写作长度%s"
                                    },
                                    {
                                        "name": "语言",
                                        "optionType": "WRITING_OPTION_TYPE_LANGUAGE",
                                        "items":
                                        [
                                            "中文",
                                            "英语"
                                        ],
                                        "prompt": "，语言为%s"
                                    }
                                ]
                            },
                            {
                                "name": "作文",
                                "prompt": "按照下面的要求写一篇作文：\n- 开头足够吸引人，结尾能够升华主题。你只需输出题目和作文本身，\"开头\"\"结尾\"不需额外标出\n- 禁用段首连词：\"首先\"\"其次\"\"然后\"\"最后\"\n- 主题是",
                                "promptDefault": "帮我写一篇作文，主题是\"{user_input}\"{WRITING_OPTION_TYPE_EDUCATION_LEVEL}{WRITING_OPTION_TYPE_WORD_COUNT}{WRITING_OPTION_TYPE_LANGUAGE}。要求如下：\n- 标题要别出心裁。\n- 语言优美。\n- 结尾要对文章升华。",
                                "replaces":
                                [
                                    {
                                        "genre": "记叙文",
                                        "prompt": "帮我写一篇记叙文，主题是\"{user_input}\"{WRITING_OPTION_TYPE_EDUCATION_LEVEL}{WRITING_OPTION_TYPE_WORD_COUNT}{WRITING_OPTION_TYPE_LANGUAGE}。要求如下：\n- 标题要别出心裁。\n- 结尾要对文章升华。\n- 语言流畅，情节感人。"
                                    },
                                    {
                                        "genre": "议论文",
                                        "prompt": "帮我写一篇议论文，主题是\"{user_input}\"{WRITING_OPTION_TYPE_EDUCATION_LEVEL}{WRITING_OPTION_TYPE_WORD_COUNT}{WRITING_OPTION_TYPE_LANGUAGE}。要求如下：\n- 标题要别出心裁。 \n- 语言正式，论证有力。 \n- 结尾要引人深思。"
                                    },
                                    {
                                        "genre": "说明文",
                                        "prompt": "帮我写一篇说明文，主题是\"{user_input}\"{WRITING_OPTION_TYPE_EDUCATION_LEVEL}{WRITING_OPTION_TYPE_WORD_COUNT}{WRITING_OPTION_TYPE_LANGUAGE}。要求如下：\n- 起一个有新意的标题。\n- 适当使用以下方法撰写文章：\"举例子\"\"打比方\"\"下定义\"\"画图表\"\"作诠释\"\"作比较\"\"摹状貌\"\"引资料\"\"分类别\"\"列数字\"。\n- 从以下风格中选择一个撰写文章：\"简洁明了\"\"生动有趣\"\"严谨沉稳\"\"幽默风趣\"。\n- 你撰写的是一篇完整的作文，不要有小标题。"
                                    },
                                    {
                                        "genre": "散文",
                                        "prompt": "帮我写一篇散文，主题是\"{user_input}\"{WRITING_OPTION_TYPE_EDUCATION_LEVEL}{WRITING_OPTION_TYPE_WORD_COUNT}{WRITING_OPTION_TYPE_LANGUAGE}。要求如下：\n- 起一个有新意的标题。\n- 要有文采。有文采是指：多用比喻、拟人、夸张、排比等修辞手法；多用环境描写、心理描写等描写方式。\n- 模仿以下文字风格撰写文章：\n[雪覆在泥土上，一如冬覆在秋天上。秋日里残喘的老茎，便这样被无情戕害了，一层一层，直到连头也露不出来。风中残蝶，谁能不称一句美呢？夜，冷得痴妄。]"
                                    }
                                ],
                                "options":
                                [
                                    {
                                        "name": "教育阶段",
                                        "optionType": "WRITING_OPTION_TYPE_EDUCATION_LEVEL",
                                        "items":
                                        [
                                            "小学",
                                            "初中",
                                            "高中"
                                        ],
                                        "prompt": "，作文水平是%s"
                                    },
                                    {
                                        "name": "字数",
                                        "optionType": "WRITING_OPTION_TYPE_WORD_COUNT",
                                        "items":
                                        [
                                            "100",
                                            "200",
                                            "300",
                                            "500",
                                            "800"
                                        ],
                                        "prompt": "，字数不少于%s"
                                    },
                                    {
                                        "name": "语言",
                                        "optionType": "WRITING_OPTION_TYPE_LANGUAGE",
                                        "items":
                                        [
                                            "中文",
                                            "英语"
                                        ],
                                        "prompt": "，语言为%s"
                                    },
                                    {
                                        "name": "文体",
                                        "optionType": "WRITING_OPTION_TYPE_GENRE",
                                        "items":
                                        [
                                            "记叙文",
                                            "议论文",
                                            "说明文",
                                            "散文"
                                        ],
                                        "prompt": "\n- 如果是记叙文，事件要有真情实感；如果是议论文，要分多个论点论证，论证要翔实有力；如果是散文，用词要特别优美；如果是说明文，要简洁明了，条理清晰。这篇作文是：%s。\n- 如果不是议论文，作文要有文采。有文采是指：多用比喻、拟人等修辞手法；多用环境描写、心理描写等描写方式"
                                    }
                                ]
                            },
                            {
                                "name": "论文",
                                "prompt": "帮我写一篇论文，主题是",
                                "options":
                                [
                                    {
                                        "name": "长度",
                                        "optionType": "WRITING_OPTION_TYPE_LENGTH",
                                        "items":
                                        [
                                            "短",
                                            "中",
                                            "长"
                                        ],
                                        "prompt": "，写作长度%s"
                                    },
                                    {
                                        "name": "语言",
                                        "optionType": "WRITING_OPTION_TYPE_LANGUAGE",
                                        "items":
                                        [
                                            "中文",
                                            "英语"
                                        ],
                                        "prompt": "，语言为%s"
                                    }
                                ]
                            },
                            {
                                "name": "故事",
                                "prompt": "帮我创作一个故事，主题是",
                                "options":
                                [
                                    {
                                        "name": "故事类型",
                                        "optionType": "WRITING_OPTION_TYPE_STORY_CATEGORY",
                                        "items":
                                        [
                                            "科幻",
                                            "武侠",
                                            "童话",
                                            "职场",
                                            "言情"
                                        ],
                                        "prompt": "，故事类型为%s"
                                    },
                                    {
                                        "name": "叙述角度",
                                        "optionType": "WRITING_OPTION_TYPE_PERSPECTIVE",
                                        "items":
                                        [
                                            "第一人称",
                                            "第三人称"
                                        ],
                                        "prompt": "，叙述角度是%s"
                                    },
                                    {
                                        "name": "长度",
                                        "optionType": "WRITING_OPTION_TYPE_LENGTH",
                                        "items":
                                        [
                                            "短",
                                            "中",
                                            "长"
                                        ],
                                        "prompt": "，写作长度%s"
                                    }
                                ]
                            },
                            {
                                "name": "宣传文案",
                                "prompt": "帮我写一段宣传文案，主题是",
                                "options":
                                [
                                    {
                                        "name": "发布平台",
                                        "optionType": "WRITING_OPTION_TYPE_PLATFORM",
                                        "items":
                                        [
                                            "朋友圈",
                                            "小红书",
                                            "微博",
                                            "淘宝"
                                        ],
                                        "prompt": "，发布平台是%s"
                                    },
                                    {
                                        "name": "写作风格",
                                        "optionType": "WRITING_OPTION_TYPE_TONE",
                                        "items":
                                        [
                                            "简洁",
                                            "正式",
                                            "口语化",
                                            "幽默",
                                            "夸张"
                                        ],
                                        "prompt": "，写作风格是%s的"
                                    },
                                    {
                                        "name": "长度",
                                        "optionType": "WRITING_OPTION_TYPE_LENGTH",
                                        "items":
                                        [
                                            "短",
                                            "中",
                                            "长"
                                        ],
                                        "prompt": "，写作长度%s"
                                    },
                                    {
                                        "name": "语言",
                                        "optionType": "WRITING_OPTION_TYPE_LANGUAGE",
                                        "items":
                                        [
                                            "中文",
                                            "英语"
                                        ],
                                        "prompt": "，语言为%s"
                                    }
                                ]
                            },
                            {
                                "name": "工作总结",
                                "promptDefault": "请按照下面的要求写一篇工作总结：\n- 我的行业职能及工作任务是\"{user_input}\"{WRITING_OPTION_TYPE_PERSPECTIVE}{WRITING_OPTION_TYPE_INTERVAL}。\n- - 首先，你必须遵循写作视角要求，并保证从标题到结尾的全文都贯彻这个正确的视角。个人述职的工作视角是一个人，而其他所有的工作视角都是一个群体。\n- 基于该视角，你再来思考我描述的行业/职能/工作任务、覆盖的时间周期要求，从而匹配合理的写作结构、写作文风，拓展出合适的细节（包括具体的数据、案例、细节等信息）。",
                                "options":
                                [
                                    {
                                        "name": "主体视角",
                                        "optionType": "WRITING_OPTION_TYPE_PERSPECTIVE",
                                        "items":
                                        [
                                            "公司",
                                            "部门",
                                            "业务线",
                                            "项目组",
                                            "活动组",
                                            "个人述职"
                                        ],
                                        "prompt": "，请你由%s的视角出发写"
                                    },
                                    {
                                        "name": "时间周期",
                                        "optionType": "WRITING_OPTION_TYPE_INTERVAL",
                                        "items":
                                        [
                                            "年度",
                                            "月度",
                                            "周度",
                                            "日度",
                                            "项目期间",
                                            "活动期间"
                                        ],
                                        "prompt": "，我希望你总结的是%s的工作内容。"
                                    }
                                ]
                            }
                        ]
                    }
                }
            ]
        },
        "upgrade":
        {
            "upgradeDialog":
            {},
            "showDialogIntervalMs": "2592000000",
            "appStores":
            [
                {
                    "packageName": "com.xiaomi.market"
                },
                {
                    "packageName": "com.hihonor.appmarket",
                    "minVersionCode": 160029301
                },
                {
                    "packageName": "com.heytap.market"
                },
                {
                    "packageName": "com.oppo.market"
                },
                {
                    "packageName": "com.bbk.appstore",
                    "minVersionCode": 3100
                },
                {
                    "packageName": "com.huawei.appmarket"
                }
            ],
            "inCanary": true
        },
        "feedback":
        {
            "items":
            [
                {
                    "type": "FEEDBACK_TYPE_GENERAL",
                    "description": "普通回复",
                    "positiveOptions":
                    [
                        "准确理解问题",
                        "完成任务能力强",
                        "有帮助",
                        "文风好"
                    ],
                    "negativeOptions":
                    [
                        "没有理解问题",
                        "没有完成任务",
                        "编造事实",
                        "废话太多",
                        "没有创意",
                        "文风不好"
                    ]
                },
                {
                    "type": "FEEDBACK_TYPE_SEARCH",
                    "description": "搜索回复/多步搜回复",
                    "positiveOptions":
                    [
                        "准确理解问题",
                        "完成任务能力强",
                        "有帮助",
                        "文风好",
                        "引用网页质量高"
                    ],
                    "negativeOptions":
                    [
                        "没有理解问题",
                        "没有完成任务",
                        "编造事实",
                        "废话太多",
                        "没有创意",
                        "文风不好",
                        "引用网页质量不高",
                        "信息陈旧"
                    ]
                },
                {
                    "type": "FEEDBACK_TYPE_KIMI_V",
                    "description": "kimiV回复",
                    "positiveOptions":
                    [
                        "完成任务能力强",
                        "有帮助",
                        "文风好",
                        "图片理解准确"
                    ],
                    "negativeOptions":
                    [
                        "没有完成任务",
                        "编造事实",
                        "废话太多",
                        "没有创意",
                        "图片理解错误",
                        "图片信息提取错误"
                    ]
                },
                {
                    "type": "FEEDBACK_TYPE_MEDIA_QUOTE",
                    "description": "引用图片/视频回复",
                    "positiveOptions":
                    [
                        "准确理解问题",
                        "完成任务能力强",
                        "有帮助",
                        "文风好",
                        "图片/视频恰当"
                    ],
                    "negativeOptions":
                    [
                        "没有理解问题",
                        "没有完成任务",
                        "编造事实",
                        "废话太多",
                        "没有创意",
                        "文风不好",
                        "图片/视频不符"
                    ]
                }
            ]
        }
    },
    "syncToken": ""
}
"""
        // A null decode result makes the whole method return null. Every caller treats that as "no
        // default" and changes nothing.
        return KimiJson.decode<GetConfigResponse>(textConfig)?.let {
            // The decoded message is rebuilt through its builder so that a single nested field can
            // be set, and every other decoded value is left as it was.
            it.newBuilder()?.also { builder ->
                builder._config?.apply {
                    // The JSON sets enablePhotoSolve to true. This line overrides it, so the flag
                    // is false exactly when the channel string equals the literal compared here,
                    // and true for every other channel.
                    _system?.apply {
                        // oppo 渠道关闭拍照解题
                        enablePhotoSolve = appService.getChannelImpl() != "oppo"
                    }
                }
            }?.build()
        }
    }

    /**
     * Requests one page of up to 5 prompts. When the response carries no data, okcPrompts keeps
     * its previous value, so a failed fetch never clears prompts already shown.
     */
    internal suspend fun fetchRemoteOkcPrompts() {
        val rsp = SuggestService().listPrompts(ListPromptsRequest(pageSize = 5))
        rsp.data?.let {
            // Assigning through the delegated state updates any Compose readers of okcPrompts.
            okcPrompts = it
        }
    }

    /**
     * Groups with no prompts are dropped before the map step, because random() on an empty list
     * throws NoSuchElementException. Group order is kept.
     */
    fun okcPromptsValidGroupList(): List<PromptWrapper> {
        return okcPrompts.groups.filter {
            it.promptsList.isNotEmpty()
        }.map {
            // Each call picks a new random prompt per group, so two calls on the same data can
            // return different prompts.
            PromptWrapper(
                group = it.category,
                prompt = it.promptsList.random(),
            )
        }
    }

    /**
     * Reads the flag from the current snapshot. The embedded default does not set kimiplusPlaza,
     * so before a remote config arrives, the result is the generated type's default for that
     * field.
     */
    fun isKimiPlusPlazaEnable(): Boolean {
        return getConfig().system.kimiplusPlaza.enabled
    }
}
