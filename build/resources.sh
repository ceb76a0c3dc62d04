#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): puts each AAR's classes on the
# class path, links src/main/res with every AAR's res and the stand-ins' res through one aapt call,
# generates R, and tells Robolectric where the resource apk and manifest are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
# GEN and APK may point elsewhere, so that several checks can link at once
GEN=${GEN:-$T/generated-sources/r}
APK=${APK:-$T/resources.ap_}
mkdir -p $T/classes $T/test-classes/com/android/tools $GEN
res_args=()
packages=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # aapt 10 cannot read <id name="x"/>
    if [ -f "$dir/res/values/values.xml" ]; then
      sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
    fi
  fi
  if [ -f "$dir/classes.jar" ]; then
    if [ "$name" = monitor ]; then out=$T/test-classes; else out=$T/classes; fi
    (cd "$out" && unzip -qo "../../$dir/classes.jar")
  fi
  if [ "$name" != monitor ] && [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for dir in stubs/res/*/; do
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $GEN -F $APK
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$APK
android_custom_package=com.obbevex.awards_system_final
PROPS
