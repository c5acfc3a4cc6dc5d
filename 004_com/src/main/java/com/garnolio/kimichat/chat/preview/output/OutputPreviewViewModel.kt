package com.garnolio.kimichat.chat.preview.output

import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimichat.common.mutableEfficientMap

import kotlin.collections.ArrayDeque

/**
 * 使用非递归方式收集文件树中的叶子节点文件信息，返回 name -> url 的映射。
 */
fun FileTreeNode.collectLeafFilesIterative(): Map<String, String> {
    val resultMap = mutableEfficientMap<String, String>()
    // An explicit stack avoids recursion depth limits on deep trees; traversal order does not
    // matter since the result is a map.
    val stack = ArrayDeque<FileTreeNode>().apply { add(this@collectLeafFilesIterative) }

    while (stack.isNotEmpty()) {
        val currentNode = stack.removeLast()
        if (currentNode.children.isEmpty()) {
            // 仅收集叶子节点
            if (currentNode.name.isNotEmpty()) {
                // Leaves with the same name in different folders collide, and the last one popped
                // wins.
                resultMap[currentNode.name] = currentNode.url
            }
        } else {
            // 添加非叶子节点的子节点到栈中
            stack.addAll(currentNode.children)
        }
    }
    return resultMap
}

fun buildPathMap(root: FileTreeNode): Map<String, FileTreeNode> {
    val map = mutableEfficientMap<String, FileTreeNode>()
    val stack = ArrayDeque<Pair<FileTreeNode, String>>()
    // Paths start with the root's own name, so keys look like "root/dir/file".
    stack.addLast(root to root.name)

    while (stack.isNotEmpty()) {
        val (node, path) = stack.removeLast()
        // Only files become keys; directory nodes are walked but not stored.
        if (!node.isDir) {
            map[path] = node
        }

        if (node.isDir && node.children != null) {
            for (child in node.children) {
                val childPath = path + "/" + child.name
                stack.addLast(child to childPath)
            }
        }
    }

    return map
}

fun getRelativePathFromRoot(root: FileTreeNode, target: FileTreeNode): String? {
    if (root === target) return root.name

    val stack = ArrayDeque<Pair<FileTreeNode, String>>()
    stack.addLast(root to root.name)

    while (stack.isNotEmpty()) {
        // removeFirst makes this breadth-first, so the shallowest match is found first; identity
        // comparison means an equal but distinct node is not matched.
        val (node, path) = stack.removeFirst()

        if (node === target) return path

        if (node.isDir && node.children != null) {
            for (child in node.children) {
                val childPath = path + "/" + child.name
                stack.addLast(child to childPath)
            }
        }
    }

    return null // not found
}
