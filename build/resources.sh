#!/bin/bash
# Unpacks the support-library AARs (Maven puts no AAR on a class path) into target/classes, and the
# test AARs into target/test-classes; then Debian's aapt makes R for the app and each AAR package and
# the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
pkgs=()
unpack() {
    local dir=$T/aar/$(basename "$1" .aar)
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
}
for aar in $T/aars/main/*.aar; do
    unpack "$aar" $T/classes
done
app_res=("${res[@]}")
app_pkgs=$(IFS=:; echo "${pkgs[*]}")
for aar in $T/aars/test/*.aar; do
    if [ ! -f "$T/aars/main/$(basename "$aar")" ]; then unpack "$aar" $T/test-classes; fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${app_res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$app_pkgs" -J $T/generated-sources/r -F $T/resources.ap_
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
