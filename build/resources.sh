#!/usr/bin/env bash
# Puts the AARs that Maven resolved on the class path and compiles the app's resources with aapt.
# Called by the pom in generate-sources: resources.sh <target dir>
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
rm -rf "$aars" "$target/assets" "$target/generated-sources/r"
mkdir -p "$aars" "$target/assets" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

res=()
packages=()
# Each AAR's classes go to the given folder; for main AARs its res, assets and R package are gathered too.
unpack() {
    local aar=$1 classes=$2 dir
    dir=$aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"; done
    [ "$classes" = "$target/classes" ] || return 0
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/assets/"
    if [ -d "$dir/res" ]; then
        # AAPT1 does not read three forms that these AARs use.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr[^>]*) format="[^"]*"([^>]*name="android:)#\1\2#g' \
            -e 's#(<attr[^>]*name="android:[^"]*"[^>]*) format="[^"]*"#\1#g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}

mapfile -t main < <(tr ':' '\n' < "$target/aars-main.txt" | grep .)
mapfile -t all < <(tr ':' '\n' < "$target/aars-test.txt" | grep .)
for aar in "${main[@]}"; do unpack "$aar" "$target/classes"; done
for aar in "${all[@]}"; do
    [[ " ${main[*]} " == *" $aar "* ]] || unpack "$aar" "$target/test-classes"
done

[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/assets/"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res[@]}" -A "$target/assets" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
