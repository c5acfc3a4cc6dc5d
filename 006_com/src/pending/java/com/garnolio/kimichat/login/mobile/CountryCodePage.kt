/*
 * Renders a scrollable country list in which tapping a row stores that country in the shared
 * model's selected state and then calls the caller's click callback. An index bar wraps the list
 * and maps a touched letter to the first entry whose index starts with it, then scrolls there.
 * Each row shows a flag-and-name label, a code string and a divider. A letter header is inserted
 * above a row when its initial differs from the row above. Country names are taken from the entry
 * in the language the OS reports.
 */
package com.garnolio.kimichat.login.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.getOSLanguage
import com.garnolio.kimichat.model.CountryData
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.IndexBar
import com.garnolio.kimichat.ui.components.KimiText

import kotlinx.coroutines.launch

import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun CountryCodePage(
    model: PhoneLoginViewModel.PhoneLoginModel = PhoneLoginViewModel.PhoneLoginModel(),
    onItemClick: () -> Unit = {}
) {
    // The same list drives both the index-bar lookup and the rows, so scroll targets and header
    // positions agree. Every entry's index must be non-empty, since first() is called on it.
    val list = model.list
    val listState = rememberLazyListState()
    // Scrolling is a suspending call, so the index-bar callback, which is not a coroutine,
    // launches it in this composition-bound scope.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier.fillMaxSize()
            .background(KimiComposeTheme.colors.fullSurface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        IndexBar(
            modifier = Modifier.fillMaxSize(),
            maxHeight = 616.dp,
            scrollInProgress = { letter ->
                list.indexOfFirst {
                    // Matching ignores case on the uppercased first character, so an entry indexed
                    // "brazil" matches the letter "b".
                    it.index.first().toString().uppercase().contains(letter, true)
                }.apply {
                    scope.launch {
                        // indexOfFirst yields -1 when no entry starts with the letter. That value
                        // is clamped to 0, so touching a letter with no countries scrolls to the
                        // top.
                        listState.scrollToItem(this.let { if (it < 0) 0 else it })
                    }
                }
            },
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {

                // Rows are keyed by position rather than by country, so item state follows the
                // slot and not the entry.
                itemsIndexed(
                    list,
                    key = { index, _ -> index }
                ) { index, data ->

                    // A letter header is shown where the first letter changes; the leading entries get none
                    val show = if (index < 4 || index - 1 > list.size) {
                        false
                    } else {
                        // Compares initials with the previous row. For index values "chad" then
                        // "denmark" at position 5, C differs from D, so the Denmark row gets a
                        // header.
                        list[index - 1].index.first().toString().uppercase() !=
                                data.index.first().toString().uppercase()
                    }
                    ItemView(data, show, onItemClick, model)
                }
            }

        }
    }
}

@Composable
private fun ItemView(
    data: CountryData,
    showLetter: Boolean = false,
    onItemClick: () -> Unit,
    model: PhoneLoginViewModel.PhoneLoginModel
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        if (showLetter) {
            // The header uses the same uppercased initial as the comparison in CountryCodePage, so
            // it matches the letter the index bar scrolls to.
            CellTitle(title = data.index.first().toString().uppercase())
        }
        Row(
            modifier = Modifier.fillMaxWidth()
                .height(48.dp)
                .background(KimiComposeTheme.colors.fullSurface)
                .padding(horizontal = 16.dp)
                .clickable {
                    // The selection is written before the callback, so whatever onItemClick
                    // triggers already sees the new country.
                    model.selected.value = data
                    onItemClick()
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                text = emojiCountryText(data, showFlag = true, showName = true),
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                )
            )
            KimiText(
                text = getCodeString(data),
                modifier = Modifier
                    .padding(end = 16.dp)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 26.sp
                )
            )
        }
        // A 1dp divider, inset to match the row's horizontal padding.
        Box(
            modifier = Modifier.padding(horizontal = 16.dp)
                .height(1.dp)
                .background(KimiComposeTheme.colors.borderStroke)
        )
    }

}

@Composable
fun CellTitle(
    modifier: Modifier = Modifier,
    title: String,
) {
    // Limited to one line with an ellipsis, so a long header title cannot wrap.
    KimiText(
        modifier = modifier
            .padding(horizontal = 19.dp, vertical = 12.dp),
        text = title,
        style = TextStyle(
            color = KimiComposeTheme.colors.textPrimary,
            fontSize = 16.sp,
        ),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * The flag and name are joined with two spaces only when both are shown. With one part enabled no
 * separator is added, and with neither the result is empty.
 */
@Composable
private fun emojiCountryText(country: CountryData, showFlag: Boolean, showName: Boolean) =
    (if (showFlag) getEmojiFlag(country) else "") +
            (if (showName && showFlag) "  " else "") +
            (if (showName) getCountryName(country) else "")

private fun getCountryName(country: CountryData): String {
    // Unrecognized languages fall back to the zh field, as "zh" does, so only "en" and "tw" select
    // other names.
    return when (getOSLanguage()) {
        "en" -> country.en
        "tw" -> country.tw
        "zh" -> country.zh
        else -> country.zh
    }
}
