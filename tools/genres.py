#!/usr/bin/env python3
"""Placeholder Compose resources for the build.

Reads the parts' sources (src/main/java and src/pending/java of 00*), then writes, deterministically:
- the resource accessors the code uses but no file declares (kimi.shared strings, some drawables,
  the empty `Res` of kimi.common and kimi.proto_kt), as new Kotlin files beside the given ones;
- under src/main/resources/composeResources/<package>/ a placeholder for every file an accessor
  names: vector XML / PNG art (one solid shape, a word on buttons), DejaVu copies for the fonts, and
  the strings' .cvr files, where each entry `string|key|base64(text)` sits at exactly the offset and
  length its accessor gives (the text is made from the key: chat_history -> "Chat history").
Usage: python3 tools/genres.py
"""
import base64, colorsys, glob, os, re, shutil, struct, zlib
from collections import defaultdict

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/resources')
CR = 'composeResources/'
SH, CA = 'kimi.shared.generated.resources', 'kimi.composeapp.generated.resources'
GEN_DIR = {SH: '004_com/src/main/java/kimi/shared/generated/resources',
           CA: '006_com/src/main/java/kimi/composeapp/generated/resources'}
HEADER = 'version:0\n'
FORMAT_CALLS = ('stringResource', 'getStringResource', 'getString', 'pluralStringResource')
MARK = 'tools/genres.py'

def read(p):
    with open(p, encoding='utf-8', errors='replace') as f:
        return f.read()

def no_comments(s):
    s = re.sub(r'/\*.*?\*/', '', s, flags=re.S)
    return re.sub(r'(?m)^\s*//.*$|\s//[^"\n]*$', '', s)

def sources():
    for p in sorted(glob.glob(os.path.join(ROOT, '00*/src/*/java/**/*.kt'), recursive=True)):
        if MARK not in read(p)[:400]:           # never read back what this script wrote
            yield p

# ---------------------------------------------------------------- scan the given accessors
declared = defaultdict(set)      # (pkg, kind) -> names with an accessor (main or pending)
items = []                        # (pkg, kind, key, path, offset, size, pending?)
obj_names = defaultdict(set)      # kind -> names in kimi.composeapp's CommonMain*0 holder objects
init_names = set()                # kimi.composeapp init_* functions
uses = defaultdict(int)           # (pkg, kind, name) -> count
nargs = defaultdict(int)          # (pkg, name) -> format args passed
raw = set()                       # (pkg, path) from Res.getUri / Res.readBytes
bitmaps = set()                   # drawables read as bitmaps (imageResource): PNG, not vector XML
KIND = r'(string|drawable|font|plurals|array)'
ITEM = re.compile(r'"([^"]+\.\w+)"\s*,\s*(?:offset\s*=\s*)?(-?\d+)L?\s*,\s*(?:size\s*=\s*)?(-?\d+)L?')
ID = re.compile(r'"(string|drawable|font|string-array|plurals):(\w+)"')

for p in sources():
    s = read(p)
    pkg = (re.search(r'^package ([\w.]+)', s, re.M) or [None, ''])[1]
    pending = '/src/pending/' in p
    if '/generated/resources/' in p:
        s = no_comments(s)
        for k, n in re.findall(r'val Res\.' + KIND + r'\.(\w+)', s):
            declared[(pkg, k)].add(n)
        if pkg == CA:
            for o, k in (('CommonMainString0', 'string'), ('CommonMainDrawable0', 'drawable')):
                if re.search(r'object ' + o + r'\b', s):
                    obj_names[k] |= set(re.findall(r'val (\w+): \w+ by', s))
            init_names |= set(re.findall(r'fun init_(\w+)\(', s))
        md = (re.search(r'val MD(?::\s*String)?\s*=\s*"([^"]*)"', s) or [None, ''])[1]
        # one chunk per declaration; local vals (filePath, offset, size) are put in place
        for chunk in re.split(r'\n(?=(?:@\w+(?:\([^)]*\))?\s*)*(?:internal |private |public )?(?:fun|val) )', s):
            for name, val in re.findall(r'val (\w+)\s*=\s*("[^"]*"|\d+L?)\s*\n', chunk):
                chunk = re.sub(r'(?<![\w."])' + name + r'\b(?!\s*=)', val, chunk)
            ids = ID.findall(chunk)
            for path, off, size in ITEM.findall(chunk.replace('${MD}', md)):
                if path.startswith(CR) and ids:
                    kind, key = ids[0]
                    items.append((path.split('/')[1], kind, key, path, int(off), int(size), pending))
        continue
    imported = defaultdict(set)
    for ip, n in re.findall(r'^import (kimi\.\w+\.generated\.resources)\.(\w+|\*)', s, re.M):
        imported[n].add(ip)
    res_pkgs = sorted(imported['Res'] | imported['*']) or [SH]    # pieces X.2.kt: imports sit in X.kt
    for m in re.finditer(r'\bRes\.' + KIND + r'\.(\w+)', s):
        k, n = m.groups()
        pk = sorted(imported.get(n) or res_pkgs)[0]
        uses[(pk, k, n)] += 1
        if k == 'string' and re.search(r'\b(%s)\(\s*(?:resource\s*=\s*)?$' % '|'.join(FORMAT_CALLS), s[max(0, m.start() - 60):m.start()]):
            i, depth, count = m.end(), 0, 0
            while i < len(s) and s[i] in ' \n\t':
                i += 1
            if i < len(s) and s[i] == ',':
                count, i = 1, i + 1
                while i < len(s):
                    c = s[i]
                    if c == '"':
                        i = s.find('"', i + 1) if s.find('"', i + 1) > 0 else len(s)
                    elif c in '([{':
                        depth += 1
                    elif c in ')]}':
                        if depth == 0:
                            break
                        depth -= 1
                    elif c == ',' and depth == 0:
                        count += 1
                    i += 1
                if re.search(r',\s*\)$', s[:i + 1]):
                    count -= 1
            nargs[(pk, n)] = max(nargs[(pk, n)], count)
    for path in re.findall(r'\bRes\.(?:getUri|readBytes)\(\s*"([^"]+)"', s):
        raw.add((res_pkgs[0], path))
    # paths kept in constants and handed to Res.getUri later (e.g. ToolIcon's loading animations)
    for path in re.findall(r'"(drawable/[\w\-]+\.(?:webp|png|gif|apng))"', s):
        raw.add((res_pkgs[0], path))
    bitmaps |= set(re.findall(r'\bimageResource\(\s*Res\.drawable\.(\w+)', s))

# ---------------------------------------------------------------- text, art
def words(key):
    t = ' '.join(w for w in key.split('_') if w)
    return t[:1].upper() + t[1:]

def args(pkg, key):
    return ''.join(' %%%d$s' % (i + 1) for i in range(nargs[(pkg, key)]))

def shorten(text, suffix, nbytes):
    """text + suffix in at most nbytes (ASCII), cut at a word where it can, keeping the format args."""
    if len(text) + len(suffix) <= nbytes:
        return text + suffix
    if len(suffix) > nbytes:
        suffix = ''
    cut = text[:nbytes - len(suffix)]
    if ' ' in cut and text[len(cut):len(cut) + 1] not in ('', ' '):
        cut = cut.rsplit(' ', 1)[0]
    return cut.rstrip() + suffix

def b64(text):
    return base64.b64encode(text.encode()).decode()

def entry(kind, key, text, suffix='', size=None):
    """One .cvr line (without its newline). With size, the line fills exactly size bytes: the text is
    cut if it must be, and spare room goes into empty middle fields, which the reader skips (it takes
    the first field as the kind and the last as the value)."""
    prefix = '%s|%s|' % (kind, key)
    if size is None:
        return prefix + b64(text + suffix)
    room = size - len(prefix)
    assert room >= 0, (key, size)
    if kind == 'string-array':
        for k in (5, 4, 3, 2, 1):
            value = ','.join(b64(shorten('%s %d' % (text, i + 1), '', (room - k + 1) // k // 4 * 3)) for i in range(k))
            if len(value) <= room:
                break
    else:
        value = b64(shorten(text, suffix, room // 4 * 3))
    return prefix + '|' * (room - len(value)) + value

FONT = dict(zip('ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789', (
    '25755 65656 34443 65556 74647 74644 34553 55755 72227 11152 55655 44447 57755 65555 25552 65644 25563 '
    '65655 34216 72222 55557 55552 55775 55255 55222 71247 75557 26227 61247 61216 55711 74616 34757 71222 '
    '75757 75716').split()))          # 3x5 pixel glyphs, one octal digit a row
STATE = {'disable': 'off', 'disabled': 'off', 'unable': 'off', 'gray': 'off', 'grey': 'off',
         'enable': 'on', 'enabled': 'on', 'selected': 'on', 'checked': 'on', 'on': 'on', 'active': 'on',
         'f': 'on', 'unselect': 'idle', 'unselected': 'idle', 'unchecked': 'idle', 'off': 'idle',
         'normal': 'idle', 'empty': 'idle', 'checkboxempty': 'idle', 'pressed': 'press', 'press': 'press',
         'hover': 'press', 'cancel': 'press'}
NOWORD = {'light', 'dark', 'icon', 'ic', 'btn', 'button', 'bg', 'b', 'cl', 'f', 'png'}

def art(name):
    """shape, (r,g,b) fill, word or None, (w, h) in dp, for a drawable's file name."""
    t = [w for w in re.split(r'[_\-]+', name.lower()) if w]
    ts = set(t)
    state = next((STATE[w] for w in reversed(t) if w in STATE), None)
    base = '_'.join(w for w in t if w not in STATE and w not in ('light', 'dark'))
    hue = zlib.crc32(base.encode()) % 360 / 360
    dark = 'dark' in ts or 'night' in ts
    word, size = None, (24, 24)
    if ts & {'btn', 'button'}:
        shape, size = 'rect', (72, 32)
        ws = [w for w in t if w not in NOWORD and w not in STATE] or ['ok']
        word = (''.join(ws) if len(''.join(ws)) <= 8 else ws[-1])[:8].upper()
    elif ts & {'bg', 'background', 'placeholder', 'banner', 'header', 'splash', 'guide', 'template', 'loading'}:
        shape, size = 'rect', (96, 96)
    elif ts & {'avatar', 'logo', 'profile', 'launcher', 'kimi', 'brand'}:
        shape = 'circle'
    elif ts & {'close', 'clear', 'delete', 'closed', 'popupclosed', 'oncircleclose', 'closeiconin', 'ban'}:
        shape = 'cross'
    elif ts & {'add', 'plus', 'circleplus', 'create', 'new', 'addconversation'}:
        shape = 'plus'
    elif ts & {'check', 'done', 'complete', 'success', 'allselected', 'checkbox', 'checked'}:
        shape = 'check'
    elif ts & {'back', 'left'}:
        shape = 'left'
    elif ts & {'arrow', 'right', 'rightward', 'forward', 'next', 'more', 'play', 'loadingright', 'exit'}:
        shape = 'down' if 'down' in ts else 'up' if 'up' in ts else 'right'
    elif ts & {'down', 'loadingdown'}:
        shape = 'down'
    else:
        shape = ('rect', 'circle', 'diamond')[zlib.crc32(base.encode()) % 3]
    light, sat = {'off': (0.62, 0.0), 'on': (0.45, 0.8), 'idle': (0.78, 0.35), 'press': (0.32, 0.6)}.get(state, (0.5, 0.55))
    if shape == 'rect' and size == (96, 96):
        light, sat = (0.16, 0.25) if dark else (0.93, 0.35)  # backgrounds stay pale or deep so text reads
    elif dark:
        light = min(light + 0.15, 0.85)
    return shape, colorsys.hls_to_rgb(hue, light, sat), word, size

def polygon(shape, w, h):
    u, v = w / 24, h / 24
    pts = {'rect': [(0, 0), (24, 0), (24, 24), (0, 24)] if (w, h) != (24, 24) else [(3, 3), (21, 3), (21, 21), (3, 21)],
           'diamond': [(12, 2), (22, 12), (12, 22), (2, 12)],
           'plus': [(10, 3), (14, 3), (14, 10), (21, 10), (21, 14), (14, 14), (14, 21), (10, 21), (10, 14), (3, 14), (3, 10), (10, 10)],
           'cross': [(5, 3), (12, 10), (19, 3), (21, 5), (14, 12), (21, 19), (19, 21), (12, 14), (5, 21), (3, 19), (10, 12), (3, 5)],
           'check': [(3, 12), (6, 9), (10, 13), (18, 5), (21, 8), (10, 19)],
           'right': [(6, 3), (20, 12), (6, 21)], 'left': [(18, 3), (18, 21), (4, 12)],
           'up': [(3, 18), (12, 4), (21, 18)], 'down': [(3, 6), (21, 6), (12, 20)]}.get(shape)
    return pts and [(x * u, y * v) for x, y in pts]

def glyph_pixels(word, w, h):
    """Squares (x, y, side) spelling word, centred in a w x h box."""
    cols = 4 * len(word) - 1
    px = min((w - 8) / cols, (h - 8) / 5)
    x0, y0 = (w - cols * px) / 2, (h - 5 * px) / 2
    for i, ch in enumerate(word):
        for row, digit in enumerate(FONT.get(ch, '00000')):
            for col in range(3):
                if int(digit) >> (2 - col) & 1:
                    yield x0 + (4 * i + col) * px, y0 + row * px, px

def hexc(rgb):
    return '#FF%02X%02X%02X' % tuple(round(c * 255) for c in rgb)

def ink(rgb):
    return (0.08, 0.08, 0.08) if 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2] > 0.55 else (1, 1, 1)

def num(x):
    return ('%.2f' % x).rstrip('0').rstrip('.')

def vector_xml(name):
    shape, rgb, word, (w, h) = art(name)
    pts = polygon(shape, w, h)
    d = 'M%s,%sa%s,%s 0 1,0 %s,0a%s,%s 0 1,0 -%s,0z' % (num(w * 2 / 24), num(h / 2), num(w * 10 / 24), num(h * 10 / 24), num(w * 20 / 24), num(w * 10 / 24), num(h * 10 / 24), num(w * 20 / 24)) \
        if pts is None else 'M' + 'L'.join('%s,%s' % (num(x), num(y)) for x, y in pts) + 'z'
    paths = ['    <path android:fillColor="%s" android:pathData="%s"/>' % (hexc(rgb), d)]
    if word:
        dd = ''.join('M%s,%sh%sv%sh-%sz' % (num(x), num(y), num(p), num(p), num(p)) for x, y, p in glyph_pixels(word, w, h))
        paths.append('    <path android:fillColor="%s" android:pathData="%s"/>' % (hexc(ink(rgb)), dd))
    return ('<vector xmlns:android="http://schemas.android.com/apk/res/android"\n'
            '    android:width="%ddp" android:height="%ddp" android:viewportWidth="%d" android:viewportHeight="%d">\n'
            '%s\n</vector>\n' % (w, h, w, h, '\n'.join(paths))).encode()

def inside(pts, x, y):
    c = False
    for (x1, y1), (x2, y2) in zip(pts, pts[-1:] + pts[:-1]):
        if (y1 > y) != (y2 > y) and x < x1 + (y - y1) * (x2 - x1) / (y2 - y1):
            c = not c
    return c

def png(name, scale):
    shape, rgb, word, (w, h) = art(name)
    W, H = w * scale, h * scale
    pts = polygon(shape, w, h)
    glyphs = list(glyph_pixels(word, w, h)) if word else []
    fill, text = bytes(round(c * 255) for c in rgb) + b'\xff', bytes(round(c * 255) for c in ink(rgb)) + b'\xff'
    rows = []
    for j in range(H):
        row = bytearray(b'\0')
        for i in range(W):
            x, y = (i + 0.5) / scale, (j + 0.5) / scale
            on = inside(pts, x, y) if pts else (x - w / 2) ** 2 / (w * 10 / 24) ** 2 + (y - h / 2) ** 2 / (h * 10 / 24) ** 2 <= 1
            hit = any(gx <= x < gx + p and gy <= y < gy + p for gx, gy, p in glyphs)
            row += text if hit else fill if on else b'\0\0\0\0'
        rows.append(bytes(row))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', W, H, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))

DENSITY = {'drawable': 1, 'drawable-mdpi': 1, 'drawable-hdpi': 1, 'drawable-xhdpi': 2, 'drawable-xxhdpi': 3, 'drawable-xxxhdpi': 4}
FONTS = '/usr/share/fonts/truetype/dejavu/'

def file_bytes(rel):
    folder, fname = rel.split('/')[-2:]
    stem, ext = os.path.splitext(fname)
    if folder.startswith('font'):
        mono, bold, it = 'Mono' in stem, re.search('Bold|Demibold|Semibold', stem), re.search('Italic|Oblique', stem)
        return open(FONTS + 'DejaVuSans%s%s.ttf' % ('Mono' if mono else '', '-' + ('Bold' if bold else '') + ('Oblique' if it else '') if bold or it else ''), 'rb').read()
    if ext == '.xml':
        return vector_xml(stem)
    if ext == '.svg':
        shape, rgb, _, (w, h) = art(stem)
        return ('<svg xmlns="http://www.w3.org/2000/svg" width="%d" height="%d" viewBox="0 0 %d %d"><rect x="2" y="2" width="%d" height="%d" fill="#%02X%02X%02X"/></svg>\n'
                % (w, h, w, h, w - 4, h - 4, *(round(c * 255) for c in rgb))).encode()
    if ext in ('.png', '.webp', '.jpg', '.jpeg', '.gif', '.apng'):
        return png(stem, DENSITY.get(folder, 1))    # PNG bytes: Skia reads the content, not the name
    return None                                     # e.g. Rive .riv files: no placeholder

def content_hash(data):
    h = zlib.crc32(data)
    return h - (1 << 32) if h >= 1 << 31 else h

# ---------------------------------------------------------------- what to write
def missing(pkg, kind):
    return sorted(n for (p, k, n) in uses if p == pkg and k == kind and n not in declared[(pkg, kind)])

HEAD = '''@file:OptIn(InternalResourceApi::class)

package %s

// Written by tools/genres.py (do not edit; run it again). %s
%s
'''

def kotlin(path, pkg, note, imports, body):
    imps = '\n'.join('import org.jetbrains.compose.resources.' + i for i in sorted(imports))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(HEAD % (pkg, note, imps) + '\n' + body)

written = []
# kimi.shared strings: 12 chunks, one collector each (ActualResourceCollectors calls String0..11)
sh_strings = missing(SH, 'string')
cvr = {}                                             # path -> {offset: line}
def put(path, line, off=None):
    slots = cvr.setdefault(path, {})
    if off is None:
        off = max([o + len(l.encode()) + 1 for o, l in slots.items()] + [len(HEADER)])
    slots[off] = line
    return off, len(line.encode())

chunks = [sh_strings[i * len(sh_strings) // 12:(i + 1) * len(sh_strings) // 12] for i in range(12)]
for c, names in enumerate(chunks):
    acc, obj, puts, inits = [], [], [], []
    for n in names:
        line = entry('string', n, words(n), args(SH, n))
        off, size = put(CR + SH + '/values/strings.commonMain.cvr', line)
        acc.append('internal val Res.string.%s: StringResource\n  get() = CommonMainString%d.%s\n' % (n, c, n))
        obj.append('  val %s: StringResource by\n      lazy { init_%s() }\n' % (n, n))
        puts.append('  map.put("%s", CommonMainString%d.%s)\n' % (n, c, n))
        inits.append('private fun init_%s(): StringResource = StringResource(\n  "string:%s", "%s",\n  setOf(\n'
                     '    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", %d, %d),\n  )\n)\n' % (n, n, n, off, size))
    body = ('private const val MD: String = "%s%s/"\n\n' % (CR, SH) + '\n'.join(acc)
            + '\nprivate object CommonMainString%d {\n%s}\n' % (c, '\n'.join(obj))
            + '\n@InternalResourceApi\ninternal fun _collectCommonMainString%dResources(map: MutableMap<String, StringResource>) {\n%s}\n\n' % (c, ''.join(puts))
            + '\n'.join(inits))
    path = os.path.join(ROOT, GEN_DIR[SH], 'String%d_commonMain.kt' % c)
    kotlin(path, SH, 'Placeholder text made from each key.', ['InternalResourceApi', 'ResourceItem', 'StringResource'], body)
    written.append(path)

# kimi.shared drawables: chunk 0 (names before "collapse", where Drawable1 starts) and chunk 4
sh_draw = missing(SH, 'drawable')
for c, names in ((0, [n for n in sh_draw if n < 'collapse']), (4, [n for n in sh_draw if n >= 'collapse'])):
    acc, puts = [], []
    for n in names:
        rel = 'drawable/%s.%s' % (n, 'png' if n in bitmaps else 'xml')
        items.append((SH, 'drawable', n, CR + SH + '/' + rel, -1, -1, False))
        acc.append('@ResourceContentHash(%d)\ninternal val Res.drawable.%s: DrawableResource by lazy { DrawableResource("drawable:%s", setOf(\n'
                   '    ResourceItem(setOf(), "${MD}%s", -1, -1),\n)) }\n' % (content_hash(file_bytes(rel)), n, n, rel))
        puts.append('  map.put("%s", Res.drawable.%s)\n' % (n, n))
    body = ('private const val MD: String = "%s%s/"\n\n' % (CR, SH) + '\n'.join(acc)
            + '\n@InternalResourceApi\ninternal fun _collectCommonMainDrawable%dResources(map: MutableMap<String, DrawableResource>) {\n%s}\n' % (c, ''.join(puts)))
    path = os.path.join(ROOT, GEN_DIR[SH], 'Drawable%d_commonMain.kt' % c)
    kotlin(path, SH, 'Placeholder art: one solid shape each.', ['DrawableResource', 'InternalResourceApi', 'ResourceContentHash', 'ResourceItem'], body)
    written.append(path)

# strings of the given accessors: each at its own offset and size. Where two copies of an accessor
# give one offset with two sizes, the longer line holds the shorter one whole, then `|` and a value.
slot = defaultdict(set)
for pkg, kind, key, path, off, size, pending in items:
    if path.endswith('.cvr'):
        slot[(path, off, kind, key)].add(size)
for (path, off, kind, key), sizes in sorted(slot.items()):
    sizes = sorted(sizes)
    line = entry(kind, key, words(key), args(path.split('/')[1], key), sizes[0])
    for size in sizes[1:]:
        value = b64(shorten(words(key), args(path.split('/')[1], key), (size - len(line) - 1) // 4 * 3))
        line += '|' * (size - len(line) - len(value)) + value
    put(path, line, off)

# kimi.composeapp: drawables the holder object names without an init_/accessor anywhere, drawables and
# strings used but declared nowhere (these get their own lazy accessor)
ca_draw = sorted((obj_names['drawable'] - init_names - declared[(CA, 'drawable')]) | set(missing(CA, 'drawable')))
ca_str = missing(CA, 'string')
body = []
for n in ca_draw:
    rel = 'drawable/%s.xml' % n
    items.append((CA, 'drawable', n, CR + CA + '/' + rel, -1, -1, False))
    getter = '\n    get() = CommonMainDrawable0.%s' % n if n in obj_names['drawable'] else ' by lazy { init_%s() }' % n
    body.append('internal val Res.drawable.%s: DrawableResource%s\n\ninternal fun init_%s(): DrawableResource =\n'
                '    DrawableResource("drawable:%s", setOf(\n        ResourceItem(setOf(), "%s%s/%s", -1, -1),\n    ))\n'
                % (n, getter, n, n, CR, CA, rel))
for n in ca_str:
    its = []
    for folder, qual in (('values-en', 'setOf(LanguageQualifier("en"))'), ('values-zh-rTW', 'setOf(LanguageQualifier("zh"), RegionQualifier("TW"))'), ('values', 'setOf()')):
        path = '%s%s/%s/strings.commonMain.cvr' % (CR, CA, folder)
        its.append('    ResourceItem(%s, "%s", %d, %d),\n' % ((qual, path) + put(path, entry('string', n, words(n), args(CA, n)), None)))
    body.append('internal val Res.string.%s: StringResource by lazy { init_%s() }\n\ninternal fun init_%s(): StringResource = StringResource(\n'
                '  "string:%s", "%s",\n  setOf(\n%s  )\n)\n' % (n, n, n, n, n, ''.join(its)))
if body:
    path = os.path.join(ROOT, GEN_DIR[CA], 'Placeholders_commonMain.kt')
    kotlin(path, CA, 'Accessors no given file holds; placeholder art and text.',
           ['DrawableResource', 'InternalResourceApi', 'LanguageQualifier', 'RegionQualifier', 'ResourceItem', 'StringResource'], '\n'.join(body))
    written.append(path)

# Res of the groups that have collectors but no Res object
for g in ('common', 'proto_kt'):
    pkg = 'kimi.%s.generated.resources' % g
    if not any(re.search(r'object Res\b', read(p)) for p in sources() if ('/kimi/%s/generated/resources/' % g) in p):
        path = os.path.join(ROOT, '004_com/src/main/java/kimi/%s/generated/resources/Res.kt' % g)
        kotlin(path, pkg, 'This group has no resources.', ['ExperimentalResourceApi', 'InternalResourceApi', 'getResourceUri', 'readResourceBytes'],
               'public object Res {\n  public object drawable\n\n  public object string\n\n  public object array\n\n  public object plurals\n\n  public object font\n\n'
               '  @ExperimentalResourceApi\n  public suspend fun readBytes(path: String): ByteArray =\n      readResourceBytes("%s%s/" + path)\n\n'
               '  @ExperimentalResourceApi\n  public fun getUri(path: String): String =\n      getResourceUri("%s%s/" + path)\n}\n' % (CR, pkg, CR, pkg))
        written.append(path)

# ---------------------------------------------------------------- resource files
files = {}
for path, slots in cvr.items():
    end = max(o + len(l.encode()) + 1 for o, l in slots.items())
    data = bytearray(b'\n' * end)
    data[:len(HEADER)] = HEADER.encode()
    for o, l in sorted(slots.items()):
        assert o >= len(HEADER) and data[o:o + len(l.encode())].strip(b'\n') == b'', (path, o)
        data[o:o + len(l.encode())] = l.encode()
    files[path] = bytes(data)
for pkg, kind, key, path, off, size, pending in items:
    if off == -1 and path not in files:
        files[path] = file_bytes(path)
for pkg, rel in raw:
    if CR + pkg + '/' + rel not in files and re.fullmatch(r'[\w\-]+/[\w\-.]+\.\w+', rel):
        files[CR + pkg + '/' + rel] = file_bytes(rel)

skipped = sorted(p for p, d in files.items() if d is None)
for p, d in sorted(files.items()):
    if d is not None:
        os.makedirs(os.path.dirname(os.path.join(RES, p)), exist_ok=True)
        with open(os.path.join(RES, p), 'wb') as f:
            f.write(d)
print('kotlin files: %d, resource files: %d (no placeholder for %s)' % (len(written), len(files) - len(skipped), ', '.join(skipped) or '-'))
print('kimi.shared strings %d, drawables %d; kimi.composeapp drawables %d, strings %d'
      % (len(sh_strings), len(sh_draw), len(ca_draw), len(ca_str)))
