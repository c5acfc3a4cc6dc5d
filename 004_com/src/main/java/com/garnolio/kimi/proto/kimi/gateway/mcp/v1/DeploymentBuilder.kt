/*
 * Mutable copy of a Deployment: the fields start from the given value, callers edit them, and
 * build() makes a new Deployment.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

public class DeploymentBuilder(
    deployment: Deployment = Deployment(),
) {
    public var version: CharSequence = deployment.version

    public var pageContentUrl: CharSequence = deployment.pageContentUrl

    public var downloadUrl: CharSequence = deployment.downloadUrl

    /**
     * toString() lets callers assign any CharSequence, such as a StringBuilder.
     */
    public fun build(): Deployment = Deployment(
        version = version.toString(),
        pageContentUrl = pageContentUrl.toString(),
        downloadUrl = downloadUrl.toString(),
    )
}
