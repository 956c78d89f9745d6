#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks each AAR that Maven copied to target/aar, puts its
# classes on the class path (target/classes) and makes R and target/resources.ap_ with Debian's aapt2.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-x flat generated-sources/r && mkdir -p aar-x flat classes generated-sources/r
overlays=() packages=()
for aar in aar/*.aar; do
  d=aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$jar" ] || unzip -qo "$jar" -d classes; done
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o "flat/${d#aar-x/}.zip"
    overlays+=(-R "flat/${d#aar-x/}.zip")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  [ ! -s "$d/R.txt" ] || [ "$package" = androidx.core ] || packages+=("$package")
done
aapt2 compile --dir ../src/main/res -o flat/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest ../src/main/AndroidManifest.xml \
  --auto-add-overlay flat/app.zip "${overlays[@]}" --java generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -o resources.ap_
