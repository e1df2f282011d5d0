#!/usr/bin/env bash
# Run by Maven: links the app's and the AARs' resources with Debian's aapt into target/resources.ap_, and puts
# the AARs' classes and R classes in target/classes. R.java stays the app's own R.
set -e
cd "$(dirname "$0")/target"
rm -rf x gen && mkdir -p x gen classes
res=() pkgs=()
for f in aar/*.aar; do
  d=x/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes; done
  [ -d "$d/res" ] || continue
  # aapt 1 reads neither API 31+ folders nor some newer syntax: rewrite the unzipped copies
  rm -rf "$d"/res/*-v3[1-9]*
  find "$d/res" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"( ?/>|></id>)#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" name="\1" format="fraction">\2</item>#g' {} +
  find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
pkgs=($(printf '%s\n' "${pkgs[@]}" | sort -u))
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_ -J gen \
  --custom-package "${pkgs[0]}" --extra-packages "$(IFS=:; echo "${pkgs[*]:1}")"
javac -nowarn -d classes $(find gen -name R.java)
