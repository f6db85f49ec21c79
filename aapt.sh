#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) as: bash aapt.sh <project.build.directory>
# Needs: aapt + android-framework-res (Debian), unzip.
set -euo pipefail
BASE="$(cd "$(dirname "$0")" && pwd)"
T="${1:-$BASE/target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN="$T/generated-sources/r"

# 1. explode each AAR (again only if its content changed): target/aar/<g.a>.aar -> target/aar/<g.a>/
explode() {  # $1 = dir holding *.aar
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"; sum=$(cksum < "$aar")
    if [ "$(cat "$d/.done" 2>/dev/null)" != "$sum" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
      # Two aapt2-only idioms that aapt v1 rejects, rewritten to equivalent aapt v1 syntax:
      #  a) <id name="x"/> shorthand (lifecycle 2.3, savedstate 1.1) -> <item type="id" name="x"/>
      #  b) a format on a framework attr inside a styleable, <attr format="dimension" name="android:translationX"/>
      #     (constraintlayout 2.x; "Attribute android:... has already been defined") -> drop the format,
      #     the framework attr keeps its own.
      if [ -d "$d/res" ]; then
        { grep -rlE --include='*.xml' '<id name=|<attr format="[^"]*" name="android:' "$d/res" || true; } |
          xargs -r sed -i -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
                          -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g'
      fi
      echo "$sum" > "$d/.done"
    fi
  done
}
explode "$T/aar"
explode "$T/test-aar"

# 2. aapt: app res first (wins), then every library res dir as an overlay.
RES=(-S "$BASE/src/main/res")
PKGS=()
declare -A LIBRTXT=()
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
for d in "$T"/aar/*/; do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # a library needs its own R class only if it has symbols (R.txt non-empty)
  if [ -s "$d/R.txt" ] && [ "$pkg" != "$APP_PKG" ]; then PKGS+=("$pkg"); LIBRTXT[$pkg]="${LIBRTXT[$pkg]:-} $d/R.txt"; fi
done
# aapt v1 fails on forward references inside one layout (@id/x used above the @+id/x that
# creates it; material 1.4.0 time-picker layouts do this): pre-declare every @+id as a values resource.
IDS="$T/aapt-ids/res/values"; mkdir -p "$IDS"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$BASE/src/main/res" "$T"/aar/*/res 2>/dev/null | sed 's|@+id/||' | sort -u |
    sed 's|.*|  <item type="id" name="&"/>|'
  echo '</resources>'; } > "$IDS/ids.xml"
RES+=(-S "$T/aapt-ids/res")
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$GEN" "$T/aapt-symbols"; mkdir -p "$GEN" "$T/aapt-symbols"
EXTRA=()   # AAPT_EXTRA_PACKAGES=1: let aapt write the full R into every library package instead
[ "${AAPT_EXTRA_PACKAGES:-0}" = 1 ] && EXTRA=(--extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" "${EXTRA[@]}" --output-text-symbols "$T/aapt-symbols" \
  -F "$T/resources.ap_"

# Each library package gets its own R class holding only the symbols of its own R.txt, with the
# final ids from the app's table (what AGP does). (aapt --extra-packages would also work, but
# writes the full table into every package: ~80 MB of R.java here, ~15 s more javac.)
[ "${AAPT_EXTRA_PACKAGES:-0}" = 1 ] || for pkg in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  out="$GEN/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  cat ${LIBRTXT[$pkg]} | awk -v pkg="$pkg" '
    NR == FNR { sym[$2 " " $3] = $0; next }                      # app table: "int attr foo 0x7f..."
    ($2 " " $3) in sym && !seen[$2 " " $3]++ { split(sym[$2 " " $3], f, " ")
      v = (f[1] == "int[]") ? substr(sym[$2 " " $3], index(sym[$2 " " $3], "{")) : f[4]
      body[$2] = body[$2] "    public static final " f[1] " " f[3] " = " v ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (t in body) print "  public static final class " t " {\n" body[t] "  }"
          print "}" }' "$T/aapt-symbols/R.txt" - > "$out"
done

# 3. AAR classes (classes.jar + libs/*.jar) onto the class path: main ones into target/classes,
#    test-only ones into target/test-classes (both dirs are on Maven's compile/test class paths).
copy_classes() {  # $1 = exploded-aar parent dir, $2 = output dir
  mkdir -p "$2"
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -d "$2"
    done
  done
  return 0
}
copy_classes "$T/aar" "$T/classes"
copy_classes "$T/test-aar" "$T/test-classes"

# 4. Module packages of this app that use R without importing one, or whose R other files import,
#    get an R of their own: the app's R, inherited (the app's R class is made non-final for this; its
#    nested classes are shared).
APP_R="$GEN/${APP_PKG//.//}/R.java"
sed -i 's/^public final class R {/public class R {/' "$APP_R"
for pkg in $(grep -rLE '^import [a-z0-9.]+\.R;' "$BASE/src/main/java" --include=*.java |
    xargs -r grep -lE '\bR\.(id|string|layout|color|drawable|dimen|style|styleable|array|anim|attr|integer|bool|raw|mipmap|xml|font|menu)\.' |
    xargs -r -n1 dirname | sort -u | sed "s|^$BASE/src/main/java/||; s|/|.|g";
  grep -rhoE '^import com\.ixvovo\.[a-z0-9.]+\.R;' "$BASE/src/main/java" --include=*.java | sed 's/^import //; s/\.R;$//' | sort -u); do
  [ "$pkg" = "$APP_PKG" ] && continue
  out="$GEN/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  printf 'package %s;\n\npublic final class R extends %s.R {\n}\n' "$pkg" "$APP_PKG" > "$out"
done
