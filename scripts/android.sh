#!/usr/bin/env bash
# The Android part of the Maven build (generate-sources): unpacks the AARs that Maven copied, links the app's and
# the AARs' resources with aapt (R classes, the resource APK that Robolectric reads), then compiles the Kotlin
# sources with K2JVMCompiler and the Kotlin Android Extensions plugin. javac runs after it (maven-compiler-plugin).
set -euo pipefail
B=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
CLASSES=$B/classes AAR_CLASSES=$B/aar-classes
mkdir -p "$CLASSES" "$AAR_CLASSES" "$B/aars" "$B/test-aar-classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"

# AARs: classes (and libs) go to the app's classes (test AARs to the test class path), res to aapt.
RES_ARGS=() PACKAGES=(com.tubiao.mid.genghuan com.quexin.pickmedialib)
for aar in "$B"/aar-files/*.aar; do
  dir=$B/aars/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    # aapt 1 knows no <id> tag in values (lifecycle, savedstate): the same id as an item.
    [ -d "$dir/res/values" ] && sed -i 's/<id name="\([^"]*\)"[^>]*>/<item type="id" name="\1"\/>/' "$dir"/res/values/*.xml
  fi
  dest=$AAR_CLASSES; case $(basename "$aar") in androidx.test.*) dest=$B/test-aar-classes;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -n "$jar" -d "$dest"
  done
  if [ -d "$dir/res" ] && [ "$dest" = "$AAR_CLASSES" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && PACKAGES+=("$pkg")
  fi
done

# The manifest as the app is installed: application id com.tubiao.mid.genghuan, R package com.evvalio.clockor.icon.
sed 's/package="com.evvalio.clockor.icon"/package="com.tubiao.mid.genghuan"/' "$ROOT/src/main/AndroidManifest.xml" > "$B/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" --rename-manifest-package com.tubiao.mid.genghuan \
  -S "$ROOT/src/main/res" "${RES_ARGS[@]}" -A "$ROOT/src/main/assets" -I "$FRAMEWORK" \
  --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" -J "$B/generated-sources/r" -F "$B/app.apk"

cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$B/app.apk
android_custom_package=com.evvalio.clockor.icon
PROPS

# android-all carries android.annotation.Nullable where the SDK stub jar has @RecentlyNullable: warn, as there.
# Kotlin: compiled against the Java sources, the R classes and the class path (not into a folder of the class path:
# kotlinc then misses nested classes there); javac then compiles the Java against the app's classes folder, which
# holds the AARs' classes and the Kotlin classes, as the app's dex would.
CP=$(cat "$B/compile-classpath.txt"):$AAR_CLASSES
rm -rf "$B/kotlin-classes"
java -cp "$(echo "$B"/kotlinc/*.jar | tr ' ' ':')" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -Xplugin="$B/kotlinc/kotlin-android-extensions-1.7.21.jar" \
  -P plugin:org.jetbrains.kotlin.android:package=com.evvalio.clockor.icon \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$ROOT/src/main/res" \
  -Xnullability-annotations=@android.annotation:warn -Xskip-metadata-version-check -no-stdlib -no-reflect -jvm-target 17 -nowarn \
  -cp "$CP" -d "$B/kotlin-classes" "$ROOT/src/main/java" "$ROOT/stubs" "$B/generated-sources/r"
cp -r "$AAR_CLASSES"/. "$B/kotlin-classes"/. "$CLASSES"/
