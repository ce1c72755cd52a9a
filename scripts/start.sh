#!/bin/sh
# Starts the program: the stand-in backend and the app under Robolectric (src/test/java/.../AppRun.java),
# printing each screen it reaches. Optional argument: the backend's upgrade type (1 none, 2 suggested, 3 forced).
cd "$(dirname "$0")/.." && exec mvn -B -q -Dstyle.color=never test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false ${1:+-Dupgrade=$1}
