#!/bin/bash
# Build step: puts each unpacked AAR's classes.jar on the class path, makes R and
# target/resources.ap_ with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
base="$1"; target="$2"
aars="$target/aar"; gen="$target/generated-sources/aapt"
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$gen"
res=(-S "$base/src/main/res"); pkgs=()
for f in "$target"/aars/*.aar; do
  n=$(basename "$f" .aar)
  [ -d "$aars/$n" ] || unzip -qo "$f" -d "$aars/$n"
done
for d in "$aars"/*/; do
  name=$(basename "$d")
  test=no; case "$name" in monitor|espresso-idling-resource) test=yes;; esac
  out="$target/classes"; [ $test = yes ] && out="$target/test-classes"
  if [ -f "$d/classes.jar" ] && [ ! -f "$d/.unpacked" ]; then
    unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'; touch "$d/.unpacked"
  fi
  [ $test = yes ] && continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$extra" "${res[@]}" "${assets[@]}"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.talvovex.dynamicspot
P
