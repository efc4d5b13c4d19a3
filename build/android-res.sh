#!/bin/bash
# Stand-in for the Android Gradle Plugin's AAR and resource handling, run by exec-maven-plugin
# (generate-sources). Needs Debian packages: aapt android-framework-res unzip.
#   1. unpack each AAR that maven-dependency-plugin copied to target/aar-files
#   2. rewrite aapt2-only syntax in the libraries' res/ so that aapt v1 (Android 10) accepts it
#   3. merge each AAR's classes.jar (+ libs/*.jar) into target/classes, which is on the
#      compile (javac, kotlinc) and test (surefire/Robolectric) classpaths
#   4. aapt package: R.java for the app package and each library package, plus the
#      resources apk that Robolectric loads (see test_config.properties)
set -euo pipefail
BASEDIR=$1
BUILD=$2
AAR_FILES=$BUILD/aar-files
AAR_DIR=$BUILD/aar
CLASSES=$BUILD/classes
GEN=$BUILD/generated-sources/aapt
APK=$BUILD/aapt/resources.ap_
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "android-res.sh: '$tool' missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f $FRAMEWORK ] || { echo "android-res.sh: $FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
shopt -s nullglob

# a different set of AARs (version bump, removal): start again from empty dirs, so that no
# class of an old version stays in target/classes
LIST=$(cd $AAR_FILES && ls *.aar 2>/dev/null || true)
if [ ! -f $AAR_DIR/.list ] || [ "$LIST" != "$(cat $AAR_DIR/.list)" ]; then
  rm -rf $AAR_DIR $CLASSES $GEN $APK
fi
mkdir -p $AAR_DIR $CLASSES

# 1-3
for aar in $AAR_FILES/*.aar; do
  name=$(basename $aar .aar)
  dir=$AAR_DIR/$name
  [ -f $dir/.unpacked ] && continue   # released artifacts never change
  rm -rf $dir && mkdir -p $dir
  unzip -q -o $aar -d $dir
  if [ -d $dir/res ]; then
    # values: <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>;
    # drop format= on android: attrs (aapt1: 'Attribute "android:alpha" has already been defined')
    find $dir/res -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
    # layouts: forward references "@id/x" -> "@+id/x" (aapt1: 'No resource found that matches')
    find $dir/res -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  fi
  for jar in $dir/classes.jar $dir/libs/*.jar; do
    [ -f $jar ] && unzip -q -o $jar -d $CLASSES -x 'META-INF/MANIFEST.MF'
  done
  touch $dir/.unpacked
done
[ -f $AAR_DIR/.list ] || echo "$LIST" > $AAR_DIR/.list

# 4 (skipped when nothing it reads changed since the last apk)
if [ -f $APK ] && [ -z "$(find $MANIFEST $RES $BASEDIR/src/main/java/app/resources/ids $AAR_DIR/.list $(ls -d $ASSETS 2>/dev/null) -newer $APK -print -quit)" ]; then
  echo "android-res.sh: resources up to date"
  exit 0
fi
# R.id keeps the numbers of app/resources/ids/ViewIds.java: declare and pin each of its ids
IDS_RES=$BUILD/aapt/ids-res/values
mkdir -p $IDS_RES
sed -n -E 's#^[^=]*[ ]([A-Za-z0-9_]+) = ([0-9]+);#\1 \2#p' $BASEDIR/src/main/java/app/resources/ids/ViewIds.java |
  awk 'BEGIN { print "<resources>" } { printf "<item type=\"id\" name=\"%s\"/><public type=\"id\" name=\"%s\" id=\"0x%08x\"/>\n", $1, $1, $2 }
       END { print "</resources>" }' > $IDS_RES/ids.xml
RES_ARGS=(-S $RES -S $BUILD/aapt/ids-res)   # the app's own res/ first: it overrides the libraries'
PKGS=()
for dir in $AAR_DIR/*/; do
  [ -d $dir/res ] && RES_ARGS+=(-S $dir/res)
  # only libraries whose R.txt lists something have code that can use their R class
  if [ -s $dir/R.txt ] || { [ ! -f $dir/R.txt ] && [ -d $dir/res ]; }; then
    pkg=$(grep -o 'package="[^"]*"' $dir/AndroidManifest.xml | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && PKGS+=($pkg)
  fi
done
ASSET_ARGS=()
[ -d $ASSETS ] && ASSET_ARGS=(-A $ASSETS)

TMP=$BUILD/aapt/tmp
rm -rf $TMP && mkdir -p $TMP/gen
set -x
aapt package -f -m --auto-add-overlay \
  -M $MANIFEST \
  -I $FRAMEWORK \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  --extra-packages $(IFS=:; echo "${PKGS[*]}") \
  -J $TMP/gen \
  -F $TMP/resources.ap_
{ set +x; } 2>/dev/null
# replace only the R.java files that changed, so that javac sees no new sources needlessly
mkdir -p $GEN
(cd $TMP/gen && find . -name '*.java') | while read -r f; do
  cmp -s $TMP/gen/$f $GEN/$f || { mkdir -p $(dirname $GEN/$f); cp $TMP/gen/$f $GEN/$f; }
done
mv -f $TMP/resources.ap_ $APK
rm -rf $TMP
echo "android-res.sh: $(ls $AAR_FILES/*.aar | wc -l) AARs, $((${#PKGS[@]} + 1)) R classes, $APK"
