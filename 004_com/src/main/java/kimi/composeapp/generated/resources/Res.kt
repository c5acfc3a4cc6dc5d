package kimi.composeapp.generated.resources

/**
 * Needed because readResourceBytes and getResourceUri are marked InternalResourceApi; without the
 * opt-in these calls do not compile.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal object Res {
    /**
     * Reads the content of the resource file at the specified path and returns it as a byte array.
     *
     * @param path The path to the resource file.
     * @return The content of the resource file as a byte array.
     */
    public suspend fun readBytes(path: String): ByteArray = 
        org.jetbrains.compose.resources.readResourceBytes("composeResources/kimi.composeapp.generated.resources/$path")

    /**
     * Returns the URI for accessing the resource at the specified path.
     *
     * @param path The path to the resource.
     * @return The URI of the resource as a String.
     */
    public fun getUri(path: String): String = 
        org.jetbrains.compose.resources.getResourceUri("composeResources/kimi.composeapp.generated.resources/$path")

    /**
     * These nested objects are empty here and act as receivers for resource accessors grouped by
     * kind, such as drawables or strings.
     */
    public object drawable
    public object string
    public object array
    public object plurals
    public object font
}
