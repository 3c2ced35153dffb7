#!/usr/bin/env bash
# Unpacks each AAR that copy-dependencies put in target/aar, puts its classes on the class path
# (target/classes) and makes R for the app and for every library that reads its own R.
set -euo pipefail
target="$1"; classes="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$classes" "$target/generated-sources/r"
res_args=(); pkgs=(com.evnolia.mobile)
for aar in "$target"/aar/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The app keeps its own Manifest class in src/main/java.
rm -f "$target/generated-sources/r/com/zaldaren/Manifest.java"
# The app's own R has constant ids, as ButterKnife's @Bind and @OnClick need.
sed -i 's/public static int /public static final int /' "$target/generated-sources/r/com/zaldaren/R.java"
