#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path (AndroidX
# Test's on the test one) and makes R and the resources package target/updown.ap_ with aapt.
set -e
cd target
mkdir -p gen classes test-classes
res= pkgs=
for a in aar/*.aar; do
	d=${a%.aar}
	unzip -qo "$a" -d "$d"
	case $d in aar/androidx.test*) c=test-classes;; *) c=classes;; esac
	[ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $c
	[ ! -d "$d/res" ] || res="$res -S $d/res"
	pkgs="$pkgs:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
	-I /usr/share/android-framework-res/framework-res.apk -J gen --extra-packages "${pkgs#:}" -F updown.ap_
