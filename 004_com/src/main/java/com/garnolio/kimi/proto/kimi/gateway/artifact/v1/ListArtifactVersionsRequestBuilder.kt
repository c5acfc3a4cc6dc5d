/*
 * Editable builder seeded from an existing request; build() turns the current CharSequence id into
 * a String and returns a new request.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

public class ListArtifactVersionsRequestBuilder(
  request: ListArtifactVersionsRequest = ListArtifactVersionsRequest()
) {
  public var artifactId: CharSequence = request.artifactId

  public fun build(): ListArtifactVersionsRequest = ListArtifactVersionsRequest(
    artifactId = artifactId.toString(),
  )
}
