#!/usr/bin/env bash
# Android resources without Gradle: unpacks the AARs that Maven copied (classes to the class paths, res to aapt),
# then makes R with Debian's aapt and tells Robolectric where the resources are.
#   tools/android-res.sh BUILD_DIR FRAMEWORK_RES_APK [R_OUT_DIR]
# With R_OUT_DIR only R is made (into it, from the AARs already unpacked): the whole-tree compile uses that;
# with ANDROID_RES_UNPACK_ONLY set, only the AARs are unpacked.
set -euo pipefail
build=$1; framework=$2; rout=${3:-}
cd "$(dirname "$0")/.."

unpack() {  # unpack AARS_DIR CLASSES_DIR
    local aar name dir
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar); dir=$build/aar/$name
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
            # aapt 1 does not read <id name="x"/> in values
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
            # nor an @id/ used before the view that declares it
            find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
        fi
        mkdir -p "$2" "$build/aar-classes"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] || continue
            unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
            [ "$2" = "$build/classes" ] && { unzip -q -o "$jar" -d "$build/aar-classes" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
        done
        echo "$name" >> "$build/aar/.$(basename "$1")"
    done
}

if [ -z "$rout" ]; then
    rm -f "$build/aar/.main" "$build/aar/.test"; mkdir -p "$build/aar"
    unpack "$build/aars/main" "$build/classes"
    unpack "$build/aars/test" "$build/test-classes"
    [ -n "${ANDROID_RES_UNPACK_ONLY:-}" ] && exit 0
    rout=$build/generated-sources/r; apk=$build/resources.ap_
else
    apk=$rout.ap_
fi

args=(-S src/main/res); pkgs=com.bravizo.model:com.valvoza.shop.webcore:com.aliyun.TigerTally
while read -r name; do
    dir=$build/aar/$name
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs=$pkgs:$pkg
done < "$build/aar/.main"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)

rm -rf "$rout"; mkdir -p "$rout"
aapt package -f -m --auto-add-overlay -J "$rout" -M src/main/AndroidManifest.xml "${args[@]}" "${assets[@]}" \
    -I "$framework" --extra-packages "$pkgs" -F "$apk"

if [ "$apk" = "$build/resources.ap_" ]; then
    mkdir -p "$build/test-classes/com/android/tools"
    cat > "$build/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$build/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.galvovex.pgcm
EOF
fi
