#!/usr/bin/env python3
"""Rewrites the res/ of unpacked AARs (written for aapt2) in place so that Debian's aapt1 and the
API-29 framework-res.apk accept them."""
import os, re, sys

root = sys.argv[1]
MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>\s*', re.S)
AAPT_ATTR = re.compile(r'<aapt:attr name="([^"]+)">\s*(.*?)\s*</aapt:attr>\s*', re.S)


def files(res):
    for d in sorted(os.listdir(res)):
        p = os.path.join(res, d)
        if os.path.isdir(p):
            for f in sorted(os.listdir(p)):
                if f.endswith('.xml'):
                    yield d, os.path.join(p, f)


for n in sorted(os.listdir(root)):
    res = os.path.join(root, n, 'res')
    if not os.path.isdir(res):
        continue
    macros = {}
    for d, path in files(res):
        if d.startswith('values'):
            s = open(path, encoding='utf-8').read()
            for name, value in MACRO.findall(s):
                macros[name] = value.strip()
    for d, path in list(files(res)):
        s = open(path, encoding='utf-8').read()
        t = s
        if macros:
            t = MACRO.sub('', t)
            t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
            t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        t = re.sub(r'@android:color/system_[a-z_0-9]+', '#FF808080', t)
        t = re.sub(r'\s+android:lStar="[^"]*"', '', t)
        if d.startswith('values'):
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<attr name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', t)
            t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
            t = t.replace('<attr name="android:lStar"', '<attr name="android_lStar" format="float"')
            t = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%p?)</dimen>',
                       r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        else:
            t = t.replace('"@id/', '"@+id/')
            k = 0
            while True:
                m = AAPT_ATTR.search(t)
                if not m:
                    break
                attr, body = m.group(1), m.group(2)
                k += 1
                base = os.path.splitext(os.path.basename(path))[0]
                name = 'zz_%s__%d' % (base, k)
                typ = d.split('-')[0]
                if not body.startswith('<?xml'):
                    body = '<?xml version="1.0" encoding="utf-8"?>\n' + body
                if 'xmlns:android' not in body.split('>', 2)[1] if body.startswith('<?xml') else True:
                    body = re.sub(r'^(<\?xml[^>]*>\s*<[A-Za-z0-9_.:-]+)',
                                  r'\1 xmlns:android="http://schemas.android.com/apk/res/android"'
                                  r' xmlns:app="http://schemas.android.com/apk/res-auto"'
                                  r' xmlns:aapt="http://schemas.android.com/aapt"', body, count=1)
                sub = os.path.join(os.path.dirname(path), name + '.xml')
                with open(sub, 'w', encoding='utf-8') as f:
                    f.write(body)
                t = t[:m.start()] + t[m.end():]
                # the parent element is the nearest open tag before the removed child
                before = t[:m.start()]
                open_tag = before.rfind('<')
                while before[open_tag + 1] in '/!?':
                    open_tag = before.rfind('<', 0, open_tag)
                end = t.find('>', open_tag)
                close = end - 1 if t[end - 1] == '/' else end
                t = t[:close] + ' %s="@%s/%s"' % (attr, typ, name) + t[close:]
        if t != s:
            open(path, 'w', encoding='utf-8').write(t)
