#!/bin/sh
# Makes R.java for the app package, for com.shidouyx.waimai (the same ids) and for each library,
# and the resource package target/resources.ap_ that Robolectric reads through
# test_config.properties. Uses Debian's aapt against its framework-res.apk.
set -e
app=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$app")
aar=$root/aar/target/aar
out=$app/target
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
libs=""
[ -d "$root/src/main/assets" ] && libs="-A $root/src/main/assets"
for d in $(cat "$aar/res-dirs.txt"); do libs="$libs -S $d"; done
aapt package -f -m --auto-add-overlay \
    -J "$out/generated-sources/r" \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" $libs \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(paste -sd: "$aar/packages.txt"):com.shidouyx.waimai" \
    -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.dorronor.waimai
PROPS
