#!/bin/bash
# Run by Maven in generate-sources (see pom.xml). Unpacks every AAR Maven copied to target/aars,
# puts its classes on the class paths and links the app's resources with every AAR's through
# Debian's aapt: R.java for dratavel.com.wordcandy, an R for each AAR package that shares its ids,
# and target/resources.ap_ (resources and assets), which Robolectric reads.
set -e
target=$1
frameworkRes=$2
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar
gen=$target/generated-sources/r
rm -rf "$work" "$gen" "$target/assets"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes" "$target/assets"

resArgs=()
packages=()
unpack() {
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        [ "$1" != "$target/aars/main" ] && [ -f "$target/aars/main/$(basename "$aar")" ] && continue
        dir=$work/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 reads only <item type="id" .../>, not aapt2's <id .../> shorthand.
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
            resArgs+=(-S "$dir/res")
        fi
        [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/assets/"
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/assets/"

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$frameworkRes" \
    -S "$base/src/main/res" "${resArgs[@]}" -A "$target/assets" -J "$gen" -F "$target/resources.ap_"

appR=$gen/dratavel/com/wordcandy/R.java
sed -i 's/public static final class/public static class/' "$appR"
kinds=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' "$appR")
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
    [ "$pkg" = dratavel.com.wordcandy ] && continue
    dir=$gen/${pkg//.//}
    mkdir -p "$dir"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for kind in $kinds; do
            echo "    public static class $kind extends dratavel.com.wordcandy.R.$kind {}"
        done
        echo "}"
    } > "$dir/R.java"
done
