#!/usr/bin/env bash
# The Android part of the build that Maven has no plugin for: puts the AARs' classes on the class
# path (unpacked into target/classes), links the app's and the AARs' resources with Debian's aapt
# (R classes and the resource apk) and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
for aar in "$T"/aars/*.aar; do
  rm -rf "${aar%.aar}" && mkdir "${aar%.aar}" && (cd "${aar%.aar}" && jar xf "$aar")
  [ -f "${aar%.aar}/classes.jar" ] && (cd "$T/classes" && jar xf "${aar%.aar}/classes.jar")
done
res=() packages=()
for aar in "$T"/aars/*/; do
  [ -d "$aar/res" ] || continue
  # aapt v1 does not read <id name="x"/> in values files
  find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
  res+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=fr.elnobex.fntv
PROPS
