#!/usr/bin/env bash
# Build step, run by Maven after the AARs are copied into target/aar: unpacks each one, puts its
# classes on the class path (target/classes), makes R for the app and every AAR package with Debian's aapt,
# and tells Robolectric where the resource package and the manifest are.
set -euo pipefail
cd "$(dirname "$0")"
t="$PWD/target"
mkdir -p "$t/classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
packages=()
for a in "$t"/aar/*.aar; do
    d="${a%.aar}"
    rm -rf "$d"
    unzip -qo "$a" 'classes.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null 2>/dev/null || [ $? = 11 ]
    # unzip says 11 when an archive holds none of the names asked for
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$t/classes" 2>/dev/null || [ $? = 11 ]
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$t/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.vellavo.travel
EOF
