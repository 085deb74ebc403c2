#!/usr/bin/env bash
# Run by pom.xml (generate-sources). Unpacks each AAR that maven-dependency-plugin copied to
# target/aar/<scope>/ into a folder of its own, puts its classes on the class path (test-scope ones
# on the tests' only), makes R and the resource apk from src/main with Debian's aapt, and tells
# Robolectric where that apk and the manifest are.
set -eu
t=$PWD/target
rm -rf "$t/aar-x"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/tmp"
res=() pkgs=()
for aar in "$t"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  d=$t/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  out=$t/classes
  [ "$scope" = test ] && out=$t/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out" && jar xf "$j")
  done
  if [ "$scope" != test ] && [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A src/main/assets --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/app.apk"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/app.apk" \
  "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
