# Builds the app and runs its test under Robolectric.
set -e
command -v aapt2 || (apt-get update && apt-get install -y aapt)
npm ci
mvn -q dependency:copy-dependencies
cd target
C=../node_modules/@capacitor/android/capacitor/src/main
mkdir -p r c/com/android/tools
aapt2 compile --dir ../src/main/res -o r/app.zip
aapt2 compile --dir $C/res -o r/cap.zip
for a in dependency/*.aar; do
d=${a%.aar}
unzip -qo $a -d $d
[ -d $d/res ] && aapt2 compile --dir $d/res -o r/${d#*/}.zip
P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt2 link -o app.apk -I dependency/android-all-*.jar --manifest ../src/main/AndroidManifest.xml --auto-add-overlay -A ../src/main/assets -A $C/assets --java gen --custom-package com.getcapacitor.android --extra-packages ${P#:} r/*.zip
J=$(echo c dependency/*.jar dependency/*/classes.jar | tr ' ' :)
javac -d c -cp $J $(find ../src gen $C/java -name '*.java')
echo android_resource_apk=app.apk > c/com/android/tools/test_config.properties
java -cp $J org.junit.runner.JUnitCore in.calnerex.waiterapp.MainActivityTest
