// Stand-in for the orhanobut Logger library (com.orhanobut.logger), which no registry serves here.
// Own code: only what the app calls; output goes to android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

/** Writes each line under one tag, with the thread name first when asked to. */
public class PrettyFormatStrategy implements FormatStrategy {

    private final boolean showThreadInfo;
    private final LogStrategy logStrategy;
    private final String tag;

    private PrettyFormatStrategy(Builder builder) {
        showThreadInfo = builder.showThreadInfo;
        logStrategy = builder.logStrategy;
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String ignoredTag, String message) {
        String line = showThreadInfo ? "Thread: " + Thread.currentThread().getName() + " " + message : message;
        if (logStrategy != null) {
            logStrategy.log(priority, tag, line);
        } else {
            Log.println(priority, tag, line);
        }
    }

    public static class Builder {
        private boolean showThreadInfo = true;
        private LogStrategy logStrategy;
        private String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        public Builder showThreadInfo(boolean show) {
            showThreadInfo = show;
            return this;
        }

        /** Stack lines are not printed by this stand-in, so the count is accepted and unused. */
        public Builder methodCount(int count) {
            return this;
        }

        /** Accepted and unused, like methodCount. */
        public Builder methodOffset(int offset) {
            return this;
        }

        public Builder logStrategy(LogStrategy strategy) {
            logStrategy = strategy;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
