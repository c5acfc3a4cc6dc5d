/*
 * Builder that copies the request's isCommunityEnabled into a mutable property; build() creates a
 * new request from its current value.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

class ListMobileHomepageShowcasesRequestBuilder(request: ListMobileHomepageShowcasesRequest = ListMobileHomepageShowcasesRequest()) {
  var isCommunityEnabled: Boolean 
  init {
    this.isCommunityEnabled = request.isCommunityEnabled
  }
  fun build(): ListMobileHomepageShowcasesRequest = ListMobileHomepageShowcasesRequest(
      isCommunityEnabled = this.isCommunityEnabled
    )
}
