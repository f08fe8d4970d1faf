#!/bin/bash
# Developer check: the build's steps (build/prepare.sh, then javac) into a folder of one's own, going on past
# errors so that each part sees its own. Usage: build/dev-check.sh OUT   (needs one Maven build first, for
# /tmp/devcache: mvn -q dependency:build-classpath results)
OUT=${1:?usage: dev-check.sh OUT}
ROOT=$(cd "$(dirname "$0")/.." && pwd)
cd "$ROOT"
mkdir -p "$OUT"
cp /tmp/devcache/classpath.txt "$OUT/classpath.txt"
cp /tmp/devcache/test-classpath.txt "$OUT/test-classpath.txt"
EXT=$(tr ':' '\n' < /tmp/devcache/kotlin-cp.txt | grep android-extensions)
echo "== prepare (aapt, kotlinc)"
bash build/prepare.sh "$OUT" "$(cat /tmp/devcache/kotlin-cp.txt)" "$EXT" 2>&1 | grep -v '^warning:' || true
echo "== javac"
JARS=$(tr ':' '\n' < "$OUT/classpath.txt" | grep '\.jar$' | paste -sd:)
find src/main/java stubs/java "$OUT/generated-sources/r" -name '*.java' > "$OUT/sources.txt" 2>/dev/null
javac -proc:none -nowarn -Xmaxerrs 5000 -source 8 -target 8 -encoding UTF-8 -d "$OUT/classes" \
  -cp "$JARS:$OUT/classes" @"$OUT/sources.txt" 2>&1 | grep -v '^warning: \[options\]\|^Note:'
echo "== done"
