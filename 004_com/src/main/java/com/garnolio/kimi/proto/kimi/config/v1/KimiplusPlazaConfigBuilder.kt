/*
 * Mutable builder seeded from an existing config; build turns each CharSequence text into a String
 * and keeps null as null.
 */
package com.garnolio.kimi.proto.kimi.config.v1

class KimiplusPlazaConfigBuilder(config: KimiplusPlazaConfig = KimiplusPlazaConfig()) {
    var enabled: Boolean = config.enabled
    var _offlineTitle: CharSequence? = config._offlineTitle
    var _offlineMessage: CharSequence? = config._offlineMessage

    fun build(): KimiplusPlazaConfig {
        return KimiplusPlazaConfig(enabled, _offlineTitle?.toString(), _offlineMessage?.toString())
    }
}
