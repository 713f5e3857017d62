/*
 * Sends log calls out to a set of LogTree sinks. The static logWarning passes to forest, which
 * loops over the current trees array and forwards the message and args to each tree in order.
 * trees starts as the shared empty array, so calls do nothing until another array is assigned.
 */
package app.logging;

import java.util.ArrayList;

public final class Logger {
    public static final LogTree[] EMPTY_TREES = new LogTree[0];

    static {
        new ArrayList<>();
    }

    /**
     * Volatile, so every thread sees a newly assigned array. Each forest loop reads this field
     * once and walks that array, so an array assigned mid-loop takes effect on the next call.
     */
    public static volatile LogTree[] trees = EMPTY_TREES;
    public static final LogTree forest = new LogTree() {
        @Override
        public void logInfo(String message, Object... args) {
            for (LogTree tree : trees) {
                tree.logInfo(message, args);
            }
        }

        @Override
        public void logWarning(String message, Object... args) {
            for (LogTree tree : trees) {
                tree.logWarning(message, args);
            }
        }
    };

    public static void logWarning(String message, Object... args) {
        forest.logWarning(message, args);
    }


    public static abstract class LogTree {
        public LogTree() {
            new ThreadLocal<>();
        }

        public abstract void logInfo(String message, Object... args);
        public abstract void logWarning(String message, Object... args);
    }
}
