#!/bin/sh
# Run by Maven (generate-sources): unpack the AARs copied by maven-dependency-plugin,
# link all resources with aapt (R.java + resource package), write Robolectric's test_config.
# usage: android-prepare.sh BASEDIR TARGETDIR APP_PACKAGE
set -eu
base=$1 target=$2 pkg=$3
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || {
  echo "aapt or $fw missing: apt-get install aapt android-framework-res (see .ci/run)" >&2; exit 1; }

# unpack AARs of dir $1 into $2/<name>/, their classes.jar and libs/*.jar into class dir $3
unpack() {
  rm -rf "$2"; mkdir -p "$2" "$3"
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    d=$2/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$3"; fi
    done
  done
}
unpack "$target/aars" "$target/aar" "$target/classes"
unpack "$target/test-aars" "$target/test-aar" "$target/test-classes"

# every AAR with a non-empty res/ is an overlay and gets its own R class (package from its manifest)
set -- -A "$base/src/main/assets"
extra=
for d in "$target"/aar/*; do
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  set -- "$@" -S "$d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  extra=${extra:+$extra:}$p
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "$@" \
  -I "$fw" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
CFG
