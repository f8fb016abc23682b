#!/usr/bin/env python3
"""Writes an R class for each library package (each AAR with an R.txt, and the charting
library's own resources) holding its symbols with the ids of the final resource table."""
import os, re, sys

out = sys.argv[1]
final = {}
for line in open(os.path.join(out, 'android', 'R.txt')):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    final[(typ, name)] = (kind, value)


def write(package, symbols):
    d = os.path.join(out, 'generated-sources', 'aapt', *package.split('.'))
    os.makedirs(d, exist_ok=True)
    types = {}
    for typ, name in symbols:
        types.setdefault(typ, []).append(name)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for typ in sorted(types):
            f.write('  public static final class %s {\n' % typ)
            for name in sorted(set(types[typ])):
                kind, value = final.get((typ, name), ('int[]' if typ == 'styleable' and '_' not in name else 'int', None))
                if value is None:
                    value = '{}' if kind == 'int[]' else '0'
                f.write('    public static %s %s = %s;\n' % (kind, name, value))
            f.write('  }\n')
        f.write('}\n')


unpacked = os.path.join(out, 'aar-unpacked')
for n in sorted(os.listdir(unpacked)):
    rtxt = os.path.join(unpacked, n, 'R.txt')
    man = os.path.join(unpacked, n, 'AndroidManifest.xml')
    if not os.path.isfile(rtxt) or os.path.getsize(rtxt) == 0 or not os.path.isfile(man):
        continue
    package = re.search(r'package="([^"]+)"', open(man).read()).group(1)
    symbols = []
    for line in open(rtxt):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            symbols.append((parts[1], parts[2]))
    write(package, symbols)

# the charting library's resources: those named ixvevio* plus the ids and layouts its code reads
lib = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'ixvevio-r.txt')
if os.path.isfile(lib):
    write('com.ixvevio.charting', [tuple(l.split()) for l in open(lib) if l.strip()])
