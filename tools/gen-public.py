#!/usr/bin/env python3
"""Writes values/public.xml pinning every resource that the committed com/dalmetra/app/R.java names, and
that the resource table defines, to the id R.java gives it (anim moves from type 0x01, which aapt1 keeps
for attr, to 0x02). usage: gen-public.py R.java R.txt out-dir"""
import os, re, sys

rjava, rtxt, out = sys.argv[1:4]
defined = set()
for line in open(rtxt):
    parts = line.split(' ')
    if len(parts) >= 3:
        defined.add((parts[1], parts[2]))
src = open(rjava).read()
rows = []
for m in re.finditer(r'class (\w+) \{(.*?)\n    \}', src, re.S):
    typ = m.group(1)
    for name, value in re.findall(r'int (\w+) = (-?\d+);', m.group(2)):
        if (typ, name) in defined:
            rows.append('  <public type="%s" name="%s" id="0x%08x"/>' % (typ, name, int(value)))
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(rows))
