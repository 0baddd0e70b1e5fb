#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the classes of the AARs that maven-dependency-plugin
# copied to target/aar (the app's into target/classes, the tests' into target/test-classes), then
# links the app's resources with the AARs' through Debian's aapt: R.java for every package that
# reads one, and the resources apk that Robolectric loads through test_config.properties.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/aar/unpacked" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() packages=()
for aar in "$t"/aar/test/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar/unpacked/$name
  unzip -qo "$aar" -d "$dir"
  out=$t/test-classes
  if [ -f "$t/aar/main/$name.aar" ]; then
    out=$t/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$t/generated-sources/r" -F "$t/resources.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=com.torbero.CatsSlots
EOF
