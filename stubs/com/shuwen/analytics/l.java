/*
 * Stand-in for the Shuwen news analytics SDK's configuration (com.shuwen.analytics.l, a minified name whose
 * real one is not known), which no registry serves: the log server and the crash switch, made by l.b_2.
 */
package com.shuwen.analytics;

public class l {
    final String logServer;
    final boolean crash;

    l(String logServer, boolean crash) {
        this.logServer = logServer;
        this.crash = crash;
    }

    /** The builder: c(logServer), d(crash), a() builds. */
    public static class b_2 {
        private String logServer = "";
        private boolean crash;

        public b_2 c(String logServer) {
            this.logServer = logServer;
            return this;
        }

        public b_2 d(boolean crash) {
            this.crash = crash;
            return this;
        }

        public l a() {
            return new l(logServer, crash);
        }
    }
}
