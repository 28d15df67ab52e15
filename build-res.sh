#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path,
# and runs Debian's aapt once over the app's and the libraries' resources: R.java for every
# package and a resources .apk, which Robolectric finds through test_config.properties.
set -euo pipefail
build_dir=${1:-target}
top=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$build_dir/aars" "$build_dir/classes" "$build_dir/generated-sources/r" "$build_dir/test-classes/com/android/tools"
dirs=() pkgs=()
for aar in "$build_dir"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  out="$build_dir/aars/$name"
  if [ ! -d "$out" ] || [ "$aar" -nt "$out" ]; then
    rm -rf "$out"; mkdir -p "$out"; unzip -q -o "$aar" -d "$out"
    [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$build_dir/classes" -x 'META-INF/*' 2>/dev/null || true
    # aapt 1 rejects <id name="x"/> in values files.
    [ -d "$out/res" ] && find "$out/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    dirs+=(-S "$out/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$build_dir/generated-sources/r" -F "$build_dir/resources.apk"
cat > "$build_dir/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$build_dir" && pwd)/resources.apk
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=asav.roomtemprature
PROPS
