#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied and, for the main build,
# runs Debian's aapt once to make the R classes and the compiled resource apk.
# Usage: tools/aars.sh main|test   (run by Maven from the project directory)
set -euo pipefail
T=target
if [ "$1" = test ]; then
  for aar in "$T"/test-aars/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/test-aar/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d "$T/test-classes" -x "META-INF/*" >/dev/null 2>&1; done
  done
  exit 0
fi
mkdir -p "$T/classes" "$T/generated-sources/r"
RES=(); PKGS=()
[ -d src/main/res ] && RES+=(-S src/main/res)
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  d="$T/aar/$(basename "$aar" .aar)"
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x "META-INF/*" >/dev/null 2>&1; done
  if [ -d "$d/res" ]; then
    # aapt 1 rejects <id name="x"/> in values files
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" "${RES[@]}" ${EXTRA:+--extra-packages "$EXTRA"}
