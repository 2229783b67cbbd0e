#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every AAR to target/aar/*.aar.
#  1. unpacks each AAR to target/aar/<name>/ and its classes.jar (and libs/*.jar) into
#     target/classes, which kotlinc, javac and surefire all have on their class path
#  2. aapt v1: target/resources.ap_ and the app's R.java (again as mrpig.qinglvqian.catandroid.R and
#     com.kwad.sdk.R), then for every AAR with resources an R.java of its package holding only its
#     own symbols (its R.txt) with the app's numbers (as the AGP does)
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=${FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
mkdir -p target/classes target/aar-ids/res/values
res=(-S src/main/res)
pkgs=()
for a in target/aar/*.aar; do
  d=${a%.aar}/
  if [ ! "$d" -nt "$a" ]; then
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    # aapt v1 fix-ups of AGP-written values: <id name=x/> -> <item type="id" name=x/>;
    # a format= on an android: attr inside declare-styleable is a redefinition for aapt v1
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  fi
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d target/classes; fi
  done
  if [ -s "$d"R.txt ]; then                      # the library has resources, its code uses <pkg>.R
    [ -d "$d"res ] && res+=(-S "$d"res)
    p=$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)
    [ "$p" != "$APP_PKG" ] && pkgs+=("$p=${d}R.txt")
  fi
done
# aapt v1 needs ids that a library's layout names before it defines them (material) declared up front
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' target/aar/*/res 2>/dev/null | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > target/aar-ids/res/values/ids.xml
res+=(-S target/aar-ids/res)
# aapt v1 refuses asset names that are not ASCII (the reactions' anim/animation_NAME.json): it gets
# the assets but anim/, which jar then adds to the resources apk
rm -rf target/aapt-assets; assets=()
if [ -d src/main/assets ]; then cp -r src/main/assets target/aapt-assets; rm -rf target/aapt-assets/anim; assets=(-A target/aapt-assets); fi
rm -rf target/generated-sources/r; mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages mrpig.qinglvqian.catandroid:com.kwad.sdk \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J target/generated-sources/r --output-text-symbols target \
  -F target/resources.ap_
[ -d src/main/assets/anim ] && jar -u -M -f target/resources.ap_ -C src/main assets/anim
for pr in "${pkgs[@]}"; do                       # library R classes: their symbols, the app's values
  p=${pr%%=*}; out=target/generated-sources/r/${p//.//}; mkdir -p "$out"
  awk -v pkg="$p" '
    FNR==NR { v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); gsub(/[{}]/, "", v); val[$2" "$3]=v; next }
    ($2" "$3) in val && !(($2" "$3) in done) { done[$2" "$3]=1
      if (!($2 in body)) order[++n]=$2
      body[$2]=body[$2] sprintf("    public static %s %s = %s;\n", $1, $3, ($1=="int[]" ? "{" val[$2" "$3] "}" : val[$2" "$3])) }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i=1; i<=n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' target/R.txt "${pr#*=}" > "$out/R.java"
done
echo "aapt: R for $APP_PKG + ${#pkgs[@]} library packages, target/resources.ap_ written"
