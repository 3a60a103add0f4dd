#!/usr/bin/env bash
# Compiles src/main/res with every AAR's res/ (aapt v1, linked against API 29's framework-res) into
# target/app.ap_ (the resource apk the tests load) and writes R.java for the app's own R packages and
# every AAR's package into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
libs=target/libs
pkgs="com.game277.store:com.sy277.app.core:trecyclerview.com.mvvm:com.allen.library:$(paste -sd: $libs/packages.txt)"
res=(-S src/main/res)
for d in $libs/aar/*/res; do [ -d "$d" ] && res+=(-S "$d"); done
r_out=${R_OUT:-target/generated-sources/r}
apk_out=${APK_OUT:-target/app.ap_}
rm -rf "$r_out" && mkdir -p "$r_out"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$r_out" \
  --extra-packages "$pkgs" -F "$apk_out"
