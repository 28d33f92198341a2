#!/usr/bin/env python3
"""Android prep step, run by Maven (exec-maven-plugin, phase generate-sources) after
maven-dependency-plugin's `list` goal has written AAR_DIR/aars.txt (every AAR the project
resolves, with its path in the local repository).

 1. unzips each AAR to AAR_DIR/<groupId>.<artifactId>-<version>/ and rewrites the few
    aapt2-only constructs in its res/ that Debian's aapt (v1) rejects;
 2. puts each AAR's classes.jar (and libs/*.jar) into CLASSES_DIR (= target/classes), which
    Maven already places on the kotlinc, javac and surefire class paths (AARs of scope test:
    into TEST_CLASSES_DIR = target/test-classes);
 3. runs aapt over src/main/res (first, so it wins) + every AAR's res/ (overlays) to write
    the app's R.java and the binary resources APK that Robolectric loads, then writes an R.java
    for every library package (the symbols of its R.txt, with the app's ids).

usage: android-prep.py AAR_DIR CLASSES_DIR TEST_CLASSES_DIR R_JAVA_DIR RES_APK [FRAMEWORK_RES]
FRAMEWORK_RES: an APK or a directory holding the platform's resources.arsc + AndroidManifest.xml
"""
import glob, os, re, shutil, struct, subprocess, sys, zipfile

aar_dir, classes_dir, test_classes_dir, r_dir, apk = sys.argv[1:6]
framework = sys.argv[6] if len(sys.argv) > 6 else "/usr/share/android-framework-res/framework-res.apk"
base = os.path.dirname(os.path.abspath(__file__))
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
app_res = os.path.join(base, "src/main/res")
KEEP = re.compile(r"^(classes\.jar|libs/.*\.jar|res/.*|R\.txt|AndroidManifest\.xml)$")

# ---- aapt2 -> aapt fixes for library resources -------------------------------------------
ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
FRACTION_DIMEN = re.compile(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>')
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
STYLEABLE = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)
ATTR = re.compile(r'\s*<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', re.S)
FORMAT = re.compile(r'\s+format="[^"]*"')


def dedupe_attrs(m):
    seen, out = set(), []
    body = m.group(2)
    pos = 0
    for a in ATTR.finditer(body):
        out.append(body[pos:a.start()])
        if a.group(1) not in seen:  # aapt2 tolerates repeats, aapt does not
            seen.add(a.group(1))
            # aapt rejects a format on a framework attr ("has already been defined")
            out.append(FORMAT.sub("", a.group(0)) if a.group(1).startswith("android:") else a.group(0))
        pos = a.end()
    out.append(body[pos:])
    return m.group(1) + "".join(out) + m.group(3)


def fix_res(res):
    files = glob.glob(os.path.join(res, "*", "*.xml"))
    texts = {f: open(f, encoding="utf-8").read() for f in files}
    macros = {}
    for f, t in texts.items():
        if "/values" in f:
            for name, val in MACRO.findall(t):
                macros[name] = val.strip()
    for f, t in texts.items():
        new = t
        if "/values" in f:
            new = MACRO.sub("", new)
            new = ID_TAG.sub(r'<item type="id" name="\1"/>', new)
            new = FRACTION_DIMEN.sub(r'<item name="\1" type="dimen">\2</item>', new)
            new = STYLEABLE.sub(dedupe_attrs, new)
        else:  # aapt2 takes a forward @id/x, aapt wants @+id/x
            new = new.replace('"@id/', '"@+id/')
        for _ in range(5):  # macros may refer to macros
            if "@macro/" not in new:
                break
            new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], new)
        if new != t:
            with open(f, "w", encoding="utf-8") as out:
                out.write(new)


# ---- aapt insists that attr is type 0x01 ("First type is not attr!"); aapt2 puts it at 0x04. ----
# If public.xml pins attr to type T != 1 (or pins another type to 1), aapt is given a copy of
# public.xml with types 0x01 and T swapped, and afterwards the two type ids are swapped back in
# resources.arsc, in every binary XML of the APK and in R.java. Swapping whole types keeps the
# order of attribute ids inside every style bag and XML element, which the runtime relies on.
PUB = re.compile(r'<public\b[^>]*>')


def attr_swap_type(public_xml):
    """type id to swap with 0x01, or None"""
    if not os.path.exists(public_xml):
        return None
    types = {}  # type name -> type id
    for tag in PUB.findall(open(public_xml, encoding="utf-8").read()):
        t, i = re.search(r'type="([^"]+)"', tag), re.search(r'id="(0x[0-9a-fA-F]+)"', tag)
        if t and i:
            types[t.group(1)] = (int(i.group(1), 16) >> 16) & 0xff
    if types.get("attr", 1) != 1:
        return types["attr"]
    if 1 in types.values():  # attr not pinned, another type pinned to 0x01: give attr a free slot
        return next(t for t in range(2, 256) if t not in types.values())
    return None


def swapper(t):
    def f(v):
        if v >> 24 == 0x7f and (v >> 16) & 0xff in (1, t):
            return (v & 0xff00ffff) | ((t if (v >> 16) & 0xff == 1 else 1) << 16)
        return v
    return f


REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def patch_value(buf, off, f):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if buf[off + 3] in REF_TYPES:
        struct.pack_into("<I", buf, off + 4, f(struct.unpack_from("<I", buf, off + 4)[0]))


def patch_u32(buf, off, f):
    struct.pack_into("<I", buf, off, f(struct.unpack_from("<I", buf, off)[0]))


def patch_arsc(buf, t, f):
    _, hsize, _ = struct.unpack_from("<HHI", buf, 0)
    pos = hsize
    while pos < len(buf):
        ctype, chsize, csize = struct.unpack_from("<HHI", buf, pos)
        if ctype == 0x0200:  # package
            type_strings = struct.unpack_from("<I", buf, pos + 8 + 4 + 256)[0]
            sp = pos + type_strings  # type string pool: swap names at index 0 and t-1
            _, sphsize, _, count = struct.unpack_from("<HHII", buf, sp)
            if count >= t:
                buf[sp + 16] &= 0xFE  # no longer sorted
                a, b = sp + sphsize, sp + sphsize + 4 * (t - 1)
                va, vb = buf[a:a + 4], buf[b:b + 4]
                buf[a:a + 4], buf[b:b + 4] = vb, va
            q = pos + chsize
            while q < pos + csize:
                qt, qh, qs = struct.unpack_from("<HHI", buf, q)
                if qt in (0x0201, 0x0202):  # type, typeSpec: the id byte
                    if buf[q + 8] in (1, t):
                        buf[q + 8] = t if buf[q + 8] == 1 else 1
                if qt == 0x0201:
                    flags, n, start = buf[q + 9], *struct.unpack_from("<II", buf, q + 12)
                    for k in range(n):
                        if flags & 0x01:  # sparse: u16 index, u16 offset/4
                            o = struct.unpack_from("<H", buf, q + qh + 4 * k + 2)[0] * 4
                        else:
                            o = struct.unpack_from("<I", buf, q + qh + 4 * k)[0]
                            if o == 0xFFFFFFFF:
                                continue
                        e = q + start + o
                        esize, eflags = struct.unpack_from("<HH", buf, e)
                        if eflags & 0x0001:  # complex: parent, count, maps
                            patch_u32(buf, e + 8, f)
                            cnt = struct.unpack_from("<I", buf, e + 12)[0]
                            m = e + esize
                            for _ in range(cnt):
                                patch_u32(buf, m, f)
                                patch_value(buf, m + 4, f)
                                m += 12
                        else:
                            patch_value(buf, e + esize, f)
                q += qs
        pos += csize


def patch_axml(buf, f):
    pos = struct.unpack_from("<HHI", buf, 0)[1]
    while pos < len(buf):
        ctype, chsize, csize = struct.unpack_from("<HHI", buf, pos)
        if ctype == 0x0180:  # resource map
            for k in range(pos + chsize, pos + csize, 4):
                patch_u32(buf, k, f)
        elif ctype == 0x0102:  # start element
            ext = pos + chsize
            astart, asize, acount = struct.unpack_from("<HHH", buf, ext + 8)
            for k in range(acount):
                patch_value(buf, ext + astart + k * asize + 12, f)
        elif ctype == 0x0104:  # cdata
            patch_value(buf, pos + chsize + 4, f)
        pos += csize


def swap_types_in_outputs(apk_in, apk_out, r_dir, t):
    f = swapper(t)
    with zipfile.ZipFile(apk_in) as zin, zipfile.ZipFile(apk_out, "w") as zout:
        for info in zin.infolist():
            data = bytearray(zin.read(info))
            if info.filename == "resources.arsc":
                patch_arsc(data, t, f)
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                patch_axml(data, f)
            zout.writestr(info, bytes(data))
    pat = re.compile(r"0x7f(%02x|%02x)([0-9a-f]{4})" % (1, t))
    for root, _, files in os.walk(r_dir):
        for name in files:
            path = os.path.join(root, name)
            src = open(path, encoding="utf-8").read()
            out = pat.sub(lambda m: "0x%08x" % f(int(m.group(0), 16)), src)
            with open(path, "w", encoding="utf-8") as w:
                w.write(out)


def write_library_r(app_r_java, rtxt_by_pkg, r_dir):
    """R.java for each library package with only the symbols of its R.txt and the app's values
    (what the Android Gradle plugin does); aapt's --extra-packages would copy all ~10k symbols
    (2.5 MB of Java) into every package."""
    src = re.sub(r"/\*.*?\*/\n?", "", open(app_r_java, encoding="utf-8").read(), flags=re.S)
    with open(app_r_java, "w", encoding="utf-8") as w:  # drop aapt's javadoc: 2.6 MB -> 0.6 MB
        w.write(re.sub(r"\n\s*\n", "\n", src))
    values, cls = {}, None
    for m in re.finditer(r"public static final class (\w+) \{|public static final int(\[\])? (\w+)\s*=\s*(\{[^}]*\}|[^;]+);", src):
        if m.group(1):
            cls = m.group(1)
        else:
            values[(cls, m.group(3))] = (m.group(2) or "", " ".join(m.group(4).split()))
    for pkg, rtxt in rtxt_by_pkg.items():
        by_type = {}
        for line in open(rtxt, encoding="utf-8"):
            parts = line.split()
            if len(parts) >= 3 and (parts[1], parts[2]) in values:
                by_type.setdefault(parts[1], {})[parts[2]] = values[(parts[1], parts[2])]
        out = ["package %s;\n\npublic final class R {\n    private R() {}\n" % pkg]
        for t in sorted(by_type):
            out.append("    public static final class %s {\n        private %s() {}\n" % (t, t))
            for name, (arr, v) in sorted(by_type[t].items()):
                out.append("        public static final int%s %s = %s;\n" % (arr, name, v))
            out.append("    }\n")
        out.append("}\n")
        d = os.path.join(r_dir, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as w:
            w.write("".join(out))


# ---- 1. unpack new or changed AARs, drop those no longer resolved ----------------------------
listed, dest_of = {}, {}
for line in open(os.path.join(aar_dir, "aars.txt")):
    m = re.match(r"\s*([^:\s]+):([^:]+):aar:([^:]+):(\w+):(\S+\.aar)", line)
    if m:
        d = os.path.join(aar_dir, "%s.%s-%s" % m.group(1, 2, 3))
        listed[d] = m.group(5)
        dest_of[d] = test_classes_dir if m.group(4) == "test" else classes_dir


def remove_unpacked_classes(d):
    lst = os.path.join(d, "classes.list")
    if os.path.exists(lst):
        dest, *names = open(lst).read().split("\n")
        for n in names:
            if n and os.path.isfile(os.path.join(dest, n)):
                os.remove(os.path.join(dest, n))
        os.remove(lst)


for d in glob.glob(os.path.join(aar_dir, "*", "")):
    d = d.rstrip("/")
    if d not in listed:  # stale (version changed): remove it and the classes it unpacked
        remove_unpacked_classes(d)
        shutil.rmtree(d)
aars = sorted(listed)
for d, a in listed.items():
    if os.path.isdir(d) and os.path.getmtime(d) >= os.path.getmtime(a):
        continue
    remove_unpacked_classes(d)
    shutil.rmtree(d, ignore_errors=True)
    with zipfile.ZipFile(a) as z:
        z.extractall(d, [n for n in z.namelist() if KEEP.match(n)])
    if os.path.isdir(os.path.join(d, "res")):
        fix_res(os.path.join(d, "res"))
    os.utime(d)

# ---- 2. AAR classes -> target/classes (test-scoped AARs -> target/test-classes) ---------------
for d in aars:
    dest, lst = dest_of[d], os.path.join(d, "classes.list")
    jars = [j for j in [os.path.join(d, "classes.jar")] + sorted(glob.glob(os.path.join(d, "libs", "*.jar")))
            if os.path.exists(j)]
    if (os.path.exists(lst) and open(lst).readline().rstrip("\n") == dest
            and os.path.exists(os.path.join(dest, ".aar-classes.stamp"))):
        continue  # already unpacked there (the stamp is gone if that folder was wiped)
    remove_unpacked_classes(d)
    names = []
    for j in jars:
        with zipfile.ZipFile(j) as z:
            n = [x for x in z.namelist() if not x.endswith("/")
                 and not re.match(r"META-INF/(MANIFEST\.MF|.*\.(SF|RSA|DSA))$", x)]
            z.extractall(dest, n)
            names += n
    with open(lst, "w") as out:
        out.write("\n".join([dest] + names))
for dest in (classes_dir, test_classes_dir):
    os.makedirs(dest, exist_ok=True)
    open(os.path.join(dest, ".aar-classes.stamp"), "w").close()

# ---- 3. aapt ---------------------------------------------------------------------------------
res_args, pkgs = ["-S", app_res], {}
for d in aars:
    if os.path.isdir(os.path.join(d, "res")):
        res_args += ["-S", os.path.join(d, "res")]
    rtxt = os.path.join(d, "R.txt")
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:  # the library reads its own R class
        m = re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml")).read())
        pkgs[m.group(1)] = rtxt

assets = os.path.join(base, "src/main/assets")
inputs = [manifest, framework] + aars
for top in (app_res, assets):
    inputs += [os.path.join(r, x) for r, ds, fs in os.walk(top) for x in ds + fs] + [top] * os.path.isdir(top)
aar_set, aar_set_file = "\n".join(aars), apk + ".aars"
if (os.path.exists(apk) and max(map(os.path.getmtime, inputs)) < os.path.getmtime(apk)
        and os.path.exists(aar_set_file) and open(aar_set_file).read() == aar_set):
    sys.exit(0)  # up to date
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
swap = attr_swap_type(os.path.join(app_res, "values", "public.xml"))
if swap:  # aapt sees a copy of the app's res with types 0x01 and `swap` exchanged in public.xml
    tmp_res = os.path.join(os.path.dirname(apk), "aapt-app-res")
    shutil.rmtree(tmp_res, ignore_errors=True)
    shutil.copytree(app_res, tmp_res)
    pub = os.path.join(tmp_res, "values", "public.xml")
    f = swapper(swap)
    text = re.sub(r'id="(0x[0-9a-fA-F]+)"', lambda m: 'id="0x%08x"' % f(int(m.group(1), 16)),
                  open(pub, encoding="utf-8").read())
    open(pub, "w", encoding="utf-8").write(text)
    res_args[1] = tmp_res
out = apk + ".tmp" if swap else apk
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "--extra-packages", "com.lanbelix.sdk",  # the SDK part of the app reads its own R
       "-M", manifest, "-I", framework, *res_args,
       "-J", r_dir, "-F", out] + (["-A", assets] if os.path.isdir(assets) else [])
rc = subprocess.call(cmd)
if rc != 0:
    for x in (apk, out):
        if os.path.exists(x):
            os.remove(x)
    sys.exit(rc)
if swap:
    swap_types_in_outputs(out, apk, r_dir, swap)
    os.remove(out)
app_pkg = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
pkgs.pop(app_pkg, None)
write_library_r(os.path.join(r_dir, *app_pkg.split("."), "R.java"), pkgs, r_dir)
open(aar_set_file, "w").write(aar_set)
print(f"android-prep: {len(aars)} AARs, {len(res_args) // 2} res dirs, {len(pkgs)} library R classes"
      + (f", types 0x01<->0x{swap:02x} swapped" if swap else "") + f" -> {apk}")
