/*
 * Editable copy of a config response, turned back into one by build().
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class GetConfigResponseBuilder(response: GetConfigResponse = GetConfigResponse()) {
  /**
   * An absent notification stays null through build().
   */
  var _notification: NotificationConfigBuilder? =
    response._notification?.let { response._notification.newBuilder() }

  fun build(): GetConfigResponse {
    return GetConfigResponse(
      this._notification?.build(),
    )
  }
}
