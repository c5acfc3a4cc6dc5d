/*
 * Holds a serializable system configuration whose nested sections are stored as nullable
 * properties under their wire names and exposed through getters that fall back to shared Default
 * instances. The has-flags report whether a section was actually present in the decoded data,
 * which separates a missing section from one equal to its default. List fields start as
 * kimiListOf() and get List and Count accessors. Each class has a companion Default built from
 * all-default constructor arguments.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class SystemConfig(
    @SerialName("greeting")
    val _greeting: Greeting? = null,
    @SerialName("popupConfig")
    val _popupConfig: PopupInteractionConfig? = null,
    @SerialName("cacheLimits")
    val _cacheLimits: CacheLimitsConfig? = null,
    val enablePhotoRotationCheck: Boolean = false,
    val allowAnonymous: Boolean = false,
    val enablePhotoSolve: Boolean = false,
    val activityPromoEnded: Boolean = false,
    val blackFridayEnded: Boolean = false,
    val blackFridayUrl: String = "",
    val blackFridayIcon: String = "",
    val blackFridayIconEnabled: Boolean = false,
    val blackFridayShareTurn: Int = 0,
    val blackFridayWebCharmUrl: String = "",
    val bananaPptState: Int = 0,
    val wpsAppId: String = "",
    @SerialName("kimiplusPlaza")
    val _kimiplusPlaza: KimiplusPlazaConfig? = null,
    @SerialName("slidesConfig")
    val _slidesConfig: SlidesConfig? = null,
    @SerialName("okcConfig")
    val _okcConfig: OKCConfig? = null,
    @SerialName("domains")
    val _domains: Domains? = null,
    val blockedUrls: List<String> = kimiListOf(),
    val trustedImageDomains: List<String> = kimiListOf(),
    val jsBridgeDomains: List<String> = kimiListOf(),
    val webviewRedirectAllowSchemes: List<String> = kimiListOf(),
) {
    /**
     * Example: when the greeting key is absent, _greeting is null, so greeting returns
     * Greeting.Default and hasGreeting is false; a decoded Greeting with empty content equals
     * Default, yet hasGreeting is true.
     */
    val greeting: Greeting get() = _greeting ?: Greeting.Default
    val hasGreeting: Boolean get() = _greeting != null
    val popupConfig: PopupInteractionConfig get() = _popupConfig ?: PopupInteractionConfig.Default
    val hasPopupConfig: Boolean get() = _popupConfig != null
    val cacheLimits: CacheLimitsConfig get() = _cacheLimits ?: CacheLimitsConfig.Default
    val hasCacheLimits: Boolean get() = _cacheLimits != null
    val kimiplusPlaza: KimiplusPlazaConfig get() = _kimiplusPlaza ?: KimiplusPlazaConfig.Default
    val hasKimiplusPlaza: Boolean get() = _kimiplusPlaza != null
    val slidesConfig: SlidesConfig get() = _slidesConfig ?: SlidesConfig.Default
    val hasSlidesConfig: Boolean get() = _slidesConfig != null
    val okcConfig: OKCConfig get() = _okcConfig ?: OKCConfig.Default
    val hasOkcConfig: Boolean get() = _okcConfig != null
    val domains: Domains get() = _domains ?: Domains.Default
    val hasDomains: Boolean get() = _domains != null
    /**
     * The List getter returns the same list object, and Count is its size, so blockedUrlsCount is
     * 0 when the key was missing.
     */
    val blockedUrlsList: List<String> get() = blockedUrls
    val blockedUrlsCount: Int get() = blockedUrls.size
    val trustedImageDomainsList: List<String> get() = trustedImageDomains
    val trustedImageDomainsCount: Int get() = trustedImageDomains.size
    val jsBridgeDomainsList: List<String> get() = jsBridgeDomains
    val jsBridgeDomainsCount: Int get() = jsBridgeDomains.size
    val webviewRedirectAllowSchemesList: List<String> get() = webviewRedirectAllowSchemes
    val webviewRedirectAllowSchemesCount: Int get() = webviewRedirectAllowSchemes.size

    @Serializable
    @Stable
    data class Greeting(
        val content: String = "",
    ) {
        companion object {
            val Default: Greeting = Greeting()
            /**
             * Without this rename the getter for default would clash on the JVM with the
             * getDefault getter generated for Default; Java callers use getDefaultInstance().
             */
            @get:JvmName("getDefaultInstance")
            val default: Greeting get() = Default
        }
    }

    @Serializable
    @Stable
    data class Domains(
        val api: String = "",
        val cdnDomains: List<String> = kimiListOf(),
    ) {
        /**
         * When cdnDomains is missing from the data, cdnDomainsCount is 0.
         */
        val cdnDomainsList: List<String> get() = cdnDomains
        val cdnDomainsCount: Int get() = cdnDomains.size

        companion object {
            val Default: Domains = Domains()
            @get:JvmName("getDefaultInstance")
            val default: Domains get() = Default
        }
    }

    companion object {
        /**
         * Created once in the companion; every fallback getter returns this same instance rather
         * than building a new one per call.
         */
        val Default: SystemConfig = SystemConfig()
        @get:JvmName("getDefaultInstance")
        val default: SystemConfig get() = Default
    }
}
