#!/usr/bin/env bash
# Unpacks the AARs that Maven copied: the classes of the app's (TARGET/aar) go into TARGET/classes,
# those of the tests' (TARGET/test-aar) into TARGET/test-classes. The app's resources join theirs
# in one aapt run, which writes the R sources (the app's and each library's package) and
# TARGET/resources.ap_, the resource package that Robolectric loads.
set -euo pipefail
target=$1
res=(); packages=()
unpack() { # AAR, folder for its classes
  dir="$target/aar-unpacked/$(basename "$1" .aar)"
  rm -rf "$dir" && mkdir -p "$dir" "$2" && unzip -qo "$1" -d "$dir"
  # unzip answers 11 for a jar with nothing outside META-INF (support-v4 only gathers the others)
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
}
for aar in "$target"/aar/*.aar; do
  unpack "$aar" "$target/classes"
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$target"/test-aar/*.aar; do
  unpack "$aar" "$target/test-classes"
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
