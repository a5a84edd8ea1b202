#!/usr/bin/env bash
# Unpacks each AAR that Maven copied (its classes.jar goes into target/classes), then runs Debian's
# aapt over the app's resources and each AAR's res/: writes R for com.bs.cloud, for the other
# packages whose R the code names and for the AARs' own packages, and packs the resources apk
# that Robolectric loads, with the test_config.properties that names it to Robolectric.  Usage: build/android.sh <copied aar dir> <target dir>
set -euo pipefail
aars=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes"

for aar in $(find "$aars" -name '*.aar'); do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    # exit 11: none of the named entries is in that archive
    unzip -q -o "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" || [ $? -eq 11 ]
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 11 ]; fi
    done
  fi
done

# the app's own extra R packages, then each AAR's package from its manifest
packages=com.ralvomex.mall:com.ralvomex.jkjc:com.selsalor.excalibur:com.dallavan.baselib:com.dallavan.userActionRecorder
res_args=()
for manifest in $(find "$aars" -name AndroidManifest.xml | sort); do
  dir=$(dirname "$manifest")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done

aapt package -f -m --auto-add-overlay \
  -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$framework" --extra-packages "$packages" \
  -F "$target/resources.ap_"

# Robolectric's binary resource mode reads this from the test class path
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.bs.cloud
PROPS
