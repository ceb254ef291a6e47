#!/usr/bin/env python3
"""Build step run by pom.xml before the compilers.

Maven puts no AAR on a class path and has no resource compiler, so this step:
  1. unpacks every AAR's classes.jar (and libs/*.jar) into the classes directory;
  2. copies every AAR's res/ and rewrites the copy so Debian's aapt (v1) with the
     API 29 framework-res.apk takes it;
  3. runs ONE aapt over the app's res/ and all library res/, which writes the
     resources package (resources.ap_) and the symbol table R.txt;
  4. writes the app's R class (every symbol) and an R class for each library
     package (the fields its own R.txt lists), with the values of this aapt run;
  5. writes com/android/tools/test_config.properties for Robolectric.
Steps are skipped when their inputs have not changed since the last run.
"""
import argparse
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def log(msg):
    print('[prepare-res] ' + msg, flush=True)


def tree_signature(h, root):
    if not os.path.isdir(root):
        h.update(b'<none>')
        return
    for dirpath, dirnames, filenames in os.walk(root):
        dirnames.sort()
        for f in sorted(filenames):
            p = os.path.join(dirpath, f)
            st = os.stat(p)
            h.update(('%s|%d|%d\n' % (os.path.relpath(p, root), st.st_size, st.st_mtime_ns)).encode())


def file_signature(h, path):
    if os.path.exists(path):
        st = os.stat(path)
        h.update(('%s|%d|%d\n' % (path, st.st_size, st.st_mtime_ns)).encode())
    else:
        h.update(b'<none>')


def read_stamp(path):
    try:
        with open(path) as f:
            return f.read().strip()
    except OSError:
        return None


def write_stamp(path, value):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(value + '\n')


# ---------------------------------------------------------------- 1. classes

def extract_jar(data, dest):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for info in z.infolist():
            name = info.filename
            if info.is_dir() or name == 'META-INF/MANIFEST.MF' or name.startswith('META-INF/versions/'):
                continue
            target = os.path.join(dest, name)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, 'wb') as out:
                out.write(z.read(info))


def unpack_classes(aars, classes):
    for name, path in aars:
        with zipfile.ZipFile(path) as z:
            for entry in z.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    extract_jar(z.read(entry), classes)


# ---------------------------------------------------------------- 2. library res

ID_RE = re.compile(r'<id\s+name="([^"]+)"\s*(?:/>|>\s*</id>)')
MACRO_RE = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
MACRO_REF_RE = re.compile(r'@macro/([A-Za-z0-9_.]+)')
LSTAR_ATTR_RE = re.compile(r'\s+android:lStar="[^"]*"')
LSTAR_STYLEABLE_RE = re.compile(r'<attr\s+name="android:lStar"\s*/>\s*')
LSTAR_ITEM_RE = re.compile(r'<item\s+name="android:lStar"\s*>[^<]*</item>\s*')
STYLEABLE_RE = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)
ANDROID_ATTR_RE = re.compile(r'<attr\b([^>]*?)name="(android:[^"]+)"([^>]*?)/>\s*')
FORMAT_RE = re.compile(r'\s*format="[^"]*"')
PERCENT_DIMEN_RE = re.compile(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>')
VERSION_RE = re.compile(r'^v(\d+)$')


def dropped_folder(folder):
    # res folders for API 31+ use attributes the API 29 framework lacks
    for q in folder.split('-')[1:]:
        m = VERSION_RE.match(q)
        if m and int(m.group(1)) >= 31:
            return True
    return False


def fix_styleable(m):
    seen = set()

    def one(a):
        name = a.group(2)
        if name in seen:
            return ''
        seen.add(name)
        return FORMAT_RE.sub('', a.group(0), count=1)
    return m.group(1) + ANDROID_ATTR_RE.sub(one, m.group(2)) + m.group(3)


def rewrite_values(text):
    text = ID_RE.sub(r'<item type="id" name="\1"/>', text)
    text = MACRO_RE.sub('', text)
    text = LSTAR_STYLEABLE_RE.sub('', text)
    text = LSTAR_ITEM_RE.sub('', text)
    text = STYLEABLE_RE.sub(fix_styleable, text)
    text = PERCENT_DIMEN_RE.sub(r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    return text


def copy_library_res(aars, libres):
    shutil.rmtree(libres, ignore_errors=True)
    macros = {}
    files = {}  # (aar, relpath) -> bytes
    for name, path in aars:
        with zipfile.ZipFile(path) as z:
            for entry in z.namelist():
                if not entry.startswith('res/') or entry.endswith('/'):
                    continue
                parts = entry.split('/')
                if len(parts) != 3 or dropped_folder(parts[1]):
                    continue
                data = z.read(entry)
                files[(name, entry)] = data
                if parts[1].startswith('values') and b'<macro' in data:
                    for mm in MACRO_RE.finditer(data.decode('utf-8')):
                        macros[mm.group(1)] = mm.group(2).strip()
    # macros may name other macros
    for _ in range(5):
        for k, v in macros.items():
            macros[k] = MACRO_REF_RE.sub(lambda r: macros.get(r.group(1), r.group(0)), v)
    for (name, entry), data in files.items():
        folder = entry.split('/')[1]
        if entry.endswith('.xml'):
            text = data.decode('utf-8')
            if macros and '@macro/' in text:
                text = MACRO_REF_RE.sub(lambda r: macros.get(r.group(1), r.group(0)), text)
            if folder.startswith('values'):
                text = rewrite_values(text)
            else:
                text = LSTAR_ATTR_RE.sub('', text)
                if folder.startswith('layout'):
                    text = text.replace('="@id/', '="@+id/')
            data = text.encode('utf-8')
        target = os.path.join(libres, name, entry)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        with open(target, 'wb') as f:
            f.write(data)


# ---------------------------------------------------------------- 3./4. aapt and R

def manifest_package(data):
    m = re.search(rb'package="([^"]+)"', data)
    return m.group(1).decode() if m else None


def parse_rtxt(text):
    """R.txt lines -> ordered list of (javaType, type, name, value)."""
    out = []
    for line in text.splitlines():
        line = line.strip()
        if not line:
            continue
        m = re.match(r'(int\[\]|int)\s+(\w+)\s+(\w+)\s+(.*)$', line)
        if m:
            out.append((m.group(1), m.group(2), m.group(3), m.group(4)))
    return out


def library_r_java(package, entries, final):
    by_type = {}
    missing = 0
    for jtype, rtype, name, _ in entries:
        value = final.get((rtype, name))
        if value is None and rtype == 'styleable' and '_android_lStar' in name:
            # android:lStar is not in API 29; androidx.core reads this index
            value = final.get((rtype, name.replace('_android_lStar', '_lStar')))
        if value is None:
            missing += 1
            value = '{ }' if jtype == 'int[]' else '0'
        by_type.setdefault(rtype, {})[name] = (jtype, value)
    lines = ['/* Generated by build/prepare-res.py from an R.txt and one aapt run. */',
             'package %s;' % package, '', 'public final class R {', '  private R() {}']
    for rtype in sorted(by_type):
        lines.append('  public static final class %s {' % rtype)
        lines.append('    private %s() {}' % rtype)
        for name, (jtype, value) in by_type[rtype].items():
            if jtype == 'int[]':
                lines.append('    public static final int[] %s = %s;' % (name, value))
            else:
                lines.append('    public static final int %s = %s;' % (name, value))
        lines.append('  }')
    lines.append('}')
    return '\n'.join(lines) + '\n', missing


def write_test_config(a, ap_):
    """Robolectric's binary resource mode reads this from the test class path."""
    manifest_copy = os.path.join(a.out, 'AndroidManifest.xml')
    shutil.copy(a.manifest, manifest_copy)
    props = os.path.join(a.test_classes, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n'
                % (os.path.abspath(ap_), os.path.abspath(manifest_copy), a.package))


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--aars', required=True)
    ap.add_argument('--res', required=True)
    ap.add_argument('--manifest', required=True)
    ap.add_argument('--package', required=True)
    ap.add_argument('--out', required=True)
    ap.add_argument('--gen', required=True)
    ap.add_argument('--classes', required=True)
    ap.add_argument('--test-classes', required=True)
    a = ap.parse_args()

    if not shutil.which('aapt') or not os.path.exists(FRAMEWORK):
        sys.exit('[prepare-res] needs Debian\'s aapt and android-framework-res: '
                 'apt-get install -y aapt android-framework-res')
    if not os.path.exists(a.manifest):
        sys.exit('[prepare-res] no manifest at ' + a.manifest)

    with open(a.aars) as f:  # written by dependency:build-classpath
        paths = [p for p in f.read().strip().split(os.pathsep) if p.endswith('.aar')]
    # name: two path parts of the group, then the file name (androidx.core_core-1.13.1)
    aars = sorted(('.'.join(p.split(os.sep)[-5:-3]) + '_' + os.path.basename(p)[:-4], p) for p in paths)
    with open(__file__, 'rb') as f:
        script_hash = hashlib.sha1(f.read()).hexdigest()

    h = hashlib.sha1(script_hash.encode())
    for name, path in aars:
        file_signature(h, path)
    aar_sig = h.hexdigest()
    tree_signature(h, a.res)
    file_signature(h, a.manifest)
    h.update(('%s|%s|%s' % (a.package, a.gen, a.classes)).encode())
    res_sig = h.hexdigest()

    os.makedirs(a.out, exist_ok=True)
    classes_stamp = os.path.join(a.classes, 'META-INF', 'aar-classes.stamp')
    if read_stamp(classes_stamp) != aar_sig:
        log('unpacking the classes of %d AARs into %s' % (len(aars), a.classes))
        unpack_classes(aars, a.classes)
        write_stamp(classes_stamp, aar_sig)

    libres = os.path.join(a.out, 'libres')
    libres_stamp = os.path.join(a.out, 'libres.stamp')
    if read_stamp(libres_stamp) != aar_sig:
        log('copying and rewriting library res for aapt v1')
        copy_library_res(aars, libres)
        write_stamp(libres_stamp, aar_sig)

    res_stamp = os.path.join(a.out, 'res.stamp')
    ap_ = os.path.join(a.out, 'resources.ap_')
    if read_stamp(res_stamp) == res_sig and os.path.exists(ap_) and os.path.isdir(a.gen):
        log('resources up to date')
        write_test_config(a, ap_)
        return

    # Packages and R.txt of each library, and which of them bring res.
    packages = {}
    res_dirs = []
    for name, path in aars:
        with zipfile.ZipFile(path) as z:
            pkg = manifest_package(z.read('AndroidManifest.xml'))
            rtxt = z.read('R.txt').decode() if 'R.txt' in z.namelist() else ''
        if rtxt.strip():
            packages.setdefault(pkg, []).extend(parse_rtxt(rtxt))
        d = os.path.join(libres, name, 'res')
        if os.path.isdir(d) and os.listdir(d):
            res_dirs.append((name, d))
    # Dependents before their dependencies (material overrides appcompat's res).
    order = {'_material-': 0, '_appcompat-': 1}
    res_dirs.sort(key=lambda nd: (min([v for k, v in order.items() if k in nd[0]] or [2]), nd[0]))

    aapt_gen = os.path.join(a.out, 'aapt-gen')
    shutil.rmtree(aapt_gen, ignore_errors=True)
    os.makedirs(aapt_gen)
    cmd = ['aapt', 'package', '-f', '-m', '-J', aapt_gen, '-M', a.manifest,
           '-I', FRAMEWORK, '--auto-add-overlay', '-F', ap_ + '.tmp',
           '--output-text-symbols', a.out]
    if os.path.isdir(a.res):
        cmd += ['-S', a.res]
    for _, d in res_dirs:
        cmd += ['-S', d]
    log('aapt over the app res and %d library res folders' % len(res_dirs))
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    out = '\n'.join(l for l in r.stdout.splitlines() if 'warning: string' not in l and 'has no default translation' not in l)
    if r.returncode != 0:
        print(out)
        sys.exit('[prepare-res] aapt failed (exit %d)' % r.returncode)
    os.replace(ap_ + '.tmp', ap_)

    # The app's R.java from aapt, library R classes from their R.txt.
    shutil.rmtree(a.gen, ignore_errors=True)
    app_dir = a.package.replace('.', '/')
    os.makedirs(os.path.join(a.gen, app_dir))
    final = {}
    all_entries = parse_rtxt(open(os.path.join(a.out, 'R.txt')).read())
    for jtype, rtype, name, value in all_entries:
        final[(rtype, name)] = value
    with open(os.path.join(a.gen, app_dir, 'R.java'), 'w') as f:
        f.write(library_r_java(a.package, all_entries, final)[0])
    total_missing = 0
    for pkg, entries in sorted(packages.items()):
        if pkg == a.package:
            continue
        src, missing = library_r_java(pkg, entries, final)
        total_missing += missing
        d = os.path.join(a.gen, pkg.replace('.', '/'))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, 'R.java'), 'w') as f:
            f.write(src)
    if total_missing:
        log('%d library R fields have no resource in this build (API 31+ only or dropped); they get 0' % total_missing)

    write_test_config(a, ap_)
    write_stamp(res_stamp, res_sig)
    log('wrote %s, R classes for %d packages' % (ap_, len(packages) + 1))


if __name__ == '__main__':
    main()
