#!/usr/bin/env bash
# Developers' helper: Maven offline in a build folder of one's own, so that several sessions can build at once.
# BUILD_DIR=target-x build/check.sh compile            -> the compiler's errors
# BUILD_DIR=target-x build/check.sh test -Dtest=Name   -> runs those tests (one test run at a time on this machine)
cd "$(dirname "$0")/.." || exit 1
dir=${BUILD_DIR:-target}
log=$(mktemp /tmp/check.XXXXXX)
run() { mvn -B -o -Dbuild.dir="$PWD/$dir" "$@" > "$log" 2>&1; }
if [[ " $* " == *" test "* ]]; then
    exec 9>/tmp/mvn-test.lock
    flock 9   # the stand-in shop listens on one port: one test run at a time
fi
run "$@"
rc=$?
grep -E "ERROR|FAIL|Tests run|BUILD|Exception" "$log" | grep -v "^\[ERROR\] *$" | head -400
echo "full log: $log (exit $rc)"
exit $rc
