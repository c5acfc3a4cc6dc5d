/*
 * Builds one KimiWebPageModel from the constructor arguments and returns that same instance from
 * provideModel.
 */
package com.garnolio.kimichat.webview

import com.garnolio.kimichat.base.BaseViewModel

class KimiWebPageViewModel(
    url: String,
    key: String? = null,
    showTitle: Boolean = true,
) : BaseViewModel<KimiWebPageModel>() {
    val model = KimiWebPageModel(url, key, showTitle)
    override fun provideModel(): KimiWebPageModel {
        return model
    }
}
