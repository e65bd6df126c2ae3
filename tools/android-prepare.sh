#!/usr/bin/env bash
# Maven's generate-sources step for an Android app: Maven puts no AAR on a class path, so this
# unzips each AAR's classes into target/classes (Robolectric's own AARs into target/test-classes),
# makes R for the app and every library package with Debian's aapt, and writes the
# test_config.properties that tells Robolectric where the manifest and the resources are.
set -euo pipefail
gen=$1
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$gen/x" "$gen/r" && mkdir -p "$gen/x" "$gen/r" "$gen/test-config/com/android/tools"
res=(-S "$top/src/main/res")
packages=()
for kind in main test; do
    classes="$top/target/classes"; [ "$kind" = test ] && classes="$top/target/test-classes"
    mkdir -p "$classes"
    for aar in "$gen/aar/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$gen/x/$(basename "$aar" .aar)"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$classes"
        done
        if [ "$kind" = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -I "$framework" \
    "${res[@]}" -J "$gen/r" -F "$gen/resources.ap_" --extra-packages "$extra"
cat > "$gen/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$gen/resources.ap_
android_custom_package=com.tortator.myapplication
PROPS
