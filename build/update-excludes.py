#!/usr/bin/env python3
"""Finds the given files (the root commit's) that compile now and writes the rest into pom.xml's excludes.

Compiles src/main/java, stubs/java and R with javac, drops every file javac reports an error in,
and repeats until the rest compiles. Files added after the root commit that fail are printed:
they are to be fixed, not left out. Run from the project root: python3 build/update-excludes.py
"""
import os, re, subprocess, sys

def run(*a, **k):
    return subprocess.run(a, capture_output=True, text=True, **k)

root = run('git', 'rev-list', '--max-parents=0', 'HEAD').stdout.split()[-1]
given = {p[len('src/main/java/'):] for p in run('git', 'ls-tree', '-r', '--name-only', root).stdout.split()
         if p.startswith('src/main/java/') and p.endswith('.java')}
if '--no-prepare' not in sys.argv:
    r = run('mvn', '-q', 'generate-sources', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt')
    if r.returncode:
        sys.exit(r.stdout + r.stderr)
cp = open('target/cp.txt').read().strip() + os.pathsep + 'target/aar-classes'
sources = {}
for base in ('src/main/java', 'stubs/java', 'target/generated-sources/r'):
    for d, _, fs in os.walk(base):
        for f in fs:
            if f.endswith('.java'):
                p = os.path.join(d, f)
                sources[p] = os.path.relpath(p, base)
out = []
excluded = set()
err = re.compile(r'^(.+\.java):\d+: error:', re.M)
while True:
    files = [p for p in sources if p not in excluded]
    with open('target/xc-files.txt', 'w') as f:
        f.write('\n'.join(files))
    r = run('javac', '-J-Xmx6g', '-d', 'target/xc', '-cp', cp, '-proc:none', '-nowarn', '-encoding', 'UTF-8',
            '-source', '8', '-target', '8', '-Xmaxerrs', '100000', '@target/xc-files.txt')
    bad = {os.path.normpath(m) for m in err.findall(r.stdout + r.stderr)} - excluded
    if r.returncode == 0 or not bad:
        if r.returncode:
            sys.exit(r.stderr[-3000:])
        break
    out.append(r.stdout + r.stderr)
    excluded |= bad
    print('round: %d files with errors, %d left out' % (len(bad), len(excluded)), file=sys.stderr)
with open('target/xc-errors.txt', 'w') as f:
    f.write('\n'.join(out))
left = sorted(sources[p] for p in excluded if p.startswith('src/main/java/') and sources[p] in given)
ours = sorted(p for p in excluded if not (p.startswith('src/main/java/') and sources[p] in given))
pom = open('pom.xml').read()
block = ''.join('            <exclude>%s</exclude>\n' % p.replace('$$', '??') for p in left)
pom = re.sub(r'(<!--EXCLUDES-->\n).*?(\s*</excludes>)', lambda m: m.group(1) + block.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('given files compiled: %d of %d; left out: %d (pom.xml)' % (len(given) - len(left), len(given), len(left)))
for p in ours:
    print('ADDED FILE FAILS (fix it): ' + p)
print('errors of each round: target/xc-errors.txt')
