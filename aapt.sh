#!/bin/bash
# Run by Maven in generate-sources, in place of Gradle:
# unpacks each AAR's classes and resources, then Debian's aapt writes R.java and target/resources.ap_.
set -e
X=target/aar; rm -rf $X; mkdir -p $X/lstar/res/values target/generated-sources/aapt
S=(); P=()
unpack() { # $1 list of AAR paths, $2 folder for their classes
  for a in $(tr ':' ' ' < $1); do
    d=$X/$(basename $a .aar); unzip -qo $a -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $2; done
    if [ -d $d/res ]; then
      find $d/res -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
      S+=(-S $d/res)
    fi
    [ -s $d/R.txt ] && P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  done
  return 0
}
unpack target/aars.txt target/classes
unpack target/test-aars.txt target/test-classes
# android:lStar (API 31) is missing from Debian's framework-res: a tiny apk declares it.
echo '<manifest package="android"/>' > $X/lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $X/lstar/res/values/public.xml
aapt package -f -x -M $X/lstar/AndroidManifest.xml -S $X/lstar/res -F $X/lstar.apk
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -I $X/lstar.apk -J target/generated-sources/aapt \
  --custom-package com.evrevo.xtreamplayeranddownloader --extra-packages $(IFS=:; echo "${P[*]}") \
  -F target/resources.ap_ 2> $X/log || { cat $X/log; exit 1; }
grep -v 'beyond type entryCount' $X/log || true
