#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin copied the AARs to
# target/aar/compile and target/aar/test (test-only, e.g. androidx.test:monitor).
#  - classes.jar (+ libs/*.jar) of each AAR -> target/classes (resp. target/test-classes),
#    so javac, kotlinc and surefire see them without listing any jar in the pom
#  - one aapt run over app res + every AAR's res -> R.java for the app and for every
#    library package (same ids) + the binary resources APK that Robolectric loads
#  - com/android/tools/test_config.properties, as AGP writes for includeAndroidResources
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=() pkgs=()
for scope in compile test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $out
    done
    if [ $scope = compile ]; then
      [ -d "$d"/res ] && res+=(-S "$d"/res)
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)")
    fi
  done
done
rm -f $T/classes/META-INF/MANIFEST.MF $T/test-classes/META-INF/MANIFEST.MF
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.galvotor
PROPS
