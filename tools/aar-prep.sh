#!/bin/bash
# Build helper: unpacks the AARs (classes onto the class path, res through aapt), pins the ids of the
# given R.java (tools/pin-ids.py), makes and compiles every R class, and writes Robolectric's test_config.
# $1 target dir, $2 basedir, $3 (optional) the framework resources for aapt -I
set -euo pipefail
T=$1; B=$2; A=$T/aars; FW=${3:-/usr/share/android-framework-res/framework-res.apk}
rm -rf $A $T/generated-sources/r $T/res-pin; mkdir -p $A
for f in $T/aar-files/*.aar; do n=$(basename $f .aar); mkdir -p $A/$n; unzip -qo $f -d $A/$n; done
# aapt v1 knows neither <id name=>, nor forward @id/ refs in layouts, nor format= on android: attrs in styleables,
# nor android:lStar (API 31), which Debian's framework-res (API 29) lacks
grep -rl '<id name=' $A/*/res 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' || true
grep -rl '"@id/' $A/*/res/layout* 2>/dev/null | xargs -r sed -i 's#"@id/#"@+id/#g' || true
grep -rl 'format="[^"]*" name="android:' $A/*/res 2>/dev/null | xargs -r sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' || true
grep -rl 'android:lStar' $A/*/res 2>/dev/null | xargs -r sed -i -E -e '/<item name="android:lStar"/d' -e 's#android:lStar="[^"]*"##g' -e '/<attr name="android:lStar"/d' || true
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/assets
for d in $A/*/assets; do [ -d "$d" ] && cp -r "$d"/. $T/assets/; done   # e.g. the date picker's fonts
for j in $A/*/classes.jar $A/*/libs/*.jar; do
  [ -f "$j" ] && unzip -qo "$j" -x 'module-info.class' 'META-INF/*' -d $T/classes 2>/dev/null || [ $? -eq 11 ]
done
python3 $B/tools/pin-ids.py $B/src/main/java/com/example/ltlinphone/R.java $B/src/main/res $T/res-pin
RES=(-S $B/src/main/res -S $T/res-pin); PKGS=(cn.nodemedia)   # app res first (wins), then each AAR's res
for d in $A/*/; do
  case $d in */com.android.support.*) ;; *) [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] && RES+=(-S $d/res);; esac
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && PKGS+=($p)
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M $B/src/main/AndroidManifest.xml "${RES[@]}" \
  -I $FW -A $T/assets -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $EXTRA
# androidx.core reads android:lStar (stripped above) in colour state lists: point it at core's own lStar, which nothing sets
grep -rl 'int ColorStateListItem_lStar' $T/generated-sources/r | xargs -r sed -i -E \
  's#^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' || true
javac -nowarn -d $T/classes $(find $T/generated-sources/r -name R.java)
APP_PKG=$(grep -o 'package="[^"]*"' $B/src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
P
