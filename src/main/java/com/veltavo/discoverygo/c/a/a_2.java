package com.veltavo.discoverygo.c.a;

/**
 * The TV-provider (affiliate) sign-in.
 */
public final class a_2 {
    private a_2() {
    }

    /** Told whether a sign-out went through. */
    public interface a_3 {
        void a(boolean b);
    }
}
