#!/bin/bash
# Runs the build and the given tests in a private copy of the tree, so several people can try at once.
# TRY_EXCLUDES=1 first leaves out whatever does not compile yet (tools/find-excludes.py).
# usage: tools/try.sh NAME [--drop PATH]... [maven args, e.g. -Dtest=DealTest]
base=$(cd "$(dirname "$0")/.." && pwd)
name=$1; shift
dest=/tmp/try-$name
mkdir -p "$dest"
rsync -a --delete --exclude target --exclude .git "$base/" "$dest/"
args=()
while [ $# -gt 0 ]; do
  if [ "$1" = --drop ]; then rm -rf "$dest/$2"; shift 2; else args+=("$1"); shift; fi
done
if [ -n "$TRY_EXCLUDES" ]; then (cd "$dest" && mvn -B -o -q generate-sources && python3 tools/find-excludes.py); fi
cd "$dest" && mvn -B -o -q test -Dsurefire.failIfNoSpecifiedTests=false "${args[@]}"
