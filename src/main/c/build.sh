#!/bin/bash
# Builds the app's JNI libraries (libaesjni.so, libchecksignatures.so) with gcc for the machine
# it runs on into TARGET_DIR/native; skips a library whose output is newer than its source.
# usage: build.sh TARGET_DIR
set -e
src=$(cd "$(dirname "$0")" && pwd)
out=${1:?usage: build.sh TARGET_DIR}/native
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
fi
mkdir -p "$out"
for lib in aesjni checksignatures; do
    if [ ! "$out/lib$lib.so" -nt "$src/$lib.c" ]; then
        gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
            -o "$out/lib$lib.so" "$src/$lib.c"
    fi
done
