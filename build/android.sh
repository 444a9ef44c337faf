#!/usr/bin/env bash
# The Android part of the Maven build (generate-sources): unpacks the AARs that Maven resolved,
# puts their classes on the class path (target/classes, test-only ones in target/test-classes),
# links the app's resources with theirs through Debian's aapt into R.java and target/app.ap_
# (which Robolectric loads), and writes one R class per library package from its own R.txt.
set -euo pipefail
target=$1
framework=$2
aars=$target/aar
gen=$target/generated-sources
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$gen/r-app" "$gen/r-lib"

unpack() { # unpack <aar> <classes dir>; prints the unpacked folder
    local aar=$1 name
    name=$(basename "$aar" .aar)
    if [ ! -d "$aars/$name" ]; then
        unzip -q -o "$aar" -d "$aars/$name"
        [ -f "$aars/$name/classes.jar" ] && unzip -qq -o "$aars/$name/classes.jar" -x 'META-INF/*' -d "$2"
        for jar in "$aars/$name"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$2"
        done
        [ -d "$aars/$name/res" ] && fix_res "$aars/$name/res"
    fi
    echo "$aars/$name"
}

fix_res() { # the four things aapt v1 refuses in library resources
    local res=$1 ids
    find "$res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"[^/>]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]+)"[^>]*></id>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' \
        -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
    ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$res" | sort -u | sed -E 's#@\+id/(.*)#    <item type="id" name="\1"/>#' || true)
    if [ -n "$ids" ]; then
        mkdir -p "$res/values"
        printf '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' "$ids" > "$res/values/zz_declared_ids.xml"
    fi
}

libs=()
IFS=: read -r -a main_aars < "$target/aars-main.txt" || true
for aar in "${main_aars[@]}"; do
    [ -n "$aar" ] && libs+=("$(unpack "$aar" "$target/classes")")
done
if [ -s "$target/aars-test.txt" ]; then
    IFS=: read -r -a test_aars < "$target/aars-test.txt" || true
    for aar in "${test_aars[@]}"; do
        [ -n "$aar" ] && unpack "$aar" "$target/test-classes" > /dev/null
    done
fi

res_args=(-S src/main/res)
for lib in "${libs[@]}"; do
    [ -d "$lib/res" ] && res_args+=(-S "$lib/res")
done
rm -rf "$gen/r-app" "$gen/r-lib"
mkdir -p "$gen/r-app" "$gen/r-lib" "$target/rtxt"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I "$framework" -J "$gen/r-app" --output-text-symbols "$target/rtxt" -F "$target/app.ap_"

# One R class per library package, holding that library's names with the app's values.
for lib in "${libs[@]}"; do
    [ -s "$lib/R.txt" ] || continue
    pkg=$(grep -oE 'package="[^"]+"' "$lib/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] || continue
    dir=$gen/r-lib/${pkg//.//}
    mkdir -p "$dir"
    awk -v pkg="$pkg" '
        FNR == NR { key = $2 " " $3; $1 = $2 = $3 = ""; app[key] = substr($0, 4); next }
        { key = $2 " " $3; if (key in app && !(key in seen)) { seen[key] = 1; byType[$2] = byType[$2] \
              "        public static " ($1 == "int[]" ? "final int[] " : "final int ") $3 " = " \
              ($1 == "int[]" ? "new int[] " : "") app[key] ";\n" } }
        END {
            print "package " pkg ";\n\npublic final class R {"
            for (t in byType) print "    public static final class " t " {\n" byType[t] "    }"
            print "}"
        }' "$target/rtxt/R.txt" "$lib/R.txt" > "$dir/R.java"
done
