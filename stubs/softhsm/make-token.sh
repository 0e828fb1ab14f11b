#!/usr/bin/env bash
# Stand-in for a smart card: makes a SoftHSM2 token (Debian's softhsm2) holding an RSA key and a
# certificate for it, issued by a test CA; everything stays under the folder given.
#   make-token.sh DIR [LABEL] [USER_PIN] [SO_PIN] [SUBJECT]
# Then run with SOFTHSM2_CONF=DIR/softhsm2.conf; the CA certificate is left in DIR/trusted.
# Needs softhsm2, opensc (pkcs11-tool) and openssl.
set -euo pipefail
mkdir -p "$1/tokens" "$1/trusted" "$1/work"
dir=$(cd "$1" && pwd)
label=${2:-test}; pin=${3:-1234}; sopin=${4:-12345678}
subject=${5:-/CN=Test Signer/C=TR/serialNumber=12345678901}
lib=${PKCS11_LIBRARY:-/usr/lib/softhsm/libsofthsm2.so}
export SOFTHSM2_CONF=$dir/softhsm2.conf
[ -f "$SOFTHSM2_CONF" ] || printf 'directories.tokendir = %s/tokens\nobjectstore.backend = file\nlog.level = ERROR\n' \
    "$dir" > "$SOFTHSM2_CONF"
w=$dir/work
if [ ! -f "$dir/trusted/ca.cer" ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=Test CA/O=Test/C=TR" \
        -addext basicConstraints=critical,CA:true -addext keyUsage=critical,keyCertSign,cRLSign \
        -keyout "$w/ca.key" -out "$w/ca.pem" 2>/dev/null
    openssl x509 -in "$w/ca.pem" -outform DER -out "$dir/trusted/ca.cer"
fi
openssl req -newkey rsa:2048 -nodes -subj "$subject" -keyout "$w/$label.key" -out "$w/$label.csr" 2>/dev/null
printf 'keyUsage=critical,digitalSignature,nonRepudiation\n' > "$w/ext.cnf"
openssl x509 -req -in "$w/$label.csr" -CA "$w/ca.pem" -CAkey "$w/ca.key" -set_serial "0x$(openssl rand -hex 8)" \
    -days 730 -extfile "$w/ext.cnf" -outform DER -out "$w/$label.cer" 2>/dev/null
softhsm2-util --delete-token --token "$label" >/dev/null 2>&1 || true
softhsm2-util --init-token --free --label "$label" --pin "$pin" --so-pin "$sopin" >/dev/null
softhsm2-util --import "$w/$label.key" --token "$label" --label "$label" --id 01 --pin "$pin" >/dev/null
pkcs11-tool --module "$lib" --token-label "$label" --login --pin "$pin" \
    --write-object "$w/$label.cer" --type cert --id 01 --label "$label" >/dev/null
