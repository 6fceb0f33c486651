#!/usr/bin/env python3
"""Resource step of the Maven build (run before compiling).

Takes every AAR that Maven resolved (target/aar-paths.txt), puts its classes on the class path
(target/classes, or target/test-classes for androidx.test), rewrites a copy of its resources for
Debian's aapt 1, then runs aapt once over src/main/res and all library resources. That gives the R
classes of hub.lab.hsx, hub.lab.hx and every library package, the resources APK and Robolectric's
test_config.properties. Everything it writes stays under target/.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.abspath(__file__))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
LIBS = os.path.join(TARGET, "aar")


def rewrite_values(text):
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(match):
        seen = set()

        def attr(tag):
            name = re.search(r'name="([^"]+)"', tag.group(0)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            return re.sub(r'\s+format="[^"]*"', "", tag.group(0)) if name.startswith("android:") else tag.group(0)

        return re.sub(r"<attr\b[^>]*/>", attr, match.group(0))

    text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
    return text, macros


def api_level(folder):
    level = re.search(r"-v(\d+)$", folder)
    return int(level.group(1)) if level else 0


def copy_res(aar, name):
    """Copies an AAR's res/ for aapt 1 and returns its package, or None without resources."""
    entries = [e for e in aar.namelist() if e.startswith("res/") and not e.endswith("/")]
    package = re.search(r'package="([^"]+)"', aar.read("AndroidManifest.xml").decode()).group(1)
    if not entries:
        return None
    res = os.path.join(LIBS, name, "res")
    files, macros = {}, {}
    for entry in entries:
        folder = entry.split("/")[1]
        if api_level(folder) >= 30:
            continue
        data = aar.read(entry)
        if entry.endswith(".xml"):
            text = data.decode("utf-8")
            if folder.startswith("values"):
                text, found = rewrite_values(text)
                macros.update(found)
            if folder.startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            data = text
        files[entry] = data
    for entry, data in files.items():
        path = os.path.join(LIBS, name, entry)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        if isinstance(data, str):
            for macro, value in macros.items():
                data = data.replace("@macro/" + macro + "<", value + "<")
                data = data.replace('"@macro/' + macro + '"', '"' + value + '"')
            data = data.encode("utf-8")
        with open(path, "wb") as out:
            out.write(data)
    return package, res


def extract_classes(aar, into):
    with zipfile.ZipFile(aar.open("classes.jar")) as jar:
        for entry in jar.namelist():
            if entry.endswith(".class"):
                jar.extract(entry, into)


def lstar_package():
    """android:lStar (API 31) as a one-attribute package, so aapt 1 can link androidx.core."""
    folder = os.path.join(TARGET, "lstar")
    os.makedirs(os.path.join(folder, "res", "values"), exist_ok=True)
    with open(os.path.join(folder, "AndroidManifest.xml"), "w") as out:
        out.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(folder, "res", "values", "attrs.xml"), "w") as out:
        out.write('<resources>\n    <attr name="lStar" format="float"/>\n'
                  '    <public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n')
    apk = os.path.join(folder, "lstar.apk")
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(folder, "AndroidManifest.xml"),
                    "-S", os.path.join(folder, "res"), "-F", apk], check=True)
    return apk


def main():
    shutil.rmtree(LIBS, ignore_errors=True)
    with open(os.path.join(TARGET, "aar-paths.txt")) as listing:
        aars = [p for p in listing.read().strip().split(os.pathsep) if p]
    packages, res_dirs = [], []
    for path in aars:
        name = os.path.basename(path)[:-len(".aar")]
        test_only = os.sep + os.path.join("androidx", "test") + os.sep in path
        with zipfile.ZipFile(path) as aar:
            extract_classes(aar, os.path.join(TARGET, "test-classes" if test_only else "classes"))
            found = None if test_only else copy_res(aar, name)
        if found:
            packages.append(found[0])
            res_dirs += ["-S", found[1]]
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, "resources.ap_")
    subprocess.run(["aapt", "package", "-f", "-m", "-M", MANIFEST, "-S", os.path.join(ROOT, "src", "main", "res")]
                   + res_dirs + ["--auto-add-overlay", "-I", FRAMEWORK, "-I", lstar_package(), "-J", gen,
                                 "-F", apk, "--extra-packages", ":".join(sorted(set(packages)) + ["hub.lab.hx"])],
                   check=True)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as out:
        out.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=hub.lab.hsx\n"
                  % (MANIFEST, apk))


if __name__ == "__main__":
    sys.exit(main())
