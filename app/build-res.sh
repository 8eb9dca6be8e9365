#!/bin/bash
# Run from the project root by the app module (generate-sources): copies src/main/java less the files named in
# excluded-sources.txt to app/target/src, then links the resources with Debian's aapt into R (app/target/gen) and
# app/target/resources.ap_, and writes Robolectric's test_config.properties.
set -e
APP_PACKAGE=$1
rm -rf app/target/src; mkdir -p app/target/src app/target/gen app/target/test-classes/com/android/tools
cp -r src/main/java/. app/target/src/
grep -v '^\s*\(#\|$\)' excluded-sources.txt | while read -r f; do rm -f "app/target/src/$f"; done
L=android-libs/target/aar; S=''; P='com.jalvitra.shimi:com.jalvitra.shimi.core:com.jalvitra.shimi.comn:com.drarorex.sdk:com.bigkoo.pickerview'
for d in $L/*; do
  [ -d $d/res ] || continue
  # aapt1 reads neither <id name=""/> nor format= on android: attrs inside declare-styleable
  find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; /android:lStar/d' {} + \
    -exec sed -i -E '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*" name="android:#<attr name="android:#g; s#(<attr name="android:[^"]+") format="[^"]*"#\1#g' {} +
  find $d/res -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk -J app/target/gen -F app/target/resources.ap_ --extra-packages $P
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  $PWD/app/target/resources.ap_ $PWD/src/main/AndroidManifest.xml $APP_PACKAGE > app/target/test-classes/com/android/tools/test_config.properties
