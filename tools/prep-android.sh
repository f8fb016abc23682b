#!/bin/bash
# Unpacks the AARs Maven copied to target/aar (classes onto the class path, res/ for aapt),
# packages the resources with Debian's aapt and writes the library R classes.
set -euo pipefail
base=$1; out=$2
cd "$base"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/tmp" "$out/aar-unpacked" "$out/aar-classes" "$out/classes" "$out/android/r" "$out/generated-sources/aapt" "$out/tmp"
stamp="$out/aar-unpacked/.done"
if [ ! -f "$stamp" ] || [ -n "$(find "$out/aar" -newer "$stamp" -name '*.aar')" ]; then
  rm -rf "$out/aar-unpacked"/* "$out/aar-classes"
  mkdir -p "$out/aar-classes"
  for f in "$out"/aar/*.aar; do
    n=$(basename "$f" .aar); d="$out/aar-unpacked/$n"
    mkdir -p "$d"
    unzip -q -o "$f" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -d "$out/aar-classes" -x "META-INF/*" module-info.class 2>/dev/null || true
    done
  done
  python3 tools/aapt1-compat.py "$out/aar-unpacked"
  touch "$stamp"
fi
cp -r "$out/aar-classes/." "$out/classes/"

# app manifest and resources, app first, then material and appcompat, then the rest (first -S wins)
cp src/main/AndroidManifest.xml "$out/android/AndroidManifest.xml"
resdirs=(-S src/main/res)
for p in material-* appcompat-1* appcompat-resources-*; do
  for d in "$out"/aar-unpacked/$p/res; do [ -d "$d" ] && resdirs+=(-S "$d"); done
done
for d in "$out"/aar-unpacked/*/res; do
  case "$d" in */material-*|*/appcompat-1*|*/appcompat-resources-*) continue;; esac
  [ -n "$(ls -A "$d")" ] && resdirs+=(-S "$d")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
pack() {
  aapt package -f -m --auto-add-overlay --no-version-vectors -M "$out/android/AndroidManifest.xml" \
    "$@" "${resdirs[@]}" "${assets[@]}" -I "$fw" --min-sdk-version 21 --target-sdk-version 34 \
    -F "$out/android/resources.ap_" -J "$out/android/r" --output-text-symbols "$out/android"
}
# first pass finds what is defined, second keeps the ids com/dalmetra/app/R.java gives
pack
rm -rf "$out/generated-res"
python3 tools/gen-public.py src/main/java/com/dalmetra/app/R.java "$out/android/R.txt" "$out/generated-res"
pack -S "$out/generated-res"
python3 tools/gen-r.py "$out"
