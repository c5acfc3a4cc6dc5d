/*
 * Pairs a home banner with the path of its file.
 */
package com.garnolio.kimichat.chat.promotation

import com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.AppHomeBanner

data class HomeBannerData(
    val banner: AppHomeBanner,
    val path: String
)
