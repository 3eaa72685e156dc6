#!/usr/bin/env bash
# Build step, run by Maven in generate-sources. Maven copies the AARs to target/aars/main (the app's)
# and target/aars/test (Robolectric's). This script unpacks each one, puts the classes of its
# classes.jar into target/classes or target/test-classes (so that they are on the compile and test
# class path), then runs Debian's aapt to make R for the app and for every library package that has
# resources (target/generated-sources/r) and the resource package that Robolectric reads
# (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res)
packages=()
for aar in target/aars/main/*.aar target/aars/test/*.aar; do
    dir="${aar%.aar}"
    case "$aar" in target/aars/main/*) classes=target/classes ;; *) classes=target/test-classes ;; esac
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
        rm -rf "$dir" && mkdir -p "$dir" "$classes"
        (cd "$dir" && jar xf "../$(basename "$aar")")
        (cd "$classes" && jar xf "$OLDPWD/$dir/classes.jar" && rm -rf META-INF)
        touch "$dir/.unpacked"
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
