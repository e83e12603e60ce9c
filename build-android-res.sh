#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/aar/{main,all}, puts their classes on the
# class path (main AARs -> target/classes, test-only AARs -> target/test-classes),
# makes their resources aapt1-compatible, runs Debian's aapt to build the resources
# APK + R.java (app + every library package that has an R class), compiles R.java
# into target/classes and writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
BASE="$1"                        # ${project.basedir}
T="$BASE/target"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

X="$T/aar/x"; GEN="$T/generated-sources/r"
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

unpack() {  # $1 = aar file, $2 = class output dir
  local n; n=$(basename "$1" .aar)
  mkdir -p "$X/$n"; unzip -q -o "$1" -d "$X/$n"
  [ -f "$X/$n/classes.jar" ] && unzip -q -o "$X/$n/classes.jar" -d "$2"
  if [ -d "$X/$n/libs" ]; then for j in "$X/$n"/libs/*.jar; do unzip -q -o "$j" -d "$2"; done; fi
  return 0
}

declare -A MAIN=()
for a in "$T"/aar/main/*.aar; do [ -e "$a" ] || continue; MAIN[$(basename "$a")]=1; unpack "$a" "$T/classes"; done
for a in "$T"/aar/all/*.aar; do [ -e "$a" ] || continue; [ -n "${MAIN[$(basename "$a")]:-}" ] || unpack "$a" "$T/test-classes"; done

# Resource dirs of the main AARs only (test-only AARs such as androidx.test:monitor carry none we need).
S=(); LIBS=()
for a in "$T"/aar/main/*.aar; do
  [ -e "$a" ] || continue
  d="$X/$(basename "$a" .aar)"
  if [ -d "$d/res" ]; then
    # aapt1 compatibility fixes for resources compiled for aapt2:
    #  <id name="x"/>  -> <item type="id" name="x"/>
    #  <attr format=".." name="android:x"/> inside declare-styleable -> no format (aapt1: "already defined")
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    #  forward references @id/x to ids declared later in the same file -> @+id/x
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    S+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && LIBS+=("$d")   # this library's code uses its own R class
done

ASSETS="$BASE/src/main/assets"; [ -d "$ASSETS" ] || { ASSETS="$T/empty-assets"; mkdir -p "$ASSETS"; }
mkdir -p "$T/r-txt"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${S[@]}" \
  -A "$ASSETS" \
  -I "$FRAMEWORK" \
  -J "$GEN" --output-text-symbols "$T/r-txt" \
  -F "$T/resources.ap_"

# One R class per library package, holding just the symbols of that library's R.txt, with the
# IDs aapt gave them in the app (what AGP does; `--extra-packages p1:p2:..` also works but
# writes the full R into every package: 47 MB of source instead of 1 MB here).
for d in "${LIBS[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ "$pkg" = virtual.dholak.instrument ] && continue
  mkdir -p "$GEN/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { k = $1 " " $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    { k = $1 " " $2 " " $3; if (!(k in val) || seen[k]++) next; cls = $2
      if (!(cls in body)) order[++n] = cls
      body[cls] = body[cls] "    public static final " $1 " " $3 " = " val[k] ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}" }' "$T/r-txt/R.txt" "$d/R.txt" > "$GEN/${pkg//.//}/R.java"
done

# Compile all R classes once, straight into target/classes (kotlinc and javac then see them as binaries).
find "$GEN" -name R.java > "$T/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 11 -d "$T/classes" @"$T/r-sources.txt"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$T/resources.ap_
android_custom_package=virtual.dholak.instrument
PROPS
