#!/usr/bin/env bash
# Runs a command with the price stand-in up. Makes the stand-in's self-signed certificate, a trust
# store holding it and a hosts file that names the app's price hosts as this machine (in
# .stand-in/, which the pom's JVM settings point at), starts PriceServer.java in its own process,
# runs the command, and stops the server after.
set -eu
cd "$(dirname "$0")/../.."
d=.stand-in
hosts="altin.in www.birhaberoku.com www.doviz.com web-paragaranti-pubsub.foreks.com"
mkdir -p $d
if [ ! -f $d/trust.p12 ]; then
  san=$(for h in $hosts localhost; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
    -ext "SAN=${san%,}" -keystore $d/server.p12 -storetype PKCS12 -storepass stand-in -noprompt
  keytool -exportcert -alias stand-in -keystore $d/server.p12 -storepass stand-in -file $d/stand-in.crt
  keytool -importcert -alias stand-in -file $d/stand-in.crt -keystore $d/trust.p12 -storetype PKCS12 \
    -storepass stand-in -noprompt
fi
echo "127.0.0.1 localhost $hosts" > $d/hosts
java stubs/prices/PriceServer.java stubs/prices/prices.txt $d/server.p12 stand-in > $d/server.log 2>&1 &
pid=$!
trap 'kill $pid 2> /dev/null' EXIT
for _ in $(seq 60); do
  grep -q listening $d/server.log && break
  kill -0 $pid 2> /dev/null || { cat $d/server.log; exit 1; }
  sleep 0.5
done
"$@"
