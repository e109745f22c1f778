#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied, runs Debian's aapt once over the app's and
# the libraries' resources (R classes and the resource APK that Robolectric loads), and puts the
# libraries' classes beside the app's.
set -e
T=target
mkdir -p $T/aars $T/test-aars $T/classes $T/test-classes $T/generated-sources/r
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
    [ -e "$aar" ] || continue
    out="${aar%.aar}"
    rm -rf "$out"
    mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
done
RES=""
PKGS=""
for d in $T/aars/*/; do
    if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
        RES="$RES -S ${d}res"
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n 1)
    PKGS="$PKGS:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    --extra-packages "${PKGS#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/cargo.ap_
for jar in $T/aars/*/classes.jar $T/aars/*/libs/*.jar; do
    [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d $T/classes
done
for jar in $T/test-aars/*/classes.jar $T/test-aars/*/libs/*.jar; do
    [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d $T/test-classes
done
exit 0
