#!/bin/sh
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path,
# makes R and the resource package with Debian's aapt, and tells Robolectric where they are.
set -e
FW="$1"
T=target
mkdir -p $T/classes/com/android/tools $T/generated-sources/r $T/aar-tmp $T/aar-classes
for a in $T/aars/*.aar; do
  [ -f "$a" ] || continue
  rm -rf $T/aar-tmp/* && unzip -q -o "$a" classes.jar -d $T/aar-tmp 2>/dev/null || continue
  unzip -q -o $T/aar-tmp/classes.jar -d $T/aar-classes >/dev/null
done
rm -rf $T/aar-classes/META-INF && cp -r $T/aar-classes/. $T/classes/
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -A src/main/assets -I "$FW" -F $T/resources.ap_
D=$(pwd)
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$D/src/main/AndroidManifest.xml
android_merged_resources=$D/src/main/res
android_merged_assets=$D/src/main/assets
android_resource_apk=$D/$T/resources.ap_
android_custom_package=com.velralio.android.myelong
P
