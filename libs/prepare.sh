#!/usr/bin/env bash
# First build step: copies the Android libraries named in libs/pom.xml, unpacks each AAR (its res/ for
# aapt, its classes for javac) and merges every class into target/libs/android-libs.jar, which ../pom.xml
# names once as a system dependency. Maven puts no AAR on a class path, hence this step.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/libs
[ -f "$out/android-libs.jar" ] && [ "$out/android-libs.jar" -nt libs/pom.xml ] && exit 0
rm -rf "$out" && mkdir -p "$out/deps" "$out/aar" "$out/classes"
mvn -q -B -f libs/pom.xml dependency:copy-dependencies -DoutputDirectory="$PWD/$out/deps"
: > "$out/packages.txt"
for f in "$out"/deps/*; do
  case "$f" in
    *.aar)
      d="$out/aar/$(basename "$f" .aar)"
      unzip -q -o "$f" -d "$d"
      # aapt v1 rejects <id name="x"/> in values files
      [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
      sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1 >> "$out/packages.txt"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out/classes" -x 'META-INF/*' 2>/dev/null || true; done
      ;;
    *.jar) unzip -q -o "$f" -d "$out/classes" -x 'META-INF/*' 2>/dev/null || true ;;
  esac
done
(cd "$out/classes" && jar cf ../android-libs.jar .)
rm -rf "$out/classes"
