/*
 * Renders a full-screen country list with a side letter index, and tapping a row picks that
 * country. CountryCodePage reads the entries from the PhoneLoginModel passed in, lets the index
 * bar scroll the list, and decides for each row whether a letter header goes above it. It then
 * hands the row to ItemView. A tapped row writes its CountryData into model.selected before the
 * caller's callback runs. Row labels come from emojiCountryText, which here yields only the name
 * that getCountryName picks for the OS language.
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
import com.garnolio.kimichat.login.mobile.PhoneLoginViewModel.PhoneLoginModel
import com.garnolio.kimichat.model.CountryData
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.IndexBar
import com.garnolio.kimichat.ui.components.KimiText

import java.util.Locale

import kotlinx.coroutines.launch

import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun CountryCodePage(
    model: PhoneLoginModel = PhoneLoginModel(),
    onItemClick: () -> Unit = {},
) {
    // Each entry's index must be non-empty, because the code below reads index[0] and an empty
    // string would throw.
    val list = model.list
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.bgPrimary)
    ) {
        IndexBar(
            modifier = Modifier.fillMaxSize(),
            usedHeight = 616.dp,
            onIndexClicked = { c ->
                val findIndex = list.indexOfFirst {
                    // Matches the first entry whose index starts with the tapped letter, compared
                    // without case; for example, tapping "C" scrolls to the first entry whose
                    // index begins with c or C.
                    it.index[0].toString().uppercase(Locale.ROOT).contains(c, ignoreCase = true)
                }
                coroutineScope.launch {
                    // indexOfFirst gives -1 when no entry matches, so the list then jumps to the
                    // top instead of getting a negative position.
                    listState.scrollToItem(
                        if (findIndex < 0) 0
                        else findIndex
                    )
                }
            },
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState
            ) {
                // Rows are keyed by their position, so a row's key moves with the list order
                // rather than staying with a country.
                itemsIndexed(
                    list,
                    key = { pos, _ -> pos }
                ) { pos, item->
                    // A letter header is shown from the fifth entry on, whenever the initial letter changes
                    val showTag = if (pos < 4) {
                        false
                    } else {
                        if (pos - 1 > list.size) false
                        else {
                            // Compares the previous entry's initial with the current one, so a
                            // header appears only at the first row of each new letter.
                            val index = list[pos - 1].index[0].toString().uppercase(Locale.ROOT)
                            val current = item.index[0].toString().uppercase(Locale.ROOT)
                            index != current
                        }
                    }
                    ItemView(item,showTag,onItemClick,model)
                }
            }
        }
    }
}

@Composable
internal fun ItemView(
    data: CountryData,
    showTag: Boolean = false,
    onClick: () -> Unit,
    model: PhoneLoginModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        if (showTag) {
            CellTitle(
                s = data.index[0].toString().uppercase(Locale.ROOT)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(KimiComposeTheme.colors.fullSurface)
                .padding(horizontal = 16.dp)
                .clickable {
                    // The selection is stored before onClick runs, so a callback that reads
                    // model.selected already sees this country.
                    model.selected.value = data
                    onClick()
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // With needFlag false and needText true, the label is just the country name, with no
            // flag and no separator.
            KimiText(
                emojiCountryText(data, false, true),
                modifier = Modifier.weight(1F),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp
                )
            )
            KimiText(
                getCodeString(data),
                modifier = Modifier
                    .padding(end = 16.dp)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary, fontSize = 16.sp,
                    lineHeight = 26.sp, fontWeight = FontWeight(400),
                )
            )
        }
        // A 1dp divider inset 16dp on each side is drawn under every row.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .height(1.dp)
                .background(KimiComposeTheme.colors.borderStroke)
        )
    }
}

@Composable
fun CellTitle(modifier: Modifier = Modifier, s: String) {
    // Header text is kept to one line, and a longer string ends in an ellipsis.
    KimiText(
        text = s, modifier = modifier.padding(vertical = 12.dp, horizontal = 19.dp),
        style = TextStyle(
            color = KimiComposeTheme.colors.textPrimary, fontSize = 16.sp,
        ),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
private fun emojiCountryText(countryData: CountryData, needFlag: Boolean, needText: Boolean): String {
    val flag = if (needFlag) {
        getEmojiFlag(countryData)
    } else {
        ""
    }
    // The two-space gap appears only when both flag and name are shown, so a lone part never has
    // stray padding.
    val middle = if (needText && needFlag) {
        "  "
    } else {
        ""
    }
    val text = if (needText) {
        getCountryName(countryData)
    } else {
        ""
    }
    // For example, needFlag and needText both true give flag, two spaces, then the name; both
    // false give an empty string.
    return flag + middle + text
}

private fun getCountryName(country: CountryData): String {
    // The OS language code picks the name field: "en" gives en, "tw" gives tw, and "zh" or any
    // other code gives zh.
    val language = getOSLanguage()
    return when (language) {
        "en" -> {
            country.en
        }
        "zh" -> {
            country.zh
        }
        "tw" -> {
            country.tw
        }
        else -> {
            country.zh
        }
    }
}
