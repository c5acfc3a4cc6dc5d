/*
 * Shows every file of a task as an indented, collapsible tree, with a header that gives the file
 * count and a download-all icon. The screen reads the root node from
 * model.okcState.fileDetailState.root and keeps a list of collapsed directory paths, which
 * recursiveFileTree checks while it walks the tree depth-first to add one lazy-list row per
 * directory or file. Each row is drawn by FileItem. Tapping a file goes to onViewClick, which
 * registers the output tree with ArtifactPreviewManager and then navigates to a preview route.
 * Download icons send ChatEvents through LocalOnChatEvent.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.file

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.composeunstyled.Icon as UnstyledIcon
import com.composeunstyled.Text as UnstyledText
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimichat.chat.extensions.totalCount
import com.garnolio.kimichat.chat.extensions.totalSize
import com.garnolio.kimichat.chat.stream.artifact.ArtifactPreviewManager
import com.garnolio.kimichat.chat.stream.artifact.find
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.FileType
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.data.config.getType
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.components.ColoredTagText
import com.garnolio.kimichat.ui.components.CustomKeySubcomposeAsyncImage
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.all_files_in_task
import kimi.shared.generated.resources.down_b
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.up_b
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import kotlin.text.substringAfterLast

@Composable
internal fun OkcFileDetailScreen(
    model: ChatModel,
    navController: NavHostController
) {
    val root = model.okcState.fileDetailState.root
    // The count is worked out again only when the root instance changes, and a null root gives 0.
    val fileCount = remember(root) { root?.totalCount() ?: 0 }
    // The list holds collapsed paths rather than expanded ones, so every directory starts open.
    // Because it is a snapshot state list, adding or removing a path recomposes the LazyColumn.
    val collapsedNodes = remember { mutableStateListOf<String>() }
    
    // With no root, nothing is drawn, not even the header.
    if (root != null) {
        Column(Modifier.fillMaxSize()) {
            Header(fileCount)

            LazyColumn(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxSize()
            ) {
                recursiveFileTree(
                    node = root,
                    collapsedNodes = collapsedNodes,
                    onToggleExpand = { path ->
                        if (collapsedNodes.contains(path)) {
                            collapsedNodes.remove(path)
                        } else {
                            collapsedNodes.add(path)
                        }
                    },
                    model = model,
                    navController = navController
                )
            }
        }
    }

}

@Composable
private fun Header(fileCount : Int){
    // The handler is read during composition so that the click lambda below calls the current one.
    val onChatEvent = LocalOnChatEvent.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        UnstyledText(
            text = stringResource(Res.string.all_files_in_task, fileCount),
            modifier = Modifier.align(Alignment.Center),
            style = KimiComposeTheme.typography.uiPageTitle,
            color = KimiComposeTheme.colors.labelsPrimary,
        )

        UnstyledIcon(
            painter = painterResource(Res.drawable.download),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .kimiClick {
                    // The event carries the same count that the title shows.
                    onChatEvent(ChatEvents.OKCEvents.DownloadFiles(fileCount))
                }
                .size(40.dp)
                .padding(10.dp),
            tint = KimiComposeTheme.colors.labelsTertiary,
        )
    }
}

/**
 * This is not composable. It runs inside the LazyColumn content builder and registers items for
 * the whole expanded tree each time the builder runs. A collapsed subtree is never visited, so
 * none of its rows exist.
 */
private fun LazyListScope.recursiveFileTree(
    node: FileTreeNode,
    depth: Int = 0,
    path: String = "",
    collapsedNodes: List<String>,
    onToggleExpand: (String) -> Unit,
    model: ChatModel,
    navController: NavHostController
) {
    // Paths are built from names joined by slashes. For example, a root "out" at depth 0 gives
    // "/out", and its child directory "src" gives "/out/src". These strings are what
    // collapsedNodes stores.
    val currentPath = "$path/${node.name}"
    val isExpanded = !collapsedNodes.contains(currentPath)

    // 渲染当前目录
    if (depth > 0) {
        // The root is not drawn as a row. Below the root, only directories reach this call,
        // because files are added directly by the parent's loop.
        item(contentType = if (node.isDir) "dir" else "file") {
            // Here key is the directory path handed back through onToggleExpand. It is not a
            // lazy-list item key.
            FileItem(
                node = node,
                depth = depth,
                key = currentPath,
                isExpanded = isExpanded,
                onImageClick = {
                    navController.safeNavigate(it)
                },
                onViewClick = {
                    onViewClick(
                        model = model,
                        controller = navController,
                        it
                    )
                },
                onToggleExpand = onToggleExpand,
            )
        }
    }

    // 渲染子节点（仅当展开时）
    if (isExpanded || depth == 0) { // depth == 0 是 root，始终显示
        // The root's children are always listed. A subdirectory recurses in place, so its rows
        // come straight after its own row, in node.children order.
        node.children.forEachIndexed { index, child ->
            if (child.isDir) {
                recursiveFileTree(
                    node = child,
                    depth = depth + 1,
                    path = currentPath,
                    collapsedNodes = collapsedNodes,
                    onToggleExpand = onToggleExpand,
                    model = model,
                    navController = navController
                )
            } else {
                // The index prefix keeps same-named siblings apart. For example, the first file
                // "a.txt" in "/out/src" gets "/out/src/0_a.txt".
                val childKey = "${currentPath}/${index}_${child.name}"
                item(contentType = "file") {
                    // The handler is read inside the item's composable content, where a
                    // CompositionLocal is available.
                    val onChatEvent = LocalOnChatEvent.current
                    // For files, onToggleExpand is used as the download action, so the trailing
                    // icon in FileItem downloads the file. Its key argument is ignored.
                    FileItem(
                        node = child,
                        depth = depth + 1,
                        key = childKey,
                        isExpanded = false, // 普通文件没有展开展示
                        onImageClick = {
                            navController.safeNavigate(it)
                        },
                        onViewClick = {
                            onViewClick(
                                model = model,
                                controller = navController,
                                it
                            )
                        },
                        onToggleExpand = {
                            // 下载文件
                            val bean = child
                            Log.i("FileItem") { "Download file: ${bean.name}, url=${bean.url}" }
                            onChatEvent(ChatEvents.OKCEvents.DownloadFile(bean, false))
                        },
                    )
                }
            }
        }
    }
}

@Composable
private fun FileItem(
    node: FileTreeNode,
    depth: Int,
    key: String,
    isExpanded: Boolean,
    onImageClick: ((ImagePreviewRoute) -> Unit),
    onViewClick: ((FileTreeNode) -> Unit) = {}, // 预览
    onToggleExpand: (String) -> Unit = {}
) {
    // The extension is worked out once for each node instance and drives both the thumbnail check
    // and the fallback icon.
    val extension = remember(node) { CommonFileUtils.getFileExtension(node.name) }
    // A thumbnail is shown only for a non-directory whose extension is a supported image type and
    // whose url is non-empty. The image itself loads thumbnailUrl.
    val isImageWithThumbnailUrl = remember(node) {
        FileTypeUtils.isKimiSupportImageType(extension) && node.isDir.not() && node.url.isNotEmpty()
    }

    Row(
        modifier = Modifier
            .padding(
                start = ((depth - 1) * 16).dp,
                top = 12.dp,
                bottom = 12.dp,
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // file / 文件夹
        Row(
            modifier = Modifier
                .weight(1f)
                .kimiClick {
                    // The main area acts by node kind: directories toggle open or closed, and
                    // files open the preview.
                    if (node.isDir) {
                        onToggleExpand(key)
                    } else {
                        onViewClick(node)
                    }
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (isImageWithThumbnailUrl) {
                // Using thumbnailUrl as both key and data makes the image reload when the URL
                // changes.
                CustomKeySubcomposeAsyncImage(
                    key = node.thumbnailUrl,
                    data = node.thumbnailUrl,
                    contentScale = ContentScale.Crop,
                    contentDescription = "image",
                    loading = { Box(Modifier.fillMaxSize()) },
                    modifier = Modifier
                        .width(40.dp)
                        .height(40.dp)
                        .clip(RoundedCornerShape(12.dp)),
                )
            } else {
                // A directory icon shows open or closed to match isExpanded. A file icon is chosen
                // from its extension.
                val targetResId = if (node.isDir) {
                    if (isExpanded) {
                        KimiComposeTheme.icons.fileFolder
                    } else {
                        KimiComposeTheme.icons.fileFolderClose
                    }
                } else {
                    UIUtils2.getFileIconByType(extension)
                }
                Image(
                    painter = painterResource(targetResId),
                    contentDescription = "emoji",
                    modifier = Modifier
                        .width(40.dp)
                        .height(40.dp)
                )
            }
            Column(
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ColoredTagText(
                    text = node.name,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiT2
                )
                Spacer(Modifier.height(2.dp))
                // The second line shows the size of totalSize(node), formatted by
                // CommonFileUtils.getFileDisplaySize.
                KimiText(
                    text = CommonFileUtils.getFileDisplaySize(node.totalSize()),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiB2
                )
            }
        }
        // The trailing icon reads up when a directory is open and down when it is closed. A file
        // gets a download icon.
        val resourceId = if (node.isDir){
            if (isExpanded){
                Res.drawable.up_b
            }else{
                Res.drawable.down_b
            }
        }else{
            Res.drawable.download
        }
        UnstyledIcon(
            painter = painterResource(resourceId),
            contentDescription = "emoji",
            modifier = Modifier
                .width(20.dp)
                .height(20.dp)
                .kimiClick {
                    // For a directory, this does the same toggle as tapping the main area. For a
                    // file, it calls whatever lambda the caller passed, which is the download
                    // action in recursiveFileTree.
                    onToggleExpand(key)
                },
            tint = KimiComposeTheme.colors.labelsTertiary,
        )
    }
}

/**
 * The file type comes from the text after the last dot of the name's final path segment,
 * lowercased. For example, "docs/Report.PDF" gives the file name "Report.PDF" and the type string
 * "pdf". A name with no dot uses the whole name as the type string. If outputFileTree is null, or
 * the node's sandboxUri is not found in it, the function returns without navigating.
 */
private fun onViewClick(
    model: ChatModel,
    controller: NavHostController,
    node: FileTreeNode
) {
    val fileName = node.name.substringAfterLast("/")
    val fileTypeStr = fileName.substringAfterLast(".").lowercase()
    val fileType = FileType.parse(fileTypeStr)

    model.okcState.outputFileTree?.let { fileTreeItems ->
        val item = fileTreeItems.find(node.getExtra().sandboxUri) ?: return@let
        // Registration happens before navigation, under the current session id, so the tree is
        // stored for that session by the time the preview route is pushed.
        ArtifactPreviewManager.addPreviewFileTree(
            model.currentSession.id,
            fileTreeItems
        )
        // The route carries plain values: the FileType ordinal, the agent mode number
        // (TYPE_UNSPECIFIED when no mode is set), the scenario name and the session, share and
        // kimiPlus ids.
        MainPages.PreviewOutputRoute(
            fileType = fileType.ordinal,
            chatSessionId = model.currentSession.id,
            okcOutputViewFileName = fileName,
            okcOutputFileUri = node.getExtra().sandboxUri,
            shareId = model.shareId,
            agentModeType = (model.chatTasksState.agentMode?.type ?: KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED).number,
            scenario = model.chatTasksState.selectedTask.scenario.name,
            kimiPlusId = model.currentSession.kimiPlus.id
        ).also {
            controller.safeNavigate(it)
        }
    }
}
