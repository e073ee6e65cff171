#!/bin/sh
# Unpacks the AARs copied to target/aars, puts their classes in target/classes and runs
# Debian's aapt once over the app's resources and every AAR's res/ to make R classes.
set -e
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r
S=""
PACKAGES=""
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$f" -d "$d"
  fi
  if [ -f "$d/classes.jar" ]; then
    (cd $T/classes && unzip -q -o "../aar/$n/classes.jar" -x 'META-INF/*')
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S="$S -S $d/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && PACKAGES="$PACKAGES${PACKAGES:+:}$p"
done
aapt package -f -m --auto-add-overlay --non-constant-id -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res $S \
  --extra-packages "$PACKAGES" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
