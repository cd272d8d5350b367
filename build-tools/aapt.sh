#!/usr/bin/env bash
# Generates R.java (app package + one R per AAR package) and a resources APK for Robolectric.
# usage: aapt.sh PACKAGE MANIFEST RES_DIR ASSETS_DIR AAR_UNPACK_DIR R_OUT_DIR APK_OUT FRAMEWORK_RES_ZIP [RES_SKIP_GLOBS] [OWN_PACKAGES]
# OWN_PACKAGES: colon-separated packages of the project's own code whose R holds the app's resources (aapt --extra-packages)
# (R classes of the AAR packages come from RGen.java: only each library's own symbols, app's ids)
# RES_SKIP_GLOBS: space-separated globs on the unpacked AAR dir names (groupId.artifactId-version) whose res/ is NOT
# linked, e.g. "com.android.support.*": the old support library's res duplicate AndroidX's, and aapt v1 rejects
# duplicated enum/flag attrs ("Attribute "fontStyle" already defined with incompatible format"). Their R classes
# are still written by RGen, with the ids of the AndroidX twins' identically named resources.
set -euo pipefail
pkg=$1 manifest=$2 res=$3 assets=$4 aars=$5 rout=$6 apk=$7
framework=${8:-/usr/share/android-framework-res/framework-res.apk}
read -r -a res_skip <<< "${9:-}"
own=${10:-}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing" >&2; exit 1; }

# the app's own res/ was written for aapt2 too: fix a copy (sources stay untouched)
work=$(dirname "$apk")/app-res
rm -rf "$work"; mkdir -p "$work"; cp -r "$res"/. "$work"/
java "$(dirname "$0")/AarResFix.java" "$work"
res_args=(-S "$work")
extra=()   # AAR packages that have an R.txt (for R_MODE=extra-packages)
shopt -s nullglob
for d in "$aars"/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] || continue
  skip=0
  for g in "${res_skip[@]}"; do case $(basename "$d") in $g) skip=1;; esac; done
  [ -d "$d/res" ] && [ $skip = 0 ] && res_args+=(-S "$d/res")
  [ -s "$d/R.txt" ] && [ "$p" != "$pkg" ] && extra+=("$p")
done
# R_MODE=rgen (default): RGen.java writes each AAR package's R with only its own symbols (small, fast to compile)
# R_MODE=extra-packages: aapt --extra-packages writes every app symbol into every AAR package's R (simple, big)
r_mode=${R_MODE:-rgen}
extra_args=()
[ -n "$own" ] && extra_args=(--extra-packages "$own")
if [ "$r_mode" = extra-packages ] && [ ${#extra[@]} -gt 0 ]; then
  extra_args=(--extra-packages "$(printf '%s\n' "${extra[@]}" ${own//:/ } | sort -u | paste -sd:)")
fi

rtxt=$(dirname "$apk")/r-txt
rm -rf "$rout" "$rtxt"; mkdir -p "$rout" "$rtxt" "$(dirname "$apk")"
asset_args=(); [ -d "$assets" ] && asset_args=(-A "$assets")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$framework" "${res_args[@]}" "${asset_args[@]}" \
  -J "$rout" --output-text-symbols "$rtxt" "${extra_args[@]}" \
  -F "$apk"
{ set +x; } 2>/dev/null
[ "$r_mode" = extra-packages ] || java "$(dirname "$0")/RGen.java" "$rtxt/R.txt" "$aars" "$rout" "$pkg"
