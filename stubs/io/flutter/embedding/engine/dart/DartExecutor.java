// Stand-in for Flutter's DartExecutor: it runs no Dart, but keeps the entry point that it was asked
// to run, and owns the messenger that whoever plays the micro app answers through.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    private final BinaryMessenger binaryMessenger = new BinaryMessenger();
    private DartEntrypoint executedEntrypoint;

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        executedEntrypoint = entrypoint;
    }

    /** The entry point that ran, or null before one did. */
    public DartEntrypoint getExecutedEntrypoint() {
        return executedEntrypoint;
    }

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }
}
