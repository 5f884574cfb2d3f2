#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project folder.
# 1. Unzips the classes of each AAR that maven-dependency-plugin copied into target/aar/{main,test}
#    into target/classes or target/test-classes, so that javac, kotlinc and surefire see them.
# 2. Runs Debian's aapt once over the app's resources and every AAR's resources: it writes the R classes
#    into target/generated-sources/r and the binary resources into target/resources.ap_ for Robolectric.
set -euo pipefail
framework_res=$1
target=target
# R packages besides the app's own: the two that the code imports, then each main AAR's own (read below)
packages=me.ele.needle.framework:me.ele.foundation

unpack() { # $1 folder of AARs, $2 class output folder
    local aar name work
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        work=$target/aar/unpacked/$name
        if [ ! -d "$work" ] || [ "$aar" -nt "$work" ]; then
            rm -rf "$work" && mkdir -p "$work"
            unzip -q -o "$aar" -d "$work"
        fi
        for jar in "$work"/classes.jar "$work"/libs/*.jar; do
            [ -e "$jar" ] || continue
            # exit code 11: the jar has no META-INF to leave out
            unzip -q -o "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
        done
    done
}

unpack $target/aar/main $target/classes
unpack $target/aar/test $target/test-classes

res_args=()
[ -d src/main/res ] && res_args+=(-S src/main/res)
for aar in $target/aar/main/*.aar; do
    [ -e "$aar" ] || continue
    work=$target/aar/unpacked/$(basename "$aar" .aar)
    [ -d "$work/res" ] && res_args+=(-S "$work/res")
    package=$(grep -o 'package="[^"]*"' "$work/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$package" ] && packages=$packages:$package
done
asset_args=()
[ -d src/main/assets ] && asset_args+=(-A src/main/assets)

mkdir -p $target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
    -I "$framework_res" -J $target/generated-sources/r --extra-packages $packages -F $target/resources.ap_
