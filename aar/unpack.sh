#!/bin/sh
# Unpacks each AAR that maven-dependency-plugin copied to target/aars: the whole AAR to
# target/aar/NAME/, its classes.jar (and libs/*.jar) into target/classes. Lists the non-empty res
# folders and the library packages for aapt in target/aar/res-dirs.txt and packages.txt.
set -e
cd "$(dirname "$0")/target"
mkdir -p aar classes
: > aar/res-dirs.txt
: > aar/packages.txt
for f in aars/*.aar; do
    n=$(basename "$f" .aar)
    rm -rf "aar/$n"
    mkdir -p "aar/$n"
    unzip -q -o "$f" -d "aar/$n"
    for j in "aar/$n/classes.jar" aar/$n/libs/*.jar; do
        [ -f "$j" ] || continue
        unzip -q -o "$j" -d classes -x 'META-INF/*' || [ $? -eq 11 ]
        # Kotlin finds a library's top-level functions (the -ktx extensions) by its module file.
        unzip -q -o "$j" 'META-INF/*.kotlin_module' -d classes || [ $? -eq 11 ]
    done
    if [ -d "aar/$n/res" ] && [ -n "$(ls -A "aar/$n/res")" ]; then
        # aapt 1 rejects <id name="x"/> in values files.
        find "aar/$n/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[ ]*\/>/<item type="id" name="\1"\/>/g' {} +
        echo "$PWD/aar/$n/res" >> aar/res-dirs.txt
        sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$n/AndroidManifest.xml" | head -n 1 >> aar/packages.txt
    fi
done
