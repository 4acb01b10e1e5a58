/*
 * Implements com.flurry.android.b; its a() passes the package name to a.a as a key and value, then
 * sends an app_launch event carrying the same name.
 */
package com.mivorio.dev648448.app713880;

import java.util.HashMap;
import java.util.Map;

final class FlurryTrackerListener implements com.flurry.android.b
{
    @Override
    public final void a()
    {
        com.flurry.android.a.a("package_name", "com.mivorio.dev648448.app713880");

        Map<String, String> eventArgs = new HashMap<String, String>();
        eventArgs.put("package_name", "com.mivorio.dev648448.app713880");

        com.flurry.android.a.a("app_launch", eventArgs);
    }
}
