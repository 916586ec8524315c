#!/usr/bin/env bash
# Generates R.java (app package + one per AAR package with resources) and a resources apk with
# Debian's aapt, then writes com/android/tools/test_config.properties for Robolectric.
# usage: aapt-gen.sh MANIFEST APP_RES_DIR AAR_DIR R_GEN_DIR OUT_DIR APP_PACKAGE [EXTRA_PACKAGES (:-separated)]
set -euo pipefail
manifest=$1 app_res=$2 aar_dir=$3 gen_dir=$4 out_dir=$5 app_pkg=$6 own_pkgs=${7:-}
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$gen_dir" "$out_dir"
mkdir -p "$gen_dir" "$out_dir/test-config/com/android/tools"

res_args=(-S "$app_res")     # first -S wins on conflicts: app overrides libraries
pkgs=()
for d in "$aar_dir"/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    [ "$pkg" != "$app_pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" ${own_pkgs//:/ } | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$framework" "${res_args[@]}" \
  -J "$gen_dir" --custom-package "$app_pkg" --extra-packages "$extra" \
  -F "$out_dir/resources.ap_"
# the app's sources hold its own Manifest.java
rm -f "$gen_dir/${app_pkg//.//}/Manifest.java"

cat > "$out_dir/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out_dir/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs; R classes for $app_pkg + ${#pkgs[@]} library packages"
