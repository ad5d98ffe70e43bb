#!/bin/sh
# Regenerates every resource under src/main/resources from the plain-text inputs in tools/.
# Run from the repository root: sh tools/gen.sh
set -e
out=$(mktemp -d)
javac -nowarn -d "$out" tools/*.java
for f in tools/Gen*.java; do
	java -cp "$out" "$(basename "$f" .java)"
done
rm -rf "$out"
