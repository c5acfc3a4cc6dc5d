package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

public class ManifestBuilder(
    manifest: Manifest = Manifest(),
) {
    /**
     * Each deployment is held as its own builder; build() turns them back into values.
     */
    public var deployments: MutableList<DeploymentBuilder> =
        manifest.deployments.map { DeploymentBuilder(it) }.toMutableList()

    /**
     * An empty value means no version is published.
     */
    public var publishedVersion: CharSequence = manifest.publishedVersion

    public var publicUrl: CharSequence = manifest.publicUrl

    /**
     * Builds each DeploymentBuilder afresh, in list order, so edits made through them carry into
     * the Manifest.
     */
    public fun build(): Manifest = Manifest(
        deployments = deployments.map { it.build() },
        publishedVersion = publishedVersion.toString(),
        publicUrl = publicUrl.toString(),
    )
}
