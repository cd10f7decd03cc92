#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks the AARs that Maven copied to target/aars and
# target/aars-test, compiles their resources and the app's with Debian's aapt2, links them against
# Debian's framework-res.apk into target/resources.ap_ and the R classes in target/generated-sources/r,
# and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/flat" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

overlays=()
packages=()
unpack() { # aar, classes dir
  local name; name=$(basename "$1" .aar)
  local dir="$T/aar/$name"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
    overlays+=(-R "$T/flat/$name.zip")
  fi
  # an R for each library whose code reads resources; packages whose R is committed keep that one
  local pkg; pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -s "$dir/R.txt" ] && [ ! -f "src/main/java/${pkg//.//}/R.java" ]; then packages+=("$pkg"); fi
  return 0
}
# appcompat last, so that its values win over those of the libraries it builds on
for aar in $(ls "$T"/aars/*.aar | grep -v appcompat) "$T"/aars/*appcompat*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aars-test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/test-classes"; done

aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
extra=()
[ ${#packages[@]} -gt 0 ] && extra=(--extra-packages "$(printf "%s\n" "${packages[@]}" | sort -u | paste -sd:)")
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R "$T/flat/app.zip" -A src/main/assets "${extra[@]}" \
  --java "$T/generated-sources/r" -o "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.elmetra.services.general
EOF
