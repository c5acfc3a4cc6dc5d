/*
 * Mutable builder seeded from an existing request; its fields accept any CharSequence, and build
 * converts each one with toString into a new request.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

class RestoreArtifactVersionRequestBuilder(from: RestoreArtifactVersionRequest = RestoreArtifactVersionRequest()) {
  var artifactId: CharSequence = from.artifactId

  var version: CharSequence = from.version

  fun build(): RestoreArtifactVersionRequest = RestoreArtifactVersionRequest(
    artifactId = artifactId.toString(),
    version = version.toString(),
  )

}
