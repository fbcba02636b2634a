#!/bin/sh
# Links each file that app/sources.txt lists (paths under src/main/java) into target/selected, the
# source root that Kotlin and javac compile.
set -e
app=$(cd "$(dirname "$0")" && pwd)
java=$(dirname "$app")/src/main/java
rm -rf "$app/target/selected"
grep -v '^#' "$app/sources.txt" | while read -r f; do
    [ -n "$f" ] || continue
    [ -e "$java/$f" ] || { echo "sources.txt: no such file $f" >&2; exit 1; }
    mkdir -p "$app/target/selected/$(dirname "$f")"
    ln -s "$java/$f" "$app/target/selected/$f"
done
