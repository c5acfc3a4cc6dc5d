/*
 * Keeps the font-size level as two observable configs: the committed one, loaded from key-value
 * storage as JSON, and a preview that is edited before saving. The first system font scale
 * reported sets the follow-system level, and text sizes are rescaled against it. A settings flow
 * calls initPreviewFontConfig, then updatePreviewConfig, then savePreviewFontConfig to commit and
 * persist.
 */
package com.garnolio.kimichat.setting.font

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

object FontScaleManager {
    private const val KEY_MODIFY_FONT_SCALE_CONFIG = "kimi_modify_font_scale_upgrade"

    const val TAG = "FontScaleManager"

    //初始化一次获取到的systemFontScale，开启随系统模式则根据这个值计算档位
    private var originFontScale: Float? = null

    //当前档位配置
    var modifyFontConfig by KimiMutableState(getFontScaleConfigRecord())

    //临时保存的 fontScale配置
    var previewModifyFontConfig by KimiMutableState<FontScaleConfig>(
        FontScaleConfig(
            true,
            FontScaleManualConfig.STANDARD
        )
    )

    /**
     * 记录首次获取到的系统字号，随系统模式下据此更新档位，并同步预览配置
     */
    fun updateOriginFontScale(fontScale: Float) {
        // Only the first call counts, so later system scale changes are ignored.
        if (originFontScale == null) {
            originFontScale = fontScale
            Log.d(TAG) { "updateOriginFontScale:fontScale=$fontScale" }
            //判断当前字号模式，如果是随系统则根据当前系统字号计算得到档位数据并更新
            if (modifyFontConfig.followSystem) {
                // In follow-system mode the level derived from this scale is stored, and
                // followSystem stays true.
                saveModifyFontConfig(calculateFontScaleConfigLevel(fontScale))
            }
            previewModifyFontConfig = modifyFontConfig
        }

    }

    /**
     * 根据系统字号分配档位
     */
    fun calculateFontScaleConfigLevel(fontScale: Float): FontScaleManualConfig {
        // The comparisons use <=, so a scale equal to a level's own scale picks that level, and
        // anything above LARGE.scale becomes EXTRA_LARGE.
        return when {
            fontScale <= FontScaleManualConfig.SMALL.scale -> FontScaleManualConfig.SMALL
            fontScale <= FontScaleManualConfig.STANDARD.scale -> FontScaleManualConfig.STANDARD
            fontScale <= FontScaleManualConfig.LARGE.scale -> FontScaleManualConfig.LARGE
            else -> FontScaleManualConfig.EXTRA_LARGE
        }
    }

    private fun getFontScaleConfigRecord(): FontScaleConfig {
        val jsonStr = KimiKV.default.getString(KEY_MODIFY_FONT_SCALE_CONFIG, "")
        // If decoding yields null, the config defaults to follow-system at STANDARD.
        return KimiJson.decode<FontScaleConfig>(jsonStr) ?: FontScaleConfig(
            true,
            FontScaleManualConfig.STANDARD
        )
    }

    /**
     * 计算 TextUnit 缩放比例，用于真正设置给compose文字设置的字号
     * @param textUnitScale 使用sp作为单位文字的原始大小
     */
    fun getCalculateTextScale(textUnitScale: Float): Float {
        //首先计算出屏幕上显示的大小，然后和当前的缩放比例相除，才能得到真正的scale
        val showTextSize = textUnitScale * modifyFontConfig.config.scale
        // Dividing by the system scale undoes the scaling that sp already receives. For example,
        // 16 at level scale 1.2 with system scale 1.5 gives 19.2 / 1.5 = 12.8. Before the system
        // scale is known, the divisor is 1.
        return showTextSize / (originFontScale ?: 1f)
    }

    fun initPreviewFontConfig() {
        previewModifyFontConfig = modifyFontConfig
    }

    fun savePreviewFontConfig() {
        modifyFontConfig = previewModifyFontConfig
        KimiKV.default.putString(KEY_MODIFY_FONT_SCALE_CONFIG, KimiJson.encode(modifyFontConfig))
    }

    private fun saveModifyFontConfig(config: FontScaleManualConfig) {
        modifyFontConfig = FontScaleConfig(modifyFontConfig.followSystem, config)
        KimiKV.default.putString(KEY_MODIFY_FONT_SCALE_CONFIG, KimiJson.encode(modifyFontConfig))
    }

    fun updatePreviewConfig(
        followSystem: Boolean,
        config: FontScaleManualConfig = previewModifyFontConfig.config
    ) {
        // Nothing happens until updateOriginFontScale has run, because follow-system mode needs
        // the system scale. The default config is the current preview level, so turning
        // follow-system off keeps that level.
        val originScale = originFontScale ?: return
        previewModifyFontConfig = if (followSystem) {
            FontScaleConfig(true, calculateFontScaleConfigLevel(originScale))
        } else {
            FontScaleConfig(false, config)
        }
    }

}
