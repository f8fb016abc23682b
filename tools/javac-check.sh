#!/bin/bash
# Compiles the given .java files or folders (and what they reference through the source path) into a
# scratch folder, against the class path Maven resolved; prints javac's errors. For checks while writing;
# the build itself is `mvn test`.
base=$(cd "$(dirname "$0")/.." && pwd)
out=$(mktemp -d /tmp/javac-check.XXXXXX)
files=()
for a in "$@"; do
  if [ -d "$a" ]; then while IFS= read -r f; do files+=("$f"); done < <(find "$a" -name '*.java'); else files+=("$a"); fi
done
cp="$base/target/aar-classes:$(cat "$base/target/classpath.txt")"
javac -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -d "$out" -cp "$cp" \
  -sourcepath "$base/src/main/java:$base/stubs:$base/target/generated-sources/aapt" -implicit:none "${files[@]}" 2>&1
rc=$?
rm -rf "$out"
exit $rc
