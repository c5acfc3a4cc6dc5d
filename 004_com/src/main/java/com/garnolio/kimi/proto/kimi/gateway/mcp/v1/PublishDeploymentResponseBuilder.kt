/*
 * Copies a response's url into an editable CharSequence; build() turns it back into a String
 * inside a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

class PublishDeploymentResponseBuilder(response: PublishDeploymentResponse = PublishDeploymentResponse()) {
  var url: CharSequence = response.url

  fun build(): PublishDeploymentResponse = PublishDeploymentResponse(
      url = url.toString()
  )
}
