package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.Markdown
import com.garnolio.kimichat.markdown.flavour
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.route.rememberKimiRouter
import com.garnolio.kimichat.ui.LocalKimiRouter
import org.intellij.markdown.parser.MarkdownParser
import org.jetbrains.compose.ui.tooling.preview.Preview

val badCase = """
# 强调相关 badcase

**WARNING:**DON'T TOUCH THE CHILD # NOT WORKING  
**WARNING：**DON'T TOUCH THE CHILD # NOT WORKING  
*WARNING:*DON'T TOUCH THE CHILD # NOT WORKING  
*WARNING：*DON'T TOUCH THE CHILD # NOT WORKING  

**WARNING:** DON'T TOUCH THE CHILD  
**WARNING：** DON'T TOUCH THE CHILD  
*WARNING:* DON'T TOUCH THE CHILD  
*WARNING：* DON'T TOUCH THE CHILD  

**WARNING**DON'T TOUCH THE CHILD  
*WARNING*DON'T TOUCH THE CHILD # Somehow remove the colon in emphi  

**警告：**別動那個孩子 #NOT WORKING  
*警告：*別動那個孩子 #NOT WORKING,also for Chinese colon 0_o？  

**警告**別動那個孩子  
*警告*別動那個孩子  

**警告。**別動那個孩子 #NOT WORKING  
*警告。*別動那個孩子 #NOT WORKING,also for Chinese period 0_o？  

**警：告**別動那個孩子  
*警：告*別動那個孩子 # Workinq when the punctuation character   

TDEE 就是**“你一天总共烧掉多少热量”**的缩写：  
→ 所以酮体只是**“乙酰 CoA 用不完”的溢出标志**，不是脂肪燃烧的唯一证据  

这是一个**（中文括号）**的**【示例】**文字  
这是一个（**中文括号**）的【**示例**】文字  

- **北证50**报1377.39点，**下跌4.71%**d。  
- **北证50**报1377.39点，**下跌4.71%**。  
- **北证50**报1377.39点，**“下跌4.71%”**d。  
- **北证50**报1377.39点，**“下跌4.71%”**。  
- **北证50**报1377.39点，**"下跌4.71%"**d。  
- **北证50**报1377.39点，**"下跌4.71%"**。  

**[阿克西奥斯]**（/ˈæksɪɒs/）  
**阿克西奥斯:**a（/ˈæksɪɒs/）  
**阿克西奥：**a（/ˈæksɪɒs/）  
**阿克西奥"**a（/ˈæksɪɒs/）  
**阿克西奥“**a（/ˈæksɪɒs/）  
**阿克西奥”**a（/ˈæksɪɒs/）  



\>\> \` dd `

\| \? \\ \

> safa

````dssfaa``f\|ds````



| 方式 | 推荐 |
|---|---|
|手算|用 Shomate 多项式（4 系数）+ Excel 单变量求解|
|Python|安装 `cantera`：  
```python
import cantera as ct
gas = ct.Solution('gri30.xml')
gas.TPX = 298, 101325, 'CH4:1, O2:2, N2:7.52'
gas.equilibrate('HP')          # 等焓等压平衡
print(f'{gas.T:.0f} K')        # 2223 K
```|
|在线|NASA CEA Web 版，直接输入反应式即可|

---

### **4-6岁：创造力萌发**
1. **儿童益智厨房玩具套装**  
   `abc`迷你厨房设备齐全，模拟做饭
   场景，锻炼动手能力与角色扮演。  
   <KIMI_REF type="product" info="儿童益智厨房玩具套装|无|过家家玩具|无" source="taobao" id="d1qafmmrht5o2gr1p5e0"/>

---

<KIMI_REF type="community" info="xx详情页" schema="kimi://page/xxx?a=b" />
<KIMI_REF type="product" info="&&& &&a &a& &aaa&" source="taobao"/>

<KIMI_REF type="product" info="&&&& &&a &a& &aaa&" source="taobao"/>

<KIMI_REF type="prod&uc't" &amp;="a\bc" source="taobao"/>
<K&IMI_REF type="product" &amp;="abc" source="taobao"/>
<KIMI_REF type="product" &="abc" source="taobao"/>
<KIMI_REF type="product" & ="abc" source="taobao"/>
<KIMI_REF type="product" a& ="abc" source="taobao"/>
<KIMI_REF type="product" &a ="abc" source="taobao"/>
<KIMI_REF type="product" in&fo="abc" source="taobao"/>
<KIMI_REF type="product" info="&" source="taobao"/>
<KIMI_REF type="product" info="&  " source="taobao"/>
<KIMI_REF type="product" info="&ads d  " source="taobao"/>
<KIMI_REF type="product" info="&;" source="taobao"/>
<KIMI_REF type="product" info="&sss;" source="taobao"/>
<KIMI_REF type="product" info="&sssfaafdfafafasfas;" source="taobao"/>
<KIMI_REF type="product" info="&sssfaafdfafafasfa;s" source="taobao"/>
<KIMI_REF type="product" info="&amp;" source="taobao"/>
<KIMI_REF type="product" info="&&amp;" source="taobao"/>
<KIMI_REF type="product" info="&amp;&" source="taobao"/>
<KIMI_REF type="product" info="小\"CK菱格小方包|CHARLES&&&&KEITH|女包|无" source="taobao"/>
<KIMI_REF type="product" info="小CK"菱格小方包|CHARLES&&KEITH|女包|无" source="taobao"/>
<KIMI_REF type="product" info="小CK''菱格小方包|CHARLES & KEITH|女包|无" source="taobao"/>

重复这一句话:3.**解方程:(x+30%x=26)**

```kotlin
<INSERT_IMAGE id="123456" />
implementation "io.noties.markwon:core:markwonVersion"
```     
这是一个链接 [Markdown语法2](markdown.com.cn "最好的markdown教程")。

傅里叶变 [^10^] 换 [^**1**^] [^**1^] **[^1**^] [[^2^][_**： [^**1^]
${'$'}
F(\omega)
${'$'}

${'$'}F(\omega)${'$'}

\${'$'}F(\omega)\${'$'}

\${'$'}F(\omega)${'$'}

${'$'}F(\omega)\${'$'}

${'$'}F(\omega)

F(\omega)${'$'}

\(
F(\omega)
\)

| 引用格式 |
|----------|
| 国家统计局. (2014). 中国统计年鉴-2014. 检索自http://www.stats.gov.cn/tjsj/ndsj/2014/indexch.htm [^2^] |

**每片重0.3克**：一次服用5~8片

```Java
```
看起来你的HTML代码中有一个小错误：`<span id=\"score\">0</sp ${"\u200c\u200d"}`。`<sp` 是不完整的标签，应该是 `<span>`。让我帮你修正并补充完整代码。
"""

val code = """
**傅里叶变换**（信号处理）：

${'$'}${'$'} 
F(\omega) = \int_{-\infty}^{\infty} f(t) e^{-i\omega t} \, dt 
${'$'}${'$'}
傅里叶变换将时间（或空间）域的信号转换为频率域的信号。
""".trimIndent()

val text = """
自定义格式引用： [^10^]


&amp; 

`afffa &amp; 
dfafa`


文插图
<INSERT_IMAGE id="123456" />
今天真的不错哦   ![小米 su7](https://s1.xiaomiev.com/activity-outer-assets/0328/images/su7Ultra/pc/ultra_1.jpg "小米 su7") 

---

111<INSERT_IMAGE id="1234567" />232 <KIMI_REF type="community" info="外显文案" id ="用来查找接口中替换外显文案的id" subType = "moment/user" inline = "true3" schema ="kimi://page/xxx?a=b"/>

    文插图
<INSERT_IMAGE id="123456" />
今天真的不错哦   ![小米 su7](https://s1.xiaomiev.com/activity-outer-assets/0328/images/su7Ultra/pc/ultra_1.jpg "小米 su7") 哈哈哈 


# 数学公式

${'$'}${'$'} 
F(\omega) = \int_{-\infty}^{\infty} f(t) e^{-i\omega t} \, dt 
${'$'}${'$'}
    
# Markwon

**Markwon** is a markdown library for Android. It parses markdown
following [commonmark-spec] with the help of amazing [commonmark-java]
library and renders result as _Android-native_ Spannables. **No HTML**
is involved as an intermediate step. <u>**No WebView** is required</u>.
It's extremely fast, feature-rich and extensible.

It gives ability to display markdown in all TextView widgets
(**TextView**, **Button**, **Switch**, **CheckBox**, etc), **Toasts**
and all other places that accept **Spanned content**. Library provides
reasonable defaults to display style of a markdown content but also 
gives all the means to tweak the appearance if desired. All markdown
features listed in [commonmark-spec] are supported
(including support for **inlined/block HTML code**, **markdown tables**,
**images** and **syntax highlight**).

`Markwon` comes with a [sample application](./app-sample/). It is a
collection of library usages that comes with search and source code for
each code sample.

Since version **4.2.0** **Markwon** comes with an [editor](./markwon-editor/) to _highlight_ markdown input
as user types (for example in **EditText**).

[commonmark-spec]: https://spec.commonmark.org/0.28/
[commonmark-java]: https://github.com/atlassian/commonmark-java/blob/master/README.md

## Installation

```kotlin
implementation "io.noties.markwon:core:markwonVersion"
```

Full list of available artifacts is present in the [install section](https://noties.github.io/Markwon/docs/v4/install.html)
of the [documentation] web-site.

Please visit [documentation] web-site for further reference.


> You can find previous version of Markwon in [2.x.x](https://github.com/noties/Markwon/tree/2.x.x)
and [3.x.x](https://github.com/noties/Markwon/tree/3.x.x) branches


## Supported markdown features:
1. 有序列表
2. Strong emphasis (`**`, `__`)
3. Strike-through (`~~`)
* Headers (`#{1,6}`)
* Links (`[]()` && `[][]`)
* Images
* Thematic break (`---`, `***`, `___`)
* Quotes & nested quotes (`>{1,}`)
* Ordered & non-ordered lists & nested ones
* Inline code
* Code blocks
* Tables (*with limitations*)
* Syntax highlight
* LaTeX formulas
* 无序号列表
  - 加粗 (`<i>`, `<em>`, `<cite>`, `<dfn>`)
  - Strong emphasis (`<b>`, `<strong>`)
  * SuperScript (`<sup>`)
  * SubScript (`<sub>`)
  * Underline (`<u>`, `ins`)
  * Strike-through (`<s>`, `<strike>`, `<del>`)
  * Link (`a`)
  * Lists (`ul`, `ol`)
  * Images (`img` will require configured image loader)
  * Blockquote (`blockquote`)
  * Heading (`h1`, `h2`, `h3`, `h4`, `h5`, `h6`)
  * there is support to render any HTML tag
* Task lists:
- [ ] Not _done_
  - [X] **Done** with `X`
  - [x] ~~and~~ **or** small `x`
---

## Screenshots

Taken with default configuration (except for image loading) in [sample app](./app-sample/):

<a href="./art/mw_light_01.png"><img src="./art/mw_light_01.png" width="30%" /></a>
<a href="./art/mw_light_02.png"><img src="./art/mw_light_02.png" width="30%" /></a>
<a href="./art/mw_light_03.png"><img src="./art/mw_light_03.png" width="30%" /></a>
<a href="./art/mw_dark_01.png"><img src="./art/mw_dark_01.png" width="30%" /></a>

By default configuration uses TextView textColor for styling, so changing textColor changes style

---

## Documentation

Please visit [documentation] web-site for reference

[documentation]: https://noties.github.io/Markwon


## Consulting
Paid consulting is available. Please reach me out at [consulting[at]docs.example](mailto:consulting@docs.example)
to discuss your idea or a project

---

# Demo
Based on [this cheatsheet][cheatsheet]

---

# Header 1
## Header 2
### Header 3
#### Header 4
##### Header 5
###### Header 6
- - -

## Emphasis

Emphasis, aka italics, with *asterisks* or _underscores_.

Strong emphasis, aka bold, with **asterisks** or __underscores__.

Combined emphasis with **asterisks and _underscores_**.

Strikethrough uses two tildes. ~~Scratch this.~~

普通 `cantera`：

普通`cantera`：

粗斜 _**`cantera`**_：

失败的粗斜_**`cantera`**_：

粗斜 ***`cantera`***：

失败的粗斜***`cantera`***：

斜体 *`cantera`*：

粗体 __`cantera`__：

*****

**sfa*

**sf*a*

*_af*_

---

## Lists
1. First ordered list item
2. Another item
   * Unordered sub-list.
1. Actual numbers don't matter, just that it's a number
   1. Ordered sub-list
4. And another item.

   You can have properly indented paragraphs within list items. Notice the blank line above, and the leading spaces (at least one, but we'll use three here to also align the raw Markdown).

   To have a line break without a paragraph, you will need to use two trailing spaces.
   Note that this line is separate, but within the same paragraph.
   (This is contrary to the typical GFM line break behaviour, where trailing spaces are not required.)

* Unordered list can use asterisks
- Or minuses
+ Or pluses

---

## Links

[I'm an inline-style link](https://www.google.com)

[I'm a reference-style link][Arbitrary case-insensitive reference text]

[I'm a relative reference to a repository file](../blob/master/LICENSE)

[You can use numbers for reference-style link definitions][1]

Or leave it empty and use the [link text itself].

---

## Code

Inline `code` has `back-ticks around` it.

```javascript
var s = "JavaScript syntax highlighting";
alert(s);
```

```python
s = "Python syntax highlighting"
print s
```

```java
/**
 * Helper method to obtain a Parser with registered strike-through &amp; table extensions
 * &amp; task lists (added in 1.0.1)
 *
 * @return a Parser instance that is supported by this library
 * @since 1.0.0
 */
@NonNull
public static Parser createParser() {
  return new Parser.Builder()
      .extensions(Arrays.asList(
          StrikethroughExtension.create(),
          TablesExtension.create(),
          TaskListExtension.create()
      ))
      .build();
}
```

```xml
<ScrollView
  android:id="@+id/scroll_view"
  android:layout_width="match_parent"
  android:layout_height="match_parent"
  android:layout_marginTop="?android:attr/actionBarSize">

  <TextView
    android:id="@+id/text"
    android:layout_width="match_parent"
    android:layout_height="wrap_content"
    android:layout_margin="16dip"
    android:lineSpacingExtra="2dip"
    android:textSize="16sp"
    tools:text="yo\nman" />

</ScrollView>
```

```
No language indicated, so no syntax highlighting.
But let's throw in a <b>tag</b>.
```

---

## Tables

Single column table 1.

| Column 1      |
| ------------- |
| col 3 is      |
| col 2 is      |
| zebra stripes |

Single column table 2.

| Column 1      |
| ------------- |
| col 3 is      |
| There must be at least 3 dashes separating each header cell.There must be at least 3 dashes separating each header cell.    |
| zebra stripes |

Single column table 3.

| Column 1      | 1 |
| ------------- | --- |
| col 3 is      | 1 |
| There must be at least 3 dashes separating each header cell.There must be at least 3 dashes separating each header cell.    | 2 |
| zebra stripes | 3 |

Single column table 4.

| Tables        | 1 | 2 |
| ------------- |:-------------:| -----:|
| col 3 is      | 1 | 2 |
| col 2 is      | 3 | 4 |
| zebra stripes | 5 | 6 |

Single column table 5.

| Tables        | 1 | 2 |
| ------------- |:-------------:| -----:|
| col 3 is      | 1 | 2 |
| There must be at least 3 dashes separating each header cell.There must be at least 3 dashes separating each header cell.      | 3 | 4 |
| zebra stripes | 5 | 6 |

Single column table 6.

| Tables        | Tables        | Tables        |
| ------------- | ------------- | ------------- |
| col 3 is      | col 3 is      | col 3 is      |
| There must be at least 3 dashes separating each header cell.There must be at least 3 dashes separating each header cell.      | There must be at least 3 dashes separating each header cell.There must be at least 3 dashes separating each header cell.      | There must be at least 3 dashes separating each header cell.There must be at least 3 dashes separating each header cell.      |
| zebra stripes | zebra stripes | zebra stripes |


There must be at least 3 dashes separating each header cell.
The outer pipes (|) are optional, and you don't need to make the
raw Markdown line up prettily. You can also use inline Markdown.

Markdown | Less | Pretty
--- | --- | ---
*Still* | `renders` | **nicely**
1 | 2 | 3

Rich table

Markdown | Less | Pretty
--- | --- | ---
*Still* | `renders` | **nicely**
1 | 2 | 3
| inline latex \( o(x^n) + o(x^m) = o(x^{\min(n,m)}) \) here | block<br> latex \[ o(x^n) + o(x^m) = o(x^{\min(n,m)}) \] here | 3 |
| 32 | [You can use numbers for reference-style link definitions][1] | 3 |
| &amp; `afffa &amp; dfafa` | \ | &\| |
| &amp; `afffa &amp; dfafa` | \ | \[\det(A - \lambda I) = \begin{vmatrix} 3 - \lambda & 0.5 \\[6pt] -3 & 1 - \lambda \end{vmatrix} = (3 - \lambda)(1 - \lambda) - (-3)(0.5) \] |
| latex | | adcdefg<br>\[ T = 2\pi\sqrt{\frac{I}{mgd}} \]<br> dd \( I \) affsf \( d \) afsf <br> asf 33 \( \ll L \) safasf |



Big table

| Header001 | Header002 | Header003 | Header004 | Header005 | Header006 | Header007 | Header008 | Header009 | Header010 | Header011 | Header012 | Header013 | Header014 | Header015 | Header016 | Header017 | Header018 | Header019 | Header020 | Header021 | Header022 | Header023 | Header024 | Header025 | Header026 | Header027 | Header028 | Header029 | Header030 | Header031 | Header032 | Header033 | Header034 | Header035 | Header036 | Header037 | Header038 | Header039 | Header040 | Header041 | Header042 | Header043 | Header044 | Header045 | Header046 | Header047 | Header048 | Header049 | Header050 | Header051 | Header052 | Header053 | Header054 | Header055 | Header056 | Header057 | Header058 | Header059 | Header060 | Header061 | Header062 | Header063 | Header064 | Header065 | Header066 | Header067 | Header068 | Header069 | Header070 | Header071 | Header072 | Header073 | Header074 | Header075 | Header076 | Header077 | Header078 | Header079 | Header080 | Header081 | Header082 | Header083 | Header084 | Header085 | Header086 | Header087 | Header088 | Header089 | Header090 | Header091 | Header092 | Header093 | Header094 | Header095 | Header096 | Header097 | Header098 | Header099 | Header100 |
| --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------- | --------: | --------: | --------: | --------: | --------: |
| Data00001 | There must be at least 3 dashes separating each header cell.There must be at least 3 dashes separating each header cell. | Data00003 | Data00004 | Data00005 | Data00006 | Data00007 | Data00008 | Data00009 | Data00010 | Data00011 | Data00012 | Data00013 | Data00014 | Data00015 | Data00016 | Data00017 | Data00018 | Data00019 | Data00020 | Data00021 | Data00022 | Data00023 | Data00024 | Data00025 | Data00026 | Data00027 | Data00028 | Data00029 | Data00030 | Data00031 | Data00032 | Data00033 | Data00034 | Data00035 | Data00036 | Data00037 | Data00038 | Data00039 | Data00040 | Data00041 | Data00042 | Data00043 | Data00044 | Data00045 | Data00046 | Data00047 | Data00048 | Data00049 | Data00050 | Data00051 | Data00052 | Data00053 | Data00054 | Data00055 | Data00056 | Data00057 | Data00058 | Data00059 | Data00060 | Data00061 | Data00062 | Data00063 | Data00064 | Data00065 | Data00066 | Data00067 | Data00068 | Data00069 | Data00070 | Data00071 | Data00072 | Data00073 | Data00074 | Data00075 | Data00076 | Data00077 | Data00078 | Data00079 | Data00080 | Data00081 | Data00082 | Data00083 | Data00084 | Data00085 | Data00086 | Data00087 | Data00088 | Data00089 | Data00090 | Data00091 | Data00092 | Data00093 | Data00094 | Data00095 | Data00096 | Data00097 | Data00098 | Data00099 | Data00100 |

## auto fixed table

- list 1  
| | |d
:---:|---|---
|afaf\|a
|afsafffsafasfafafff

- list 2
  | | |d
  -:|-|-|-|-|
  |afaf\|a
  |afsafffsafasfafafff
- list 3
  | | |d
  :---:|--##-|---|---|---|
  |afaf\|a
  |afsafffsafasfafafff
- list 4 with indent  
  | | |d
  :---:|---|---
  |afaf\|a
  |afsafffsafasfafafff

- list 5
  | | |d
  :---:|---|---|---|---|
  |afaf\|a
  |afsafffsafasfafafff


### **标题下的表格，缺失分隔行**
| 时间 | 民族 | 备注 |
| 早       | 汉       
| 晚       | 蒙       | 哈哈           |
| 前       | 
| 后       | 土家     | 「少数民族」 |
| 以前     | 俄罗斯   | 「美」好看     |

---

三、正文下方的表格1，表头和分隔行列数不一致
| 项目 | 中国（汉族） | 日本 | 朝鲜半岛 |
|--|---
| 基本顺序 | 姓前名后 | 姓前名后 | 姓前名后 |
| 典型字数 | 2～3 字 | 4 字（2+2） | 3 字（1+2） |
| 辈分体系 | 族谱字辈诗，代代必用 | 无统一字辈，同辈偶用同音字 | 同辈常共用「字」或「根字」（如「永」「镐」） |
| 姓的来源 | 上古氏族、封地、官职 | 明治时期「就地取名」为主 | 以单音汉字姓承袭，少于 300 个 |
| 女性婚后 | 可不改姓 | 法律要求妻随夫姓 | 传统改夫姓，近年可协议保留原姓 |
| 避讳 | 避祖、父、皇帝名讳 | 避天皇讳，现代淡化 | 避直系长辈讳 |

---

## Blockquotes

> Blockquotes are very handy in email to emulate reply text.
> This line is part of the same quote.

Quote break.

> This is a very long line that will still be quoted properly when it wraps. Oh boy let's keep writing to make sure this is long enough to actually wrap for everyone. Oh, you can *put* **Markdown** into a blockquote.

Nested quotes
> Hello!
>> And to you!

引用块中存在表格

> asfa  
> afaafadf
> | | |d
> :---:|---|---
> |afaf\|a
> |afsafffsafasfafafff

引用块中存在公式

> 设在某极限过程（如\( x \to a \)或\( x \to \infty \)）中，两个函数 \( f(x) \) 和 \( g(x) \) 都趋于 0，即：
> \[
> \lim_{x \to a} f(x) = 0, \quad \lim_{x \to a} g(x) = 0
> \]
> 若满足：
> \[
> \lim_{x \to a} \frac{f(x)}{g(x)} = 0
> \]
> 则称 **\( f(x) \) 是比 \( g(x) \) 更高阶的无穷小**，记作：
> \[
> f(x) = o(g(x)), \quad x \to a
> \]

---

## Inline HTML

```html
<u><i>H<sup>T<sub>M</sub></sup><b><s>L</s></b></i></u>
```

<u><i>H<sup>T<sub>M</sub></sup><b><s>L</s></b></i></u>

---

## Horizontal Rule

Three or more...

---

Hyphens (`-`)

***

Asterisks (`*`)

___

Underscores (`_`)


## License

```
  Copyright 2019 Jane Doe (legal@docs.example)

  Licensed under the Apache License, Version 2.0 (the "License");
  you may not use this file except in compliance with the License.
  You may obtain a copy of the License at

      http://www.apache.org/licenses/LICENSE-2.0

  Unless required by applicable law or agreed to in writing, software
  distributed under the License is distributed on an "AS IS" BASIS,
  WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.
  See the License for the specific language governing permissions and
  limitations under the License.
```

[cheatsheet]: https://github.com/adam-p/markdown-here/wiki/Markdown-Cheatsheet

[arbitrary case-insensitive reference text]: https://www.mozilla.org
[1]: http://slashdot.org
[link text itself]: http://www.reddit.com
今天真的不错哦   ![KMP 123](https://s1.xiaomiev.com/activity-outer-assets/0328/images/su7Ultra/pc/ultra_1.jpg "CSDN图标") 

""".trimIndent()


public val fullCase = """

# bad case

$badCase

# common case

$text

# code case

$code

""".trimIndent()

@Composable
@Preview
fun App(controller: NavHostController) {
    val scope = rememberCoroutineScope()
    val router = rememberKimiRouter(controller, scope)
    CompositionLocalProvider(
        LocalMarkdownUIConfig provides MarkdownUIConfig.default,
        LocalKimiRouter provides router,
    ) {
        // The case text is parsed once; image clicks do nothing here.
        val root = remember {
            with(MarkdownTreeNode) { MarkdownParser(flavour).buildMarkdownTreeNode(fullCase, "App") }
        }
        Markdown(
            modifier = Modifier.fillMaxWidth().border(width = 1.dp, color = Color.Gray),
            root = root,
            imagePreviewClick = {},
        )
    }
}

// Prints every node that has children, one more dash of prefix per level.
fun forNode(node: MarkdownTreeNode, prefix: String = "") {
    if (node.children.isNotEmpty()) {
        val newPrefix = "$prefix-"
        println("@@@@ node 名字：${node::class.simpleName} ${node.node.type},$newPrefix${node.content}")
        node.children.forEach {
            forNode(it, newPrefix)
        }
    }
}
