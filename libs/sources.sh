#!/usr/bin/env bash
# Links every file of src/main/java into target/sources except those listed in build-excludes.txt
# (first-commit files not yet built; the list only shrinks).
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/sources && mkdir -p target/sources
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##') \
  | grep -vxFf <(grep -v '^#' build-excludes.txt | sed '/^$/d') | while read -r f; do
  mkdir -p "target/sources/$(dirname "$f")" && ln -s "$PWD/src/main/java/$f" "target/sources/$f"
done
