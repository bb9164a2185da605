#!/usr/bin/env bash
# The start command: builds, then runs the manifest's launcher activity under Robolectric
# (src/test/java/com/solrabex/RunApp.java) and lets the app's own flow run.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -Dkotlin.compiler.daemon=false test-compile
exec java -Drobolectric.usePreinstrumentedJars=false -Xmx2g --add-opens java.base/java.io=ALL-UNNAMED -Djdk.net.hosts.file=target/stand-in/hosts \
  -Djavax.net.ssl.trustStore=target/stand-in/keystore.jks -Djavax.net.ssl.trustStorePassword=stand-in \
  -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.solrabex.RunApp
