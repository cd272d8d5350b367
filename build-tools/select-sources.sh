#!/usr/bin/env bash
# usage: select-sources.sh MODULE_DIR OUT_DIR LIST
# Copies MODULE_DIR/src/main/java to OUT_DIR, leaving out the files that LIST (the one list of source files still
# out of the build, paths relative to the repository root, '#' comments) names under MODULE_DIR.
set -euo pipefail
module=$(cd "$1" && pwd) out=$2 list=$3
root=$(cd "$(dirname "$0")/.." && pwd)
rel=${module#"$root"/}
rm -rf "$out"; mkdir -p "$out"
cp -r "$module/src/main/java/." "$out/"
n=0
if [ -f "$list" ]; then
  while IFS= read -r line; do
    line=${line%%#*}; line=${line%"${line##*[![:space:]]}"}
    [ -n "$line" ] || continue
    case $line in "$rel"/src/main/java/*) f=$out/${line#"$rel"/src/main/java/}; [ -e "$f" ] && { rm -f "$f"; n=$((n+1)); };; esac
  done < "$list"
fi
echo "select-sources: $rel: $(find "$out" -type f | wc -l) files in the build, $n out"
