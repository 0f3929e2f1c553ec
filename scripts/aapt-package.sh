#!/bin/sh
# Unpack AARs and compile app + library resources with Debian's aapt (v1)
# against framework-res (API 29).
# Also gathers the sources of the build (see below).
# Usage: scripts/aapt-package.sh <project basedir> <build dir>
# Inputs:  <build>/aar-files/main/*.aar, <build>/aar-files/test/*.aar (maven-dependency-plugin)
# Outputs: <build>/aar/<name>/...              unpacked AARs
#          <build>/classes, <build>/test-classes  their classes.jar (+ libs/*.jar) contents
#          <build>/generated-sources/r/**/R.java  app R + one R per library package
#          <build>/android/resources.ap_         resource apk for Robolectric
set -eu
BASE="$1"
BUILD="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AAR="$BUILD/aar"
GEN="$BUILD/generated-sources/r"
OUT="$BUILD/android"

# Sources in the build: src/main/java less the paths (globs) in out-of-build.txt, then stubs/.
SRC="$BUILD/build-src"
rm -rf "$SRC"; mkdir -p "$SRC"
cp -r "$BASE/src/main/java/." "$SRC/"
(cd "$SRC" && sed -e 's/#.*//' -e '/^[[:space:]]*$/d' "$BASE/out-of-build.txt" | while read -r p; do
  # shellcheck disable=SC2086
  rm -rf $p
done)
cp -r "$BASE/stubs/." "$SRC/"

rm -rf "$AAR" "$GEN" "$OUT"
mkdir -p "$AAR" "$GEN" "$OUT" "$BUILD/classes" "$BUILD/test-classes"

# AAR classes go to <build>/aar-classes (kotlinc classpath: kotlinc does not resolve nested
# classes that sit in its own output dir) and to <build>/classes (javac, surefire, jar).
rm -rf "$BUILD/aar-classes" "$BUILD/aar-test-classes"
unpack() { # $1 = dir of .aar files, $2 $3 = class output dirs
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    d="$AAR/$(basename "$f" .aar)"
    unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then
        unzip -q -o "$j" -d "$2"
        unzip -q -o "$j" -d "$3"
      fi
    done
  done
}
unpack "$BUILD/aar-files/main" "$BUILD/aar-classes" "$BUILD/classes"
unpack "$BUILD/aar-files/test" "$BUILD/aar-test-classes" "$BUILD/test-classes"

# Drop library resource folders qualified for API 30+ (framework-res here is API 29).
find "$AAR" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' \
  | grep -E -- '-v(3[0-9]|[4-9][0-9])$' | while read -r d; do rm -rf "$d"; done || true

# aapt v1 fix-ups of library values (AGP's aapt2 accepts these, aapt v1 does not):
#  <id name="x"/>                      -> <item type="id" name="x"/>
#  <attr format=".." name="android:y"/>  -> <attr name="android:y"/>  (redefining a framework attr)
#  <dimen name="x">30%</dimen>           -> <item name="x" type="dimen" format="fraction">30%</item>
find "$AAR" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +

RES="-S $BASE/src/main/res"
for d in "$AAR"/*; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  case "$d" in *androidx.test*) continue ;; esac
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
done
# aapt v1 cannot resolve a forward reference (@id/x used above android:id="@+id/x" in the
# same file); aapt2 can. Pre-declare every @+id of app and libraries as an id resource.
IDS="$BUILD/aapt-ids/res/values"
rm -rf "$BUILD/aapt-ids"; mkdir -p "$IDS"
# shellcheck disable=SC2086
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for r in $(echo "$RES" | sed 's/-S //g'); do
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$r" 2>/dev/null || true
  done | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$IDS/ids.xml"
RES="$RES -S $BUILD/aapt-ids/res"

# shellcheck disable=SC2086
/usr/bin/aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  $RES \
  $( [ -d "$BASE/src/main/assets" ] && echo "-A $BASE/src/main/assets" ) \
  -J "$GEN" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

# One R class per library package, holding the names the library's R.txt lists, with the
# ids of this build (from the app's R.txt) -- what AGP does; far smaller than aapt's
# --extra-packages, which copies every app resource into every library R.
LIBS="$BUILD/aapt-libs.txt"
: > "$LIBS"
for d in "$AAR"/*; do
  [ -f "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ] || continue
  case "$d" in *androidx.test*) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ] && [ "$pkg" != "com.image.recognition" ]; then echo "$pkg $d/R.txt" >> "$LIBS"; fi
done
for pkg in $(cut -d' ' -f1 "$LIBS" | sort -u); do
  dir="$GEN/$(echo "$pkg" | tr . /)"
  mkdir -p "$dir"
  # shellcheck disable=SC2046
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    {
      k = $2 " " $3
      if (seen[k]++) next
      v = (k in val) ? val[k] : ($1 == "int[]" ? "{ }" : "0")
      if (!($2 in cls)) { cls[$2] = 1; order[++n] = $2 }
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " v ";\n"
    }
    END {
      print "/* Generated from R.txt by scripts/aapt-package.sh. */"
      print "package " pkg ";"
      print "public final class R {"
      for (i = 1; i <= n; i++) {
        print "  public static final class " order[i] " {"
        printf "%s", body[order[i]]
        print "  }"
      }
      print "}"
    }' "$OUT/R.txt" $(awk -v p="$pkg" '$1 == p { print $2 }' "$LIBS") > "$dir/R.java"
done
