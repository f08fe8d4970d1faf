#!/bin/bash
# Build step that Maven runs before javac (generate-sources):
#  1. unzips each aar of the classpath: its classes into OUT/classes (test aars into OUT/test-classes),
#     its res for aapt;
#  2. Debian's aapt makes every R (OUT/generated-sources/r) and the resource table OUT/app.ap_;
#  3. writes com/android/tools/test_config.properties for Robolectric;
#  4. kotlinc (embeddable, with the android-extensions plugin) compiles the Kotlin sources into OUT/classes
#     (by way of OUT/kotlin-classes: kotlinc reads no classes from its own output folder).
# Usage: prepare.sh OUT KOTLIN_CLASSPATH ANDROID_EXTENSIONS_JAR
# (OUT/classpath.txt lists the compile dependencies, OUT/test-classpath.txt all of them)
set -e
OUT=$1
KOTLIN_CP=$2
EXT_JAR=$3
ROOT=$(cd "$(dirname "$0")/.." && pwd)
cd "$ROOT"
mkdir -p "$OUT/classes" "$OUT/test-classes/com/android/tools" "$OUT/generated-sources/r" "$OUT/aars"
# Nothing changed since the last run into OUT: keep its R, table and Kotlin classes.
if [ -f "$OUT/prepare.stamp" ] && [ -f "$OUT/test-classes/com/android/tools/test_config.properties" ] \
   && [ -z "$(find src/main stubs/java build pom.xml -newer "$OUT/prepare.stamp" | head -1)" ]; then
  exit 0
fi

JARS=()
RES_ARGS=()
PACKAGES="ui.ebenny.com:com.luck.picture.lib"
COMPILE_CP=":$(cat "$OUT/classpath.txt"):"
IFS=":" read -r -a DEPS <<< "$(cat "$OUT/test-classpath.txt")"
for dep in "${DEPS[@]}"; do
  case "$dep" in
    *.aar)
      name=$(basename "$(dirname "$(dirname "$(dirname "$dep")")")")-$(basename "$dep" .aar)
      dir="$OUT/aars/$name"
      if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$dep" -d "$dir"
        case "$name" in
          *-monitor-*|*-espresso-idling-resource-*) dest="$OUT/test-classes" ;;
          *) dest="$OUT/classes" ;;
        esac
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
        for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d "$dest"; done
      fi
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        PACKAGES="$PACKAGES:$pkg"
      fi
      ;;
    *.jar) [[ "$COMPILE_CP" == *":$dep:"* ]] && JARS+=("$dep") ;;
  esac
done

rm -rf "$OUT/generated-sources/r"
mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$OUT/generated-sources/r" -F "$OUT/app.ap_" --extra-packages "$PACKAGES"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$OUT/app.ap_
android_custom_package=com.eb.yallavan
EOF

CP=$(IFS=':'; echo "${JARS[*]}"):$OUT/classes
java -Xmx2g -cp "$KOTLIN_CP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -Xplugin="$EXT_JAR" \
  -P plugin:org.jetbrains.kotlin.android:package=com.eb.yallavan \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$ROOT/src/main/res" \
  -Xnullability-annotations=@android.annotation:ignore \
  -Xskip-metadata-version-check -no-stdlib -no-reflect -jvm-target 1.8 -nowarn \
  -cp "$CP" -d "$OUT/kotlin-classes" \
  src/main/java stubs/java "$OUT/generated-sources/r"
cp -r "$OUT/kotlin-classes/." "$OUT/classes/"
touch "$OUT/prepare.stamp"
