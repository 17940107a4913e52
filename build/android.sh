#!/usr/bin/env bash
# Android build steps Maven has no plugin for, run from the pom through antrun.
#   android.sh main FRAMEWORK_RES  unpacks the compile AARs into target/classes and has aapt make R
#                                  and target/res.ap_ from src/main/res and the AARs' res
#   android.sh test                unpacks the test AARs into target/test-classes
set -euo pipefail
cd "$(dirname "$0")/.."

unpack() { # AAR folder, unpack folder, classes folder
    local aar dir
    rm -rf "$2"
    mkdir -p "$2" "$3"
    while IFS= read -r aar; do
        dir="$2/$(basename "$aar" .aar)-$(echo "$aar" | md5sum | cut -c1-8)"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$3"; fi
        done
    done < <(find "$1" -name '*.aar' | sort)
}

if [ "$1" = test ]; then
    unpack target/test-aars target/test-aars-unpacked target/test-classes
    exit 0
fi

unpack target/aars target/aars-unpacked target/classes
res=(-S src/main/res)
packages=()
for dir in target/aars-unpacked/*; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$2" \
    -J target/generated-sources/r -F target/res.ap_
