#!/usr/bin/env bash
# Makes the self-signed TLS certificate for the web API stand-in (stubs/api/ApiServer.java), with keytool only:
#   <outdir>/server.p12  key + certificate for the server (PKCS12, password changeit)
#   <outdir>/trust.p12   truststore holding that certificate (PKCS12, password changeit) for -Djavax.net.ssl.trustStore
# Does nothing if both files exist.  Usage: make-certs.sh <outdir>
set -euo pipefail
out=${1:?usage: make-certs.sh <outdir>}
[[ -f $out/server.p12 && -f $out/trust.p12 ]] && exit 0
mkdir -p "$out"
tmp=$(mktemp -d "$out/.certs.XXXXXX")
trap 'rm -rf "$tmp"' EXIT
keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.ethplorer.io, OU=tests, O=api stand-in" \
  -ext SAN=dns:api.ethplorer.io,dns:api.etherscan.io,dns:min-api.cryptocompare.com,dns:app-server.example,dns:push-server.example \
  -keystore "$tmp/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore "$tmp/server.p12" -storetype PKCS12 -storepass changeit -file "$tmp/server.cer"
keytool -importcert -noprompt -alias server -file "$tmp/server.cer" -keystore "$tmp/trust.p12" -storetype PKCS12 -storepass changeit
mv -f "$tmp/server.p12" "$out/server.p12"
mv -f "$tmp/trust.p12" "$out/trust.p12"
