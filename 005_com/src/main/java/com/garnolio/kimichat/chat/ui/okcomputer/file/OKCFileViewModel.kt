/*
 * Keeps a file tree and a flat, depth-annotated list of its visible rows in observable model
 * state. update stores the new root, then rebuilds fileCount and flatItems on a background
 * dispatcher under a mutex. flattenFileTree walks the tree depth-first and lists only the children
 * of the root and of expanded directories. flatItems reflects expandedIds only as of the latest
 * rebuild, so a change to the expanded set shows once update runs again.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.file

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.extensions.totalCount
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class OKCFileViewModel : BaseViewModel<OKCFileViewModel.OKCFileModel>() {

  @Immutable
  class OKCFileModel : BaseModel() {
    var fileRoot: FileTreeNode? by KimiMutableState<FileTreeNode?>(null)
    var fileCount: Int by KimiMutableIntState(0)
    val flatItems = kimiMutableStateListOf<FlatFileItem>()
    var expandedIds: Set<String> by KimiMutableState(emptySet<String>())
  }

  val model: OKCFileModel = OKCFileModel()

  override fun provideModel(): OKCFileModel = model

  private val updateMutex = Mutex()

  data class FlatFileItem(
    val node: FileTreeNode,
    val depth: Int,
    val id: String,
    val isExpandable: Boolean,
  )

  fun update(root: FileTreeNode?) {
    model.fileRoot = root
    // The mutex keeps two rebuilds from interleaving their clear and addAll; each reads
    // model.fileRoot when it runs, so a queued rebuild uses the newest root, not the one passed to
    // its own call.
    kimiViewModelScope.launch {
      updateMutex.withLock {
        withContext(Dispatchers.Default) {
          model.fileCount = model.fileRoot?.totalCount() ?: 0
          model.flatItems.clear()
          model.flatItems.addAll(model.fileRoot?.let { flattenFileTree(it, model.expandedIds) } ?: emptyList())
        }
      }
    }
  }

  private fun flattenFileTree(
    node: FileTreeNode,
    expandedIds: Set<String>,
    prefix: String = "",
    depth: Int = 0
  ): List<FlatFileItem> {
    val result = mutableListOf<FlatFileItem>()

    // Directories at depth 4 or deeper are listed but never expanded.
    fun flatten(node: FileTreeNode, prefix: String, depth: Int) {
      // Ids are slash-joined paths starting with the root's name: for root r holding dir a with
      // b.txt and expandedIds {"r/a"}, the rows are a (depth 1, id r/a, expandable) then b.txt
      // (depth 2, id r/a/b.txt); without r/a, only a is listed.
      val currentId = if (prefix.isEmpty()) node.name else "$prefix/${node.name}"
      // The root at depth 0 never becomes a row; only its descendants do.
      if (depth > 0) {
        val isDefaultCollapsed = node.isDir && depth >= 4
        result.add(FlatFileItem(node, depth, currentId, node.isDir && (!isDefaultCollapsed)))
        if (node.isDir && (!expandedIds.contains(currentId) || depth >= 4)) {
          return
        }
      }

      if (depth == 0 || expandedIds.contains(currentId)) {
        node.children.forEach { child ->
          flatten(child, currentId, depth + 1)
        }
      }
    }

    flatten(node, prefix, depth)

    return result
  }


}
