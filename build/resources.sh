#!/bin/bash
# Turns the AAR dependencies and src/main/res into classes, R and a linked resource file (see README).
# Usage: resources.sh <project dir> <build dir> <aapt2>
set -euo pipefail
P=$1; B=$2; AAPT2=$3
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/classes" "$B/flat" "$B/aar-x" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
PKGS=()
for aar in "$B"/aar/*.aar; do
  name=$(basename "$aar" .aar); x="$B/aar-x/$name"
  if [ ! -f "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"; unzip -q -o "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$B/classes"
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then "$AAPT2" compile --dir "$x/res" -o "$B/flat/$name.zip"; fi
    touch "$x/.done"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  case "$pkg" in androidx.cardview|androidx.recyclerview|"") ;; *) [ -f "$B/flat/$name.zip" ] && PKGS+=("$pkg") ;; esac
done
# android:attr/lStar (API 31) is missing from the API 29 framework-res.apk that aapt2 links against
L="$B/lstar"
if [ ! -f "$L/lstar.apk" ]; then
  mkdir -p "$L/res/values"
  echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$L/res/values/public.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$L/AndroidManifest.xml"
  "$AAPT2" compile --dir "$L/res" -o "$L/lstar.zip"
  "$AAPT2" link -o "$L/lstar.apk" --manifest "$L/AndroidManifest.xml" "$L/lstar.zip"
fi
rm -f "$B/flat/app.zip"
[ -d "$P/src/main/res" ] && "$AAPT2" compile --dir "$P/src/main/res" -o "$B/flat/app.zip"
# the androidx.cardview and androidx.recyclerview R classes in src/main/java keep their numeric ids
python3 - "$P" > "$B/stable-ids.txt" <<'PY'
import re, sys
for lib in ("cardview", "recyclerview"):
    t = None
    for line in open(f"{sys.argv[1]}/src/main/java/androidx/{lib}/R.java"):
        m = re.search(r"class (\w+) \{", line)
        if m: t = m.group(1)
        m = re.search(r"int (\w+) = (0x7f[0-9a-f]+);", line)
        if m and t != "styleable":
            n = m.group(1).replace("_", ".") if t == "style" else m.group(1)
            print(f"com.cydevia.applock:{t}/{n} = {m.group(2)}")
PY
R=()
for f in "$B"/flat/*.zip; do [ "$(basename "$f")" != app.zip ] && R+=(-R "$f"); done
[ -f "$B/flat/app.zip" ] && R+=(-R "$B/flat/app.zip")
rm -rf "$B/generated-sources/r"; mkdir -p "$B/generated-sources/r"
"$AAPT2" link -I "$FW" -I "$L/lstar.apk" --manifest "$P/src/main/AndroidManifest.xml" "${R[@]}" --auto-add-overlay \
  --java "$B/generated-sources/r" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  --stable-ids "$B/stable-ids.txt" -A "$P/src/main/assets" -o "$B/applock.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_resource_apk=$B/applock.ap_
android_merged_assets=$P/src/main/assets
android_custom_package=com.cydevia.applock
PROPS
