#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the library AARs that Maven copied to target/aar, puts
# their classes where javac and the tests find them, and links the app's resources with theirs
# through aapt v1: R.java for the app and every library package, and the resource package that
# Robolectric reads (target/resources.ap_).
set -euo pipefail
target=$1
framework_res=$2
root=$(cd "$(dirname "$0")" && pwd)
unpacked=$target/aar/unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=()
unpack() { # aar, folder its classes go to
    local dir=$unpacked/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do unpack "$aar" "$target/test-classes"; done

# The notification reads com.stepstone.apprating.R.string.app_name: that R comes from the app's
# own strings.
packages+=(com.stepstone.apprating)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" \
    -A "$root/src/main/assets" \
    -I "$framework_res" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
