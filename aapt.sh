#!/bin/bash
# Unzip the AARs copied by maven-dependency-plugin, then compile app + AAR resources with aapt v1:
# R.java for the app package, the extra packages the sources name and every AAR package, and the resource apk Robolectric loads.
# usage: aapt.sh <target-dir> <framework-res.apk>
set -euo pipefail
T=$1; FW=$2
unz() { rm -rf "$2"; mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
for a in "$T"/aars/*/*.aar; do unz "$a" "${a%.aar}"; done
# aapt v1 compatibility: <id name=".."/> shorthand -> <item type="id" .../>; drop format= on android: attrs in styleables
find "$T"/aars/main -path '*/res/values*' -name '*.xml' -print0 | xargs -0r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
S=(); P=(com.garrilix.common com.garrilix.walk com.weldeza.home com.example.library_mvvm); A=()
[ -d src/main/assets ] && A=(-A src/main/assets)
for d in "$T"/aars/main/*/; do d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" -I "$FW" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -J "$T/generated-sources/r" -F "$T/app-res.apk"
