#!/bin/bash
# Puts each AAR's classes on the class path (androidx.test's on the tests' alone) and links the
# libraries' resources with the app's through Debian's aapt: R classes for the app and for each
# library package, and the resource APK that Robolectric loads (test_config.properties).
set -e
cd "$(dirname "$0")/target"
res=(-S ../src/main/res)
pkgs=
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  case $aar in *androidx.test*) unzip -qo "$dir/classes.jar" -d test-classes; continue;; esac
  unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"):
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${pkgs%:}" -J generated-sources/r -F resources.ap_
