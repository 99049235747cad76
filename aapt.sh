#!/usr/bin/env bash
# Makes R for both apps and for each library that has resources, and the resource
# package that Robolectric loads (target/resources.ap_), with Debian's aapt.
set -e
out=target
rm -rf "$out/aar-res" "$out/generated-sources/r"
mkdir -p "$out/aar-res" "$out/generated-sources/r" "$out/classes"
res=() packages=com.velmeren.carphotoframesmaker
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar-res/$name"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
# the test libraries (androidx.test) come as aar too: their classes go on the tests' classpath
mkdir -p "$out/test-libs"
for aar in "$out"/test-aar/*.aar; do
    [ -f "$aar" ] && unzip -q -o -p "$aar" classes.jar > "$out/test-aar.jar" && unzip -q -o "$out/test-aar.jar" -d "$out/test-libs" -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$packages"
