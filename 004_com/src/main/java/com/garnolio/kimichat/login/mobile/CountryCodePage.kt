/*
 * Renders a scrollable list of countries for picking a phone dialing code, with an alphabet index
 * bar that jumps the list to a letter. CountryCodePage reads the list from the shared
 * PhoneLoginModel and shows it in a LazyColumn. Each row, built by ItemView, writes its country
 * into model.selected and then calls onItemClick. Row labels come from emojiCountryText, which
 * here asks only for the localized name that getCountryName picks from the OS language. The letter
 * jump and the header check both read the first character of each country's index, so that field
 * must be non-empty.
 */
package com.garnolio.kimichat.login.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import com.garnolio.kimichat.login.mobile.model.CountryData
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.IndexBar
import com.garnolio.kimichat.ui.components.KimiText
import kotlinx.coroutines.launch
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun CountryCodePage(
    model: PhoneLoginViewModel.PhoneLoginModel = PhoneLoginViewModel.PhoneLoginModel(),
    onItemClick: () -> Unit = {},
) {
    // Both the index bar lookup and the LazyColumn read this same list, so a position found by
    // indexOfFirst is also the item's position in the column.
    val list = model.list

    // The LazyColumn and the IndexBar callback share this state, so a letter tap scrolls the
    // visible list.
    val state = rememberLazyListState()
    // scrollToItem is a suspend function, so the plain onSelect callback needs this scope to
    // launch it.
    val s = rememberCoroutineScope()
    Column(
        modifier = Modifier.fillMaxSize().background(KimiComposeTheme.colors.bgPrimary)
    ) {
        // onSelect finds the first country whose index starts with the tapped letter, ignoring
        // case. With first letters A, A, B, C, tapping C scrolls to item 3. If nothing matches,
        // indexOfFirst gives -1 and the list does not move.
        IndexBar(
            modifier = Modifier.fillMaxSize(),
            barHeight = 616.dp,
            onSelect = { letter ->
                val index =
                    list.indexOfFirst { it.index[0].uppercase().contains(letter, ignoreCase = true) }
                if (index >= 0) s.launch {
                    state.scrollToItem(index)
                }
            }) {
            LazyColumn(modifier = Modifier.fillMaxSize(), state = state) {
                // Items are keyed by their list position, so keys stay unique even if two
                // countries have equal data.
                itemsIndexed(list, key = { index, _ -> index }) { index, country ->
                    // A section header is shown when the first letter changes from the previous item
                    val letter =
                        if (index < 4) false else if (index - 1 <= list.size) list[index - 1].index[0].uppercase() != country.index[0].uppercase() else false
                    // For items before position 4, showTag is false. From position 4 on, it is
                    // true when the previous item's first letter differs, so an item starting with
                    // C after one starting with B gets a C header.
                    ItemView(country = country, showTag = letter, onItemClick = onItemClick, model)
                }
            }
        }
    }
}

@Composable
private fun ItemView(
    country: CountryData,
    showTag: Boolean = false,
    onItemClick: () -> Unit,
    model: PhoneLoginViewModel.PhoneLoginModel,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        if (showTag) CellTitle(title = country.index[0].uppercase())
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(KimiComposeTheme.colors.fullSurface)
            .padding(horizontal = 16.dp)
            .clickable {
                // The selection is stored before onItemClick runs, so the caller already sees the
                // new country when it reacts.
                model.selected.value = country
                onItemClick()
            }, verticalAlignment = Alignment.CenterVertically) {
            KimiText(
                text = emojiCountryText(country = country, showFlag = false, showCountry = true),
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                )
            )
            KimiText(
                text = country.getCodeString(),
                modifier = Modifier
                    .padding(end = 16.dp)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                style = TextStyle(
                    fontWeight = FontWeight(400), color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    lineHeight = 26.sp
                )
            )
        }
        // Thin divider under each row, drawn in the border color.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .height(1.dp)
                .background(KimiComposeTheme.colors.borderStroke)
        )
    }
}


/**
 * Shows a one-line section header that is cut off with an ellipsis when it does not fit.
 */
@Composable
fun CellTitle(modifier: Modifier = Modifier, title: String) {
    KimiText(
        text = title,
        modifier
            .padding(horizontal = 19.dp, vertical = 12.dp),
        style = TextStyle(
            color = KimiComposeTheme.colors.textPrimary,
            fontSize = 16.sp,
        ),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
private fun emojiCountryText(
    country: CountryData,
    showFlag: Boolean,
    showCountry: Boolean,
): String {
    // ItemView passes showFlag false and showCountry true, so the flag and spacer are empty and
    // only the name is returned.
    val emojiFlag = if (showFlag) country.getEmojiFlag() else ""
    val space = if (showCountry && showFlag) "  " else ""
    val countryName = if (showCountry) getCountryName(country) else ""
    return emojiFlag + space + countryName
}

private fun getCountryName(country: CountryData): String {
    // "en" and "tw" pick their own fields, while "zh" and any other language get the zh name.
    return when (getOSLanguage()) {
        "en" -> country.en
        "tw" -> country.tw
        "zh" -> country.zh
        else -> country.zh
    }
}
