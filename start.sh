#!/usr/bin/env bash
# Builds 相约, starts the API stand-in on 127.0.0.1 at a free port and runs the app from its
# launcher (XYSplashActivity) under Robolectric, its host here. Screens: target/screens/*.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
PORT=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
java -Djavax.net.ssl.keyStore=target/standin.p12 -Djavax.net.ssl.keyStorePassword=standin \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" apiserver.ApiServer "$PORT" 330106 &
SERVER=$!
trap 'kill $SERVER' EXIT
for i in $(seq 50); do (echo > /dev/tcp/127.0.0.1/"$PORT") 2>/dev/null && break; sleep 0.2; done
mvn -q surefire:test -Dtest=AppHost -Dapi.port="$PORT"
