#!/usr/bin/env bash
# Runs in generate-sources (see pom.xml): unpacks the AARs that Maven copied to target/aars (their classes
# into target/classes, their res/ for aapt), unpacks the viewpagerindicator apklib (sources and res), then
# makes R with Debian's aapt, the resource package target/resources.ap_, and Robolectric's test config.
set -euo pipefail
T=${1:-target}
case $T in /*) ;; *) T=$PWD/$T ;; esac
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/test-classes/com/android/tools
res_args=()
pkgs=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        out=$T/classes
        case $name in monitor-*) out=$T/test-classes ;; esac   # androidx.test:monitor is for the tests alone
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out -x 'META-INF/*'
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d $out -x 'META-INF/*'
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for apklib in $T/aars/*.apklib; do
    dir=$T/apklib/viewpagerindicator
    [ -d "$dir" ] || { mkdir -p "$dir"; unzip -q -o "$apklib" -d "$dir"; }
    # IcsLinearLayout narrows a method that SDK 35 makes protected; it and the two indicators on it go unused
    rm -f "$dir"/src/com/viewpagerindicator/{IcsLinearLayout,IconPageIndicator,TabPageIndicator}.java
    res_args+=(-S "$dir/res")
    pkgs+=(com.viewpagerindicator)
done
app_res=(-S src/main/res)
[ -d stubs/res ] && app_res+=(-S stubs/res)
[ -d src/main/assets ] && app_res+=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${app_res[@]}" "${res_args[@]}" \
    --extra-packages "$extra" -I $FW -J $T/generated-sources/r -F $T/resources.ap_
rm -f $T/generated-sources/r/com/drarelin/woocommerce/Manifest.java   # the committed Manifest stands
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.drarelin.woocommerce
PROPS
