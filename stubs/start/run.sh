#!/usr/bin/env bash
# The start command (README): builds the app, then starts it in Robolectric (start.StartConsole) with the
# engine stand-in, the site stand-in as the JVM's HTTP(S) proxy and its certificate trusted. Extra JVM
# settings go through as arguments, e.g. -Dsite.down=true (no site) or -Dhttps.proxyPort=9443.
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/start.classpath -Dmdep.includeScope=test >&2
port=8443
for a in "$@"; do case "$a" in -Dhttps.proxyPort=*) port="${a#*=}";; esac; done
exec java -cp "target/classes:target/test-classes:$(cat target/start.classpath)" \
  -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort="$port" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" \
  -Djavax.net.ssl.trustStore=stubs/site/site.p12 -Djavax.net.ssl.trustStorePassword=xgosite \
  -Djavax.net.ssl.trustStoreType=PKCS12 -Djdk.net.hosts.file=stubs/site/hosts -Dxgo.doh.endpoint=127.0.0.1:1 \
  -Drobolectric.usePreinstrumentedJars=false "$@" start.StartConsole
