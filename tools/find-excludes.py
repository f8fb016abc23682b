#!/usr/bin/env python3
"""Finds the main sources that don't compile yet: compiles src/main/java and stubs, leaves out every file
javac reports an error in, and repeats until the rest compiles; then writes that list as the compiler
excludes of pom.xml (between the 'not yet in the build' markers). Run after `mvn generate-sources`."""
import os, re, subprocess, sys, tempfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(base)
roots = ['src/main/java', 'stubs', 'target/generated-sources/aapt']
cp = 'target/aar-classes:' + open('target/classpath.txt').read().strip()
files = [os.path.join(d, f) for r in roots if os.path.isdir(r) for d, _, fs in os.walk(r) for f in fs if f.endswith('.java')]
out = []
while True:
    keep = [f for f in files if f not in out]
    with tempfile.TemporaryDirectory() as tmp:
        argfile = os.path.join(tmp, 'files')
        open(argfile, 'w').write('\n'.join(keep))
        r = subprocess.run(['javac', '-proc:none', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                            '--release', '17', '-d', tmp, '-cp', cp, '@' + argfile], capture_output=True, text=True)
    bad = set()
    for line in r.stderr.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error:', line)
        if m:
            bad.add(os.path.relpath(m.group(1), base))
    if r.returncode == 0 or not bad:
        break
    print('%d files with errors' % len(bad), file=sys.stderr)
    out.extend(sorted(bad))
main = [f for f in files if f not in out]
tests = [os.path.join(d, f) for d, _, fs in os.walk('src/test/java') for f in fs if f.endswith('.java')]
bad_tests = []
while tests:
    keep = [f for f in tests if f not in bad_tests]
    if not keep:
        break
    with tempfile.TemporaryDirectory() as tmp:
        argfile = os.path.join(tmp, 'files')
        open(argfile, 'w').write('\n'.join(main + keep))
        r = subprocess.run(['javac', '-proc:none', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                            '--release', '17', '-d', tmp, '-cp', cp, '@' + argfile], capture_output=True, text=True)
    bad = set()
    for line in r.stderr.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error:', line)
        if m:
            bad.add(os.path.relpath(m.group(1), base))
    if r.returncode == 0 or not bad:
        break
    bad_tests.extend(sorted(bad))
ex = sorted(f.split('/', 3)[3] if f.startswith('src/main/java/') else f.split('/', 1)[1] for f in out
            if not f.startswith('target/'))
pom = open('pom.xml').read()
a = pom.index('<excludes>') + len('<excludes>')
b = pom.index('</excludes>')
pom = pom[:a] + ''.join('\n            <exclude>%s</exclude>' % e for e in ex) + '\n          ' + pom[b:]
a = pom.index('<testExcludes>') + len('<testExcludes>')
b = pom.index('</testExcludes>')
pom = pom[:a] + ''.join('\n            <testExclude>%s</testExclude>' % e.split('/', 3)[3] for e in sorted(bad_tests)) \
    + '\n          ' + pom[b:]
open('pom.xml', 'w').write(pom)
print('%d excluded, %d tests' % (len(ex), len(bad_tests)))
