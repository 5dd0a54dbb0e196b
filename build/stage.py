#!/usr/bin/env python3
"""Copies into target/staged/java the sources that are in the build: every first-commit file
(build/first-commit-files.txt) that a line of build/in/*.txt names, by its path or a folder above it,
every file added since but those that build/held/*.txt name, and the stand-ins of stubs/ (a source tree of
its own). Lines are paths relative to src/main/java; '#' starts a comment.
Usage: stage.py PROJECT_DIR"""
import filecmp, glob, os, shutil, sys

root = sys.argv[1]
src = os.path.join(root, 'src/main/java')
out = os.path.join(root, 'target/staged/java')
first = set(open(os.path.join(root, 'build/first-commit-files.txt')).read().split())
entries = []
for f in sorted(glob.glob(os.path.join(root, 'build/in/*.txt'))):
    for line in open(f):
        line = line.split('#')[0].strip().strip('/')
        if line:
            entries.append(line)


held = set(line.split('#')[0].strip() for f in glob.glob(os.path.join(root, 'build/held/*.txt'))
           for line in open(f)) - {''}


def is_in(rel):
    if rel not in first:
        return rel not in held
    return any(rel == e or rel.startswith(e + '/') for e in entries)


wanted = set()
for tree, check in ((src, True), (os.path.join(root, 'stubs'), False)):
    for d, _, files in os.walk(tree):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), tree)
            if (check and is_in(rel)) or (not check and name.endswith(('.java', '.kt'))):
                if rel in wanted:
                    sys.exit('stage: %s is both in src/main/java and stubs/' % rel)
                wanted.add(rel)
                dst = os.path.join(out, rel)
                if not os.path.exists(dst) or not filecmp.cmp(os.path.join(tree, rel), dst, shallow=False):
                    os.makedirs(os.path.dirname(dst), exist_ok=True)
                    shutil.copy2(os.path.join(tree, rel), dst)
for d, _, files in os.walk(out):
    for name in files:
        rel = os.path.relpath(os.path.join(d, name), out)
        if rel not in wanted:
            os.remove(os.path.join(d, name))
print('stage: %d files in, %d first-commit files out' % (len(wanted), len([p for p in first if not is_in(p)])))
