#!/bin/sh
# Starts ContactFrame in MicroEmulator's window. Build first: mvn -q -DskipTests package
# Extra arguments go to MicroEmulator (e.g. --device ... ); the SMS spool is -Dcontactframe.sms.spool (JAVA_OPTS).
set -e
cd "$(dirname "$0")"
mvn -q dependency:build-classpath -Dmdep.outputFile=target/emulator.classpath -Dmdep.includeScope=test
exec java $JAVA_OPTS -cp "target/stubs-classes:$(cat target/emulator.classpath)" org.microemu.app.Main \
  --appclasspath target/contactframe-1.0.jar contactframe.ContactFrameMidlet --propertiesjad contactframe.jad "$@"
