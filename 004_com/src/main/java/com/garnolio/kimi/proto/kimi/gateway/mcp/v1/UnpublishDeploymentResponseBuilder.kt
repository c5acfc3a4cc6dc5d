/*
 * build ignores the response passed in and returns a new, empty UnpublishDeploymentResponse on
 * every call.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

public class UnpublishDeploymentResponseBuilder(
  response: UnpublishDeploymentResponse = UnpublishDeploymentResponse(),
) {
  public fun build(): UnpublishDeploymentResponse = UnpublishDeploymentResponse()
}
