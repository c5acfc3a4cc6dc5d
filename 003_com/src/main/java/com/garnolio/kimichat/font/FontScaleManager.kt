/*
 * Holds the saved font-scale setting and a separate preview copy as observable state, and turns
 * system font scales into the text scale to apply. The first system scale passed to
 * updateOriginFontScale is kept as the origin. If the saved setting follows the system, that scale
 * is mapped to a level and saved. Preview edits from updatePreviewConfig only apply once the
 * origin is known. savePreviewFontConfig copies the preview into the saved setting and stores it
 * as JSON under a single key-value entry.
 */
package com.garnolio.kimichat.font

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

object FontScaleManager {

    const val TAG = "FontScaleManager"
    private const val KEY_MODIFY_FONT_SCALE_CONFIG = "kimi_modify_font_scale_upgrade"

    //系统默认字体大小
    private var originFontScale: Float? = null

    /**
     * Read from storage when the object is first used. An empty or undecodable record falls back
     * to following the system at STANDARD.
     */
    private val modifyFontConfigState = KimiMutableState(getFontScaleConfigRecord())

    var modifyFontConfig: FontScaleConfig
        get() = modifyFontConfigState.value
        set(value) {
            modifyFontConfigState.value = value
        }

    private val previewModifyFontConfigState = KimiMutableState(
        FontScaleConfig(followSystem = true, config = FontScaleManualConfig.STANDARD)
    )

    var previewModifyFontConfig: FontScaleConfig
        get() = previewModifyFontConfigState.value
        set(value) {
            previewModifyFontConfigState.value = value
        }

    fun updateOriginFontScale(fontScale: Float) {
        // Only the first reported scale is kept; later calls change nothing.
        if (originFontScale == null) {
            originFontScale = fontScale
            Log.d(TAG) { "updateOriginFontScale:fontScale=$fontScale" }

            if (modifyFontConfig.followSystem)
                saveModifyFontConfig(calculateFontScaleConfigLevel(fontScale))

            // Runs whether or not the setting follows the system, so the preview starts equal to
            // the saved setting.
            previewModifyFontConfig = modifyFontConfig
        }
    }

    /**
     * Picks the smallest level whose scale is at or above fontScale. For example, 1.1 gives LARGE
     * (1.125), and 1.3 gives EXTRA_LARGE.
     */
    fun calculateFontScaleConfigLevel(fontScale: Float): FontScaleManualConfig {
        return when {
            fontScale <= FontScaleManualConfig.SMALL.scale -> {
                FontScaleManualConfig.SMALL
            }

            fontScale <= FontScaleManualConfig.STANDARD.scale -> {
                FontScaleManualConfig.STANDARD
            }

            fontScale <= FontScaleManualConfig.LARGE.scale -> {
                FontScaleManualConfig.LARGE
            }

            else -> {
                FontScaleManualConfig.EXTRA_LARGE
            }
        }
    }

    private fun getFontScaleConfigRecord(): FontScaleConfig {
        val jsonRecord = KimiKV.default.getString(KEY_MODIFY_FONT_SCALE_CONFIG, "")
        return if (jsonRecord.isNotEmpty()) {
            KimiJson.decode<FontScaleConfig>(jsonRecord)
                ?: FontScaleConfig(followSystem = true, config = FontScaleManualConfig.STANDARD)
        } else
            FontScaleConfig(followSystem = true, config = FontScaleManualConfig.STANDARD)
    }

    /**
     * 计算时，将原始尺寸改为1.0f
     */
    fun getCalculateTextScale(fontScale: Float): Float {
        val modifiedFontScale = fontScale * modifyFontConfig.config.scale
        // Divides out the origin scale so the system scale counts as 1.0. For example, with
        // fontScale 1.1, origin 1.1 and LARGE, the result is 1.125. Before the origin is known, it
        // divides by 1.
        return modifiedFontScale / (originFontScale ?: 1f)
    }

    /**
     * 初始化预览状态
     */
    fun initPreviewFontConfig() {
        previewModifyFontConfig = modifyFontConfig
    }

    /**
     * 保存预览状态
     */
    fun savePreviewFontConfig() {
        modifyFontConfig = previewModifyFontConfig
        KimiKV.default.putString(
            KEY_MODIFY_FONT_SCALE_CONFIG,
            KimiJson.encode(modifyFontConfig)
        )
    }


    /**
     * 保存跟随系统配置
     */
    private fun saveModifyFontConfig(config: FontScaleManualConfig) {
        // Keeps the current followSystem flag and replaces only the level.
        modifyFontConfig = FontScaleConfig(
            followSystem = modifyFontConfig.followSystem, config = config
        )

        KimiKV.default.putString(
            KEY_MODIFY_FONT_SCALE_CONFIG,
            KimiJson.encode(modifyFontConfig)
        )
    }

    /**
     * 修改预览配置
     */
    fun updatePreviewConfig(
        followSystem: Boolean,
        config: FontScaleManualConfig = previewModifyFontConfig.config
    ) {
        // Does nothing before updateOriginFontScale has run. When following the system, config is
        // ignored and the level comes from the origin scale.
        originFontScale?.let {
            previewModifyFontConfig = if (followSystem) {
                FontScaleConfig(true, calculateFontScaleConfigLevel(it))
            } else {
                FontScaleConfig(false, config)
            }
        }
    }
}
