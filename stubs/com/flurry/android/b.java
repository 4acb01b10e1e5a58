// Stand-in for Flurry's session listener interface (Flurry is not served by any registry here).
package com.flurry.android;

public interface b {
    /** Called when a new session starts. */
    void a();
}
