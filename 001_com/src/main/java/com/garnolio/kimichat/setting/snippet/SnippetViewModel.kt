/*
 * Drives the snippet screen by mapping each SnippetEvents class to a handler that updates one
 * SnippetModel, with snippet and sample lists read from the shared SnippetManager. Search filters
 * SnippetManager.snippetList by name in memory. Saving, fetching full content and deleting are
 * passed on to saveSnippetBlock, getSnippetContentById and deleteItemBlock. Saving reads its item
 * and its loading, success and failure texts from model.editState, so that state must be set
 * before SaveSnippet is sent.
 */
package com.garnolio.kimichat.setting.snippet

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.executeWithLoading
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.setting.snippet.model.SnippetList
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.snippet_delete_title
import kotlinx.coroutines.launch

class SnippetViewModel(val snippetEnterFrom: SnippetEnterFrom = SnippetEnterFrom.Setting) :
    BaseViewModel<SnippetModel>() {
    /**
     * This single instance is what provideModel hands to the base class.
     */
    val model = SnippetModel()

    override fun provideModel(): SnippetModel {
        return model
    }

    override fun registerAllEvents() {
        register(SnippetEvents.StartSearch::class) {
            //进入搜索状态
            model.searchState = SnippetSearchState.ReadyToSearch
        }

        register(SnippetEvents.CancelSearch::class) {
            model.searchState = SnippetSearchState.Idle
        }

        register(SnippetEvents.Delete::class) {
            onDelete(it.item)
        }

        register(SnippetEvents.SearchInput::class) {
            onSearchInput(it.text)
        }


        register(SnippetEvents.SaveSnippet::class) {
            onSaveSnippet(it.snippetName, it.snippetContent, it.resultBlock)
        }

        register(SnippetEvents.LoadSample::class) {
            refreshSamples()
        }

    }

    /**
     * Hiding resets the model through clear(), and showing asks SnippetManager to reload its data.
     */
    fun onVisibleChange(visible: Boolean) {
        if (!visible) {
            model.clear()
        } else {
            SnippetManager.refreshData()
        }
    }

    /**
     * Starts from the passed item, so it is returned unchanged if getSnippetContentById never
     * calls back. Otherwise the last value passed to the callback wins, which may be null.
     */
    suspend fun getFullContentItem(item: SnippetItem): SnippetItem? {
        var itemModelFinal: SnippetItem? = item
        // All five named so only the icon-taking overload applies: no loader text, no toasts.
        executeWithLoading(
            loadingText = null,
            successToastIcon = null,
            successToast = null,
            failureToastIcon = null,
            failureToast = null,
        ) {
            getSnippetContentById(item) {
                itemModelFinal = it
            }
        }
        return itemModelFinal
    }

    private suspend fun refreshSamples() {
        //如果已经加载过， 则认为已加载，不再进行重复加载
        if (SnippetManager.sampleList.items.isNotEmpty()) {
            model.sampleState = SampleState.Success
            return
        }

        // Once the refresh ends, an empty sample list counts as Error. A fetch that succeeds with
        // no samples therefore looks the same as a failed one.
        model.sampleState = SampleState.Loading
        SnippetManager.refreshSampleData()
        model.sampleState = if (SnippetManager.sampleList.items.isNotEmpty()) {
            SampleState.Success
        } else SampleState.Error
    }

    private suspend fun onSaveSnippet(
        snippetName: String,
        snippetContent: String,
        resultBlock: (Boolean) -> Unit
    ) {
        // The item and the toast texts are all taken from editState before the call starts.
        val itemModel = model.editState.item
        val loadingRes = model.editState.type.loading
        val successRes = model.editState.type.success
        val failureRes = model.editState.type.failure
        executeWithLoading(
            loadingRes,
            successToast = successRes,
            failureToast = failureRes
        ) {
            saveSnippetBlock(itemModel, snippetName, snippetContent, resultBlock)
        }

    }

    /**
     * Nothing is removed here; deletion runs only from the dialog's right button.
     */
    private fun onDelete(item: SnippetItem) {
        showDialog {
            onDeleteDialog(item, builder = this)
        }
    }

    private fun onSearchInput(text: String) {
        model.searchInput = text
        //进入搜索状态
        if (text.isBlank()) {
            //如果输入框为空
            model.searchState = SnippetSearchState.ReadyToSearch
            return
        }

        val list = SnippetManager.snippetList.items
        val findList = list.filter {
            // The match is a case-sensitive substring test on the name only, so "Foo" finds
            // "myFoo" but not "foo".
            it.name.contains(text)
        }
        // A search with no matches still ends in Success, holding an empty SnippetList.
        model.searchState = SnippetSearchState.Success(SnippetList(findList))
    }


    private fun onDeleteDialog(item: SnippetItem, builder: KimiDialogOptions.Builder) {
        builder.apply {
            title(getStringResource(Res.string.snippet_delete_title, item.name))
            leftButton(Res.string.cancel.getStringResource())
            rightButton(Res.string.delete.getStringResource(), style = DialogColor.TextError) {
                // The button callback does not suspend, so deleteItemBlock runs in a coroutine
                // launched in kimiViewModelScope.
                kimiViewModelScope.launch {
                    deleteItemBlock(this@SnippetViewModel, item)
                }
            }
        }
    }
}
