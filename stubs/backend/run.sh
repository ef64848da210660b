#!/usr/bin/env bash
# Starts the backend stand-in (Backend.java) on this machine for a run or a test of the app.
#   run.sh DIR CLASSPATH   makes DIR/hosts (the app's host names -> 127.0.0.1), a self-signed
#                          certificate for those names and DIR/truststore.p12 holding it, then
#                          serves until it is stopped (CLASSPATH: the Gson jar)
#   run.sh DIR --wait      waits until the backend answers
set -euo pipefail
dir=$1
here=$(cd "$(dirname "$0")" && pwd)
if [ "${2:-}" = --wait ]; then
  for _ in $(seq 150); do
    (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && [ -f "$dir/truststore.p12" ] && exit 0
    sleep 0.2
  done
  echo "the backend stand-in did not start" >&2
  exit 1
fi
names="api.backend.example www.federation.example repertoire.federation.example contacts.example"
mkdir -p "$dir"
rm -f "$dir/truststore.p12"
printf '127.0.0.1 localhost %s %s\n' "$(uname -n)" "$names" > "$dir/hosts"
if [ ! -f "$dir/keystore.p12" ]; then
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.backend.example \
    -ext "SAN=$(printf 'dns:%s,' $names | sed 's/,$//')" -keystore "$dir/keystore.p12" -storetype PKCS12 \
    -storepass changeit -keypass changeit 2>/dev/null
fi
keytool -exportcert -rfc -alias backend -keystore "$dir/keystore.p12" -storepass changeit -file "$dir/backend.crt" 2>/dev/null
keytool -importcert -noprompt -alias backend -file "$dir/backend.crt" -keystore "$dir/truststore.p12" \
  -storetype PKCS12 -storepass changeit 2>/dev/null
exec java -cp "$2" "$here/Backend.java" "$here/data" "$dir"
