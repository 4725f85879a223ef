#!/usr/bin/env python3
"""Writes the list of build-excludes.txt into README.md between its two markers."""
lines = [l.rstrip('\n') for l in open('build-excludes.txt') if l.strip() and not l.startswith('#')]
rows = ['| file (under src/main/java) | why it is left out |', '|---|---|']
for l in lines:
    path, _, reason = l.partition(' ')
    rows.append(f'| `{path}` | {reason.strip()} |')
text = open('README.md').read()
a, b = '<!-- excludes -->\n', '<!-- /excludes -->'
start, end = text.index(a) + len(a), text.index(b)
open('README.md', 'w').write(text[:start] + f'{len(lines)} files.\n\n' + '\n'.join(rows) + '\n' + text[end:])
