#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin).
# 1. Unpacks each AAR that maven-dependency-plugin copied to target/aars/{main,test}: its classes.jar and
#    libs/*.jar go straight into target/classes (test AARs into target/test-classes), so javac and the
#    test run see them.
# 2. Runs Debian's aapt once over the app's res and every AAR's res against Debian's framework-res.apk:
#    it writes the R classes (the app's and each library's) and the resources package target/resources.ap_.
# 3. Hands that package to Robolectric through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=(-S src/main/res)
packages=()
for scope in main test; do
  out="$target/classes"; [ "$scope" = test ] && out="$target/test-classes"
  for aar in "$target"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aars/$scope-unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -qo -DD "$aar" -d "$dir"
      # Debian's aapt knows ids only in the older <item type="id"> form.
      [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*/values*' \
        -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} +
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo -DD "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
      done
    fi
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${res_args[@]}" "${assets[@]}" --min-sdk-version 21 --target-sdk-version 29 \
  ${extra:+--extra-packages "$extra"} -J "$target/generated-sources/r" -F "$target/resources.ap_"

echo "android_resource_apk=$(pwd)/$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
