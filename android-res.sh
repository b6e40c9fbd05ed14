#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin has copied the AARs to target/aar.
# Puts each AAR's classes on the class paths, links the app's and the AARs' resources with
# Debian's aapt into target/resources.ap_ (R for the app and each library package), and writes the
# config through which Robolectric finds the manifest, the resources and the assets.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
framework_res=$1
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # unpack AAR DEST_CLASSES
    local d=${1%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' &>/dev/null
    done
}

res_dirs=()
packages=()
for aar in "$t"/aar/main/*.aar; do
    unpack "$aar" "$t/classes"
    d=${aar%.aar}
    if [ -d "$d/res" ]; then
        # This aapt takes ids only as <item type="id" .../> in values files.
        find "$d/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -e 's#<id name=\("[^"]*"\)\s*/>#<item type="id" name=\1/>#g' \
                         -e 's#<id name=\("[^"]*"\)>\s*</id>#<item type="id" name=\1/>#g' {} +
        res_dirs+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$t"/aar/test/*.aar; do # the AARs that only the tests use
    [ -f "$t/aar/main/${aar##*/}" ] || unpack "$aar" "$t/test-classes"
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    "${assets[@]}" -I "$framework_res" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.at.flashlight.torchlight
EOF
