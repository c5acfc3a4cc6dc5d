/*
 * Registers the language currently held by I18NSwitch as the msh_locale common parameter on an
 * IAppService receiver.
 */
package com.garnolio.kimichat.log

import com.garnolio.kimichat.common.service.IAppService
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.setting.i18n.Language

private suspend fun IAppService.addLocaleParam(language: Language) {
    val language = I18NSwitch.language
    addCommonParams("msh_locale", language)
}
