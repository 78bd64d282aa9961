#!/usr/bin/env bash
# Starts the API server replacement and the app under Robolectric, prints the shown screen's text
# and writes its screenshot to target/. Options: --activity CLASS --action ACTION --data URI
# --extras "key=text,key:b=true,key:i=5,key:l=5,key:d=1.5,key:f=1.5" (default: the launcher, as a
# user starts the app), --tap ID (clicks the shown screen's view of that id name, then follows what
# opens; several go in turn; --tap ID=TEXT types the text into that view), --keep (keeps
# the app's databases in target/app-data from one start to the next), --push JSON (gives the app a
# push message and starts its notification's tap).
# --wear starts the wear app (wear/) instead, through its launcher.
cd "$(dirname "$0")"
if [ "${1:-}" = "--wear" ]; then
  mvn -B -q install -DskipTests && exec mvn -B -q -f wear/pom.xml test -Dtest=WearAppTest#startsToItsFirstScreen
fi
args=()
while [ $# -gt 0 ]; do
  case "$1" in
    --activity) args+=("-Dstart.activity=$2"); shift 2;;
    --action) args+=("-Dstart.action=$2"); shift 2;;
    --data) args+=("-Dstart.data=$2"); shift 2;;
    --extras) args+=("-Dstart.extras=$2"); shift 2;;
    --tap) taps="${taps:+$taps|}$2"; shift 2;;
    --keep) args+=("-Dstart.keep=true"); shift;;
    --push) args+=("-Dstart.push=$2"); shift 2;;
    *) echo "unknown option $1" >&2; exit 2;;
  esac
done
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "${args[@]}" "-Dstart.tap=${taps:-}"
