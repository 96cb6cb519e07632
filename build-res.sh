#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin
# copied the AARs to target/aar/main (runtime AARs) and target/aar/test (test-only AARs).
#   1. unzip the AARs, 2. patch resources so Debian's aapt v1 accepts them,
#   3. put classes.jar + libs/*.jar of every AAR into target/classes (test AARs: target/test-classes),
#   4. aapt -> target/generated-sources/r/**/R.java + target/resources.ap_,
#   5. write com/android/tools/test_config.properties for Robolectric (binary resources mode).
set -euo pipefail

B="$(cd "${1:-$(dirname "$0")}" && pwd)"          # project basedir
T="$B/target"
PKG="${APP_PACKAGE:-com.ralrilor.app.sleeptheory}"
FW="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
X="$T/aar-exploded"
GEN="$T/generated-sources/r"
APK="$T/resources.ap_"

rm -rf "$X" "$GEN" "$APK"
mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

explode() {   # $1 = aar file, $2 = class output dir
  local a="$1" out="$2" d j
  d="$X/$(basename "$a" .aar)"
  unzip -q -o "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
  done
}

shopt -s nullglob
for a in "$T"/aar/main/*.aar; do explode "$a" "$T/classes"; done
TESTX=()
for a in "$T"/aar/test/*.aar; do explode "$a" "$T/test-classes"; TESTX+=("$X/$(basename "$a" .aar)"); done
# test-only AARs are not part of the app's resources
for d in "${TESTX[@]}"; do rm -rf "$d"; done

# --- aapt v1 compatibility fixes on the exploded AAR resources ---
python3 - "$X" <<'PY'
import re, sys, glob
root = sys.argv[1]
def rw(pattern, fn):
    for f in glob.glob(root + pattern):
        s = open(f, encoding='utf-8').read(); o = fn(s)
        if o != s: open(f, 'w', encoding='utf-8').write(o)
def dedup(m):  # drop an <attr name="x"/> repeated inside one declare-styleable
    seen, out = set(), []
    for line in m.group(0).split('\n'):
        mm = re.search(r'<attr name="([^"]+)"\s*/>', line)
        if mm:
            if mm.group(1) in seen: continue
            seen.add(mm.group(1))
        out.append(line)
    return '\n'.join(out)
def values(s):
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedup, s, flags=re.S)
    s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
    s = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', s)
    return s
rw('/*/res/values*/*.xml', values)
rw('/*/res/layout*/*.xml', lambda s: s.replace('"@id/', '"@+id/'))
PY

# --- collect res dirs and library packages (only AARs that carry resources) ---
RES=(-S "$B/src/main/res")
PKGS=()
for d in "$X"/*/; do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    p="$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
  fi
done
EXTRA="$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)"
ASSETS=()
[ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")

# aapt knows API 29's service types only; it gets the manifest without the later "microphone" type
MANIFEST="$T/aapt/AndroidManifest.xml"
mkdir -p "$T/aapt"
sed 's/ android:foregroundServiceType="microphone"//' "$B/src/main/AndroidManifest.xml" > "$MANIFEST"

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$GEN" -F "$APK" --extra-packages "$EXTRA"

# --- Robolectric binary-resources config on the test class path ---
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$B/src/main/assets
android_resource_apk=$APK
android_custom_package=$PKG
EOF
echo "build-res.sh: $(ls "$T"/aar/main/*.aar | wc -l) AARs, R for $PKG + ${#PKGS[@]} libs, $(stat -c %s "$APK") bytes in $APK"
