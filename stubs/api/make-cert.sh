#!/usr/bin/env bash
# Makes the self-signed certificate of the stand-in API server (stubs/api/java/apistub/ApiServer.java):
#   DIR/server.p12  key pair for the server (alias api, password changeit)
#   DIR/trust.p12   trust store holding its certificate, for the client JVM (password changeit)
# Usage: bash stubs/api/make-cert.sh DIR    (does nothing when both files already exist)
set -euo pipefail
dir="${1:?usage: make-cert.sh DIR}"
if [ -f "$dir/server.p12" ] && [ -f "$dir/trust.p12" ]; then
	exit 0
fi
mkdir -p "$dir"
rm -f "$dir/server.p12" "$dir/trust.p12" "$dir/api.crt"
keytool -genkeypair -noprompt -alias api -keyalg RSA -keysize 2048 -validity 3650 \
	-dname "CN=api.example" -ext "SAN=dns:api.example,dns:api.fuelapp.example,dns:localhost" \
	-storetype PKCS12 -keystore "$dir/server.p12" -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias api -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -file "$dir/api.crt"
keytool -importcert -noprompt -alias api -file "$dir/api.crt" \
	-storetype PKCS12 -keystore "$dir/trust.p12" -storepass changeit
