#!/usr/bin/env python3
"""Stages src/main/res into target/staged/res and adds, in values/:
  public.xml  - pins every resource that the id classes name to the number they give it
  ids.xml     - declares every view id that the id classes name
  defaults.xml (and anim/raw files) - a plain default for each pinned resource that neither
                src/main/res nor an AAR defines: a string worded from its name, a grey colour, 0, an empty array.
Usage: gen_res.py PROJECT_DIR AAR_DIR"""
import os, re, shutil, sys
from collections import defaultdict
from xml.sax.saxutils import escape

root, aar_dir = sys.argv[1], sys.argv[2]
src = os.path.join(root, 'src/main/java')
out = os.path.join(root, 'target/staged/res')
TYPES = {0x01: 'anim', 0x03: 'array', 0x06: 'color', 0x09: 'id', 0x0a: 'integer', 0x0f: 'raw', 0x10: 'string'}
ID_CLASSES = ['app/ids/ViewIds.java'] + ['app/res/%s.java' % n for n in (
    'AnimationResources', 'ColorResources', 'IntegerRes', 'ArrayResources', 'ResourceIds', 'StringResources', 'ViewIds')] + [
    'com/jaltatia/tpdiscover/%s.java' % n for n in ('ResourceIds', 'ColorRes', 'AnimRes', 'ArrayRes')]

pinned = {}          # (type, name) -> id
view_ids = set()     # every id name, pinned or not
by_value = {}
unpinned = set()   # (type, name) that an id class takes from R
for f in ID_CLASSES:
    text = open(os.path.join(src, f), encoding='utf-8').read()
    for m in re.finditer(r'\b(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d{9,})\s*;', text):
        name, value = m.group(1), int(m.group(2), 0)
        key = (TYPES[(value >> 16) & 0xff], name)
        if key in pinned and pinned[key] != value:
            print('gen_res: %s/%s given two numbers, %#x kept, %#x in %s' % (key + (pinned[key], value, f)))
            continue
        if value in by_value and by_value[value] != key:
            print('gen_res: %#x given to %s/%s and %s/%s; the first kept' % ((value,) + by_value[value] + key))
            continue
        pinned[key] = value
        by_value[value] = key
    for typ, name in re.findall(r'\bR\.(\w+)\.(\w+)\s*;', text):
        unpinned.add((typ, name))
    if 'ViewIds' in f or (f.endswith('ResourceIds.java') and 'tpdiscover' in f):
        view_ids.update(re.findall(r'static final int (\w+)\b', text))

if os.path.isdir(out):
    shutil.rmtree(out)
res_src = os.path.join(root, 'src/main/res')
if os.path.isdir(res_src):
    shutil.copytree(res_src, out)
os.makedirs(os.path.join(out, 'values'), exist_ok=True)

# what the app's res and the AARs' res already define
defined = set()
res_dirs = [out] + [os.path.join(d, 'res') for d, subs, _ in os.walk(aar_dir) if 'res' in subs]
for rd in res_dirs:
    for sub in os.listdir(rd):
        full = os.path.join(rd, sub)
        kind = sub.split('-')[0]
        if kind == 'values':
            for x in os.listdir(full):
                t = open(os.path.join(full, x), encoding='utf-8').read()
                for m in re.finditer(r'<([\w-]+)((?:\s+[\w:]+="[^"]*")*)\s*/?>', t):
                    attrs = dict(re.findall(r'([\w:]+)="([^"]*)"', m.group(2)))
                    if 'name' not in attrs:
                        continue
                    tag = m.group(1)
                    typ = attrs.get('type', tag) if tag == 'item' else tag
                    typ = {'string-array': 'array', 'integer-array': 'array'}.get(typ, typ)
                    defined.add((typ, attrs['name']))
        else:
            for x in os.listdir(full):
                defined.add((kind, x.split('.')[0]))


def words(name):
    s = re.sub(r'([a-z0-9])([A-Z])', r'\1 \2', name).replace('_', ' ').strip()
    return (s[:1].upper() + s[1:]) if s else name


lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for (typ, name), value in sorted(pinned.items(), key=lambda kv: kv[1]):
    lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (typ, name, value))
lines.append('</resources>')
open(os.path.join(out, 'values/public.xml'), 'w').write('\n'.join(lines) + '\n')

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
lines += ['    <item type="id" name="%s"/>' % n for n in sorted(view_ids) if ('id', n) not in defined]
lines.append('</resources>')
open(os.path.join(out, 'values/ids.xml'), 'w').write('\n'.join(lines) + '\n')

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for (typ, name) in sorted(set(pinned) | unpinned):
    if (typ, name) in defined or typ == 'id':
        continue
    if typ == 'string':
        lines.append('    <string name="%s">%s</string>' % (name, escape(words(name)).replace("'", "\\'")))
    elif typ == 'color':
        lines.append('    <color name="%s">#FF808080</color>' % name)
    elif typ == 'integer':
        lines.append('    <integer name="%s">0</integer>' % name)
    elif typ == 'array':
        lines.append('    <array name="%s"/>' % name)
    elif typ == 'anim':
        os.makedirs(os.path.join(out, 'anim'), exist_ok=True)
        open(os.path.join(out, 'anim', name + '.xml'), 'w').write(
            '<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"'
            ' android:duration="200" android:fromAlpha="1.0" android:toAlpha="1.0"/>\n')
    elif typ == 'raw':
        os.makedirs(os.path.join(out, 'raw'), exist_ok=True)
        open(os.path.join(out, 'raw', name), 'w').close()
lines.append('</resources>')
open(os.path.join(out, 'values/defaults.xml'), 'w').write('\n'.join(lines) + '\n')
