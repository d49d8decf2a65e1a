#!/usr/bin/env bash
# Android steps that Maven has no plugin for here, run through antrun:
#  libs: the classes of each AAR (classes.jar, libs/*.jar) go into android-libs/target/classes,
#        since Maven puts no AAR on a class path; each AAR's res is compiled with Debian's aapt2;
#  app:  aapt2 links the AARs' res with the app's res and assets into target/resources.ap_ and
#        writes R.java for the app and for each library package that has res; then
#        com/android/tools/test_config.properties tells Robolectric where manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
LIBS=android-libs/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if [ "$1" = libs ]; then
  mkdir -p $LIBS/aar-x $LIBS/aapt $LIBS/classes
  : > $LIBS/aapt/packages.txt
  for aar in $LIBS/aars/*.aar; do
    name=$(basename "$aar" .aar)
    x=$LIBS/aar-x/$name
    if [ ! -f "$x/.done" ]; then
      rm -rf "$x"; mkdir -p "$x"
      unzip -q -o "$aar" -d "$x"
      for j in "$x/classes.jar" "$x"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d $LIBS/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'module-info.class'
      done
      # Debian's framework-res is API 29: the API 31 attribute lStar is left out.
      [ -f "$x/res/values/values.xml" ] && sed -i '/<attr name="android:lStar"\/>/d' "$x/res/values/values.xml"
      if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
        aapt2 compile --dir "$x/res" -o "$LIBS/aapt/$name.zip"
      fi
      touch "$x/.done"
    fi
    if [ -f "$LIBS/aapt/$name.zip" ]; then
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1 >> $LIBS/aapt/packages.txt
    fi
  done
  exit 0
fi

T=target
mkdir -p $T/aapt $T/classes/com/android/tools $T/generated-sources/r
aapt2 compile --dir src/main/res -o $T/aapt/app.zip
libzips=()
for z in $LIBS/aapt/*.zip; do libzips+=(-R "$z"); done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r/*
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${libzips[@]}" $T/aapt/app.zip "${assets[@]}" \
  --java $T/generated-sources/r --extra-packages "$(paste -sd: $LIBS/aapt/packages.txt)" \
  -o $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=org.garlefen.antiradar
EOT
