#!/bin/bash
# Run from the project root by the app module (process-classes): does the work of ARouter's annotation processor and
# of its gradle register plugin, which this build has no kapt for. arouter-compiler runs over the compiled classes
# that carry @Route, and its route tables (com.alibaba.android.arouter.routes.*) are compiled into app/target/classes,
# where HuanQueApp hands them to ARouter. Classes of the main skin come first: where a path is declared twice the
# processor keeps the first class it meets.
set -e
C=app/target/classes; CP="$C:$(cat app/target/classpath.txt)"; PP=$(ls app/target/route-processor/*.jar | grep -v arouter-compiler | tr '\n' ':')
# jetify the processor as the Android build does for kapt: its support Fragment type is androidx's here
rm -rf app/target/route-compiler; mkdir -p app/target/route-compiler
(cd app/target/route-compiler && unzip -q ../route-processor/arouter-compiler-*.jar && find . -name '*.class' -exec \
  perl -0777 -pi -e 's/\x00\x1fandroid\.support\.v4\.app\.Fragment/\x00\x1eandroidx.fragment.app.Fragment/g' {} +)
PP="app/target/route-compiler:$PP"
NAMES=$(cd $C && grep -rl --include='*.class' 'Lcom/alibaba/android/arouter/facade/annotation/Route;' . \
  | sed 's#^\./##; s#\.class$##; s#/#.#g' | grep -v '\$' | sort -t. -k2,2r -s)
rm -rf app/target/routes; mkdir -p app/target/routes
javac -proc:only -processorpath "$PP" -AAROUTER_MODULE_NAME=app -s app/target/routes -cp "$CP" $NAMES
javac -nowarn -proc:none -d $C -cp "$CP" $(find app/target/routes -name '*.java')
# jetify ARouter's navigation too, as the Android build does: its fragment routes test for the support Fragment type
(cd $C && unzip -qo "$(tr ':' '\n' < ../classpath.txt | grep android-libs)" com/alibaba/android/arouter/launcher/_ARouter.class && \
  perl -0777 -pi -e 's/\x00\x1fandroid\/support\/v4\/app\/Fragment/\x00\x1eandroidx\/fragment\/app\/Fragment/g' com/alibaba/android/arouter/launcher/_ARouter.class)
