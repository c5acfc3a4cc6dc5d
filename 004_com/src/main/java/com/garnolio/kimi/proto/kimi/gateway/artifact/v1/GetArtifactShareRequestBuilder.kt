/*
 * Mutable builder that copies a request's fields, lets callers change them, and makes a new
 * request with build().
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

class GetArtifactShareRequestBuilder(request: GetArtifactShareRequest = GetArtifactShareRequest()) {
  /**
   * CharSequence accepts a StringBuilder as well; build() turns each id into a String with
   * toString().
   */
  var artifactShareId: CharSequence = request.artifactShareId

  var artifactId: CharSequence = request.artifactId

  var includeContent: Boolean = request.includeContent

  fun build(): GetArtifactShareRequest = GetArtifactShareRequest(
      artifactShareId = artifactShareId.toString(),
      artifactId = artifactId.toString(),
      includeContent = includeContent,
  )
}
