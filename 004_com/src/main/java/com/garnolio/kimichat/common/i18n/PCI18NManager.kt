/*
 * Sets the app language at startup through I18NSwitch. On first launch it follows the default
 * locale, choosing Chinese (Hans) or US English; on later launches it passes Language.NONE. It
 * then registers a logging callback with runOnLanguageChanged.
 */
package com.garnolio.kimichat.common.i18n

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.setting.i18n.Language
import com.garnolio.kimichat.setting.i18n.runOnLanguageChanged
import java.util.Locale

object PCI18NManager {

    fun init() {
        if (I18NSwitch.isFirstLaunch()) {
            val isChinese = isChinese()
            if (isChinese) {
                I18NSwitch.setLanguage(Language.CHINESE_HANS)
            } else {
                I18NSwitch.setLanguage(Language.ENGLISH_US)
            }
        } else {
            I18NSwitch.setLanguage(Language.NONE)
        }

        runOnLanguageChanged {
            Log.i("I18N") {
                "pc语言设置完成"
            }
        }
    }

    private fun isChinese(): Boolean {
        // Only the language code is compared; the locale's region and script are ignored.
        val language = Locale.getDefault().language
        return language == Language.CHINESE.tag
    }
}
