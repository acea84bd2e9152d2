// Stand-in for the orhanobut Logger library (com.orhanobut.logger), which no registry serves here.
// Own code: only the setup calls MyApplication makes; the app logs no line through it.
package com.orhanobut.logger;

/** Built from MyApplication's settings; the app logs no line through it, so none is kept. */
public class PrettyFormatStrategy implements FormatStrategy {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder showThreadInfo(boolean show) {
            return this;
        }

        public Builder methodCount(int count) {
            return this;
        }

        public Builder methodOffset(int offset) {
            return this;
        }

        public Builder logStrategy(LogStrategy strategy) {
            return this;
        }

        public Builder tag(String tag) {
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy();
        }
    }
}
