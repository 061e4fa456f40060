#!/bin/sh
# Unpacks the AARs that Maven copied to target/dependency, puts their classes into target/classes and links
# the app's resources with theirs into target/resources.ap_, with an R class per package.
set -e
cd "$(dirname "$0")/target"
res="-S ../src/main/res"
packages=""
for aar in dependency/*.aar; do
	dir=${aar%.aar}
	rm -rf "$dir"
	unzip -qo "$aar" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'; fi
	if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
	packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
rm -rf r
mkdir -p r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk $res \
	--extra-packages "${packages#:}" -J r -F resources.ap_
printf 'android_resource_apk=%s\nandroid_custom_package=%s\n' "$PWD/resources.ap_" \
	com.live.wallpaper.galaxy.space.nebula.planets.universe.stars.s9 \
	> test-classes/com/android/tools/test_config.properties
