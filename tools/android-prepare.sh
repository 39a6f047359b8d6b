#!/usr/bin/env bash
# Build step (generate-sources): unpacks the classes of the support-library AARs into
# the output's classes/, makes R with Debian's aapt and writes Robolectric's test_config.properties.
# Argument: the build directory (default target/).
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
out=${1:-$top/target}
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
for aar in "$out"/aar/*.aar; do
  [ -e "$aar" ] || continue
  stamp="$aar.done"
  [ "$stamp" -nt "$aar" ] && continue
  unzip -p "$aar" classes.jar > "$out/aar/classes.tmp.jar"
  (cd "$out/classes" && unzip -oq "$out/aar/classes.tmp.jar") || [ $? -eq 11 ]
  touch "$stamp"
done
rm -f "$out/aar/classes.tmp.jar"
aapt package -f -m -J "$out/generated-sources/r" -M AndroidManifest.xml -S res \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.fenvetra.activity
PROPS
