#!/bin/sh
# Run by Maven (exec-maven-plugin) at generate-sources. Maven resolves the AARs but puts none on a
# class path: this unpacks their classes (the support library's into target/classes, test-only ones
# into target/test-classes) and makes R and target/resources.ap_ with aapt from the app's and the
# support library's res/.
set -e
t=target
main=":$(cat $t/aars-main.txt):"
res= pkgs= n=0
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
for a in $(tr : ' ' < $t/aars-test.txt); do
  n=$((n + 1)) d=$t/aar/$n
  unzip -qo "$a" -d "$d"
  case "$main" in
    *":$a:"*) out=$t/classes
      [ -d "$d/res" ] && res="$res -S $d/res"
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")" ;;
    *) out=$t/test-classes ;;
  esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $out
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
  -J $t/generated-sources/r -F $t/resources.ap_
