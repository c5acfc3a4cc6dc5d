package com.garnolio.kimichat.chat.stream.artifact

import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode

/**
 * Breadth first at each level: a matching file among direct children beats any deeper match, and
 * directories are searched in child order.
 */
fun FileTreeNode.find(matchSubString: String): FileTreeNode? {
    // First, check the immediate children with the same priority in file structure.
    val sameLevelCandidate =
        this.children.firstOrNull {
            !it.isDir && it.getExtra().sandboxUri.contains(matchSubString)
        }

    if (sameLevelCandidate != null) {
        return sameLevelCandidate
    }

    // Then, if the current-level search fails, recursively search deeper into subdirectories.
    // The `filter` ensures we only recurse into directories.
    this.children
        .filter {
            it.isDir
        }.forEach { directory ->
            val deepResult = directory.find(matchSubString)
            if (deepResult != null) {
                return deepResult
            }
        }

    // If neither the current level nor any subdirectories contain a match, return null.
    return null
}

fun FileTreeNode.findWithRelatePath(
    relatePath: String,
    currentNode: FileTreeNode?,
): FileTreeNode? {
    // If path is absolute, start from the root. Otherwise, start from the currentNode.
    val basePathSegments =
        if (relatePath.startsWith("/") || currentNode == null) {
            mutableListOf()
        } else {
            findNodePath(this, currentNode)?.toMutableList()
                ?: mutableListOf()
        }

    // A file's own name is dropped so relative segments resolve against its parent directory.
    if (currentNode != null && !currentNode.isDir && basePathSegments.isNotEmpty()) {
        basePathSegments.removeAt(basePathSegments.lastIndex)
    }

    // Empty segments from repeated or trailing slashes are skipped below.
    val relativePathSegments = relatePath.split('/')

    for (segment in relativePathSegments) {
        when (segment) {
            "." -> {
                // Ignore '.'
            }

            ".." -> {
                // ".." at the root stays at the root instead of failing.
                if (basePathSegments.isNotEmpty()) {
                    basePathSegments.removeAt(basePathSegments.lastIndex)
                }
            }

            else -> {
                if (segment.isNotEmpty()) {
                    basePathSegments.add(segment)
                }
            }
        }
    }

    // Navigate the tree from the root node using the final, normalized path segments.
    var targetNode = this
    // For example, "a/../b" from the root leaves only "b", which is then looked up among root's
    // children.
    for (segment in basePathSegments) {
        if (!targetNode.isDir) return null
        val nextNode = targetNode.children.find { it.name == segment }
        if (nextNode == null) {
            return null
        }
        targetNode = nextNode
    }

    return targetNode
}

/**
 * Matches by identity, not equality, and returns segment names from currentNode down, empty when
 * both are the same node.
 */
private fun findNodePath(
    currentNode: FileTreeNode,
    targetNode: FileTreeNode,
): List<String>? {
    if (currentNode === targetNode) {
        return emptyList()
    }

    if (!currentNode.isDir) {
        return null // Not a directory, so can't contain the target.
    }

    for (child in currentNode.children) {
        if (child === targetNode) {
            return listOf(child.name)
        }
        findNodePath(child, targetNode)?.let { pathFromChild ->
            return listOf(child.name) + pathFromChild
        }
    }

    return null
}
