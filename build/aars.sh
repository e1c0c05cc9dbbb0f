#!/usr/bin/env bash
# Maven step (generate-sources): Maven puts no AAR on a class path, so this unpacks the AARs that
# maven-dependency-plugin copied into target/aars, and links the app's resources with theirs.
#  - main AARs: classes into target/classes, resources linked by aapt into R.java and
#    target/resources.ap_ (the resource package Robolectric loads);
#  - test-only AARs (Robolectric's androidx.test:monitor): classes into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
work=$target/aars/unpacked
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$work"

# Library packages whose classes refer to their own R; aapt writes an R for each.
extra=android.support.compat:android.support.constraint:android.support.coordinatorlayout
extra=$extra:android.support.design:android.support.transition:android.support.v7.appcompat
extra=$extra:android.support.v7.cardview:android.support.v7.recyclerview

unpack() { # aar, classes folder
    local dir=$work/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    return 0
}

res=()
for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=$work/$(basename "$aar" .aar)/res
    if [ -d "$dir" ] && [ -n "$(ls -A "$dir")" ]; then res+=(-S "$dir"); fi
done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
