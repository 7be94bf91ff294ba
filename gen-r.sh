#!/bin/sh
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aar, puts their classes into target/classes and makes the R classes of this
# library and of each AAR with Debian's aapt, linked against Debian's framework-res.apk.
set -e
top=$(pwd)
mkdir -p target/classes target/generated-sources/r
res=""
pkgs=""
for aar in target/aar/*.aar; do
	dir=${aar%.aar}
	rm -rf "$dir"
	mkdir -p "$dir"
	(cd "$dir" && jar xf "$top/$aar")
	if [ -f "$dir/classes.jar" ]; then (cd target/classes && jar xf "$top/$dir/classes.jar"); fi
	if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
	pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
	pkgs="$pkgs${pkgs:+:}$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
	-I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
	--extra-packages "$pkgs" -F target/resources.ap_
