#!/usr/bin/env bash
# Developers' helper: one Maven run at a time on this machine (several sessions share the tree).
# build/check.sh compile            -> prints the compiler's errors, one per line
# build/check.sh test -Dtest=Name   -> runs those tests
cd "$(dirname "$0")/.." || exit 1
log=$(mktemp /tmp/check.XXXXXX)
flock /tmp/mvn.lock mvn -B -o "$@" > "$log" 2>&1
rc=$?
grep -E "ERROR|FAIL|Tests run|BUILD" "$log" | grep -v "^\[ERROR\] *$" | head -400
echo "full log: $log (exit $rc)"
exit $rc
