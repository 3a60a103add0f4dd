// Stand-in for Fragmentation (me.yokeyword), not served here: its global settings.
package me.yokeyword.fragmentation;

public class Fragmentation {
    public static final int NONE = 0;
    public static final int SHAKE = 1;
    public static final int BUBBLE = 2;
    private static final Fragmentation DEFAULT = new Fragmentation();
    private boolean debug;
    /**
     * These values are only stored; no debug stack view is shown, whatever the mode.
     */
    private int mode = BUBBLE;

    public static Fragmentation getDefault() {
        return DEFAULT;
    }

    public Fragmentation setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Fragmentation setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getMode() {
        return mode;
    }
}
