#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on one folder, and runs aapt over the app's res,
# the AARs' res and each stubs/*/res, making every R class and the resources apk.
# Usage: aapt.sh <basedir> <aar dir> <aar classes dir> <R dir> <resources apk> <framework-res.apk>
set -e
base=$1 aars=$2 classes=$3 rdir=$4 apk=$5 framework=$6
rm -rf "$classes" "$rdir"; mkdir -p "$classes" "$rdir"
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
res=(); pkgs=(android.support.v4)
for a in "$aars"/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then res+=(-S "$d/res"); pkgs+=("$(pkg "$d/AndroidManifest.xml")"); fi
done
for s in "$base"/stubs/*/res; do
  [ -d "$s" ] || continue
  res+=(-S "$s"); pkgs+=("$(pkg "$(dirname "$s")/AndroidManifest.xml")")
done
rm -rf "$classes/META-INF"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" -J "$rdir" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$apk"
