#!/usr/bin/env bash
# Starts the program under Robolectric: the launcher activity through MyApp, its texts printed and,
# on x86_64 (where Robolectric's native graphics run), a PNG of the screen in target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
graphics=LEGACY
case "$(uname -m)" in x86_64|amd64) graphics=NATIVE ;; esac
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$graphics
sed -n '/^== /,$p' target/surefire-reports/org.garlefen.antiradar.StartApp-output.txt
