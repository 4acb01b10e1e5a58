/*
 * Static wrappers that send Flurry events tagged with the package name. Each sending method first
 * calls com.flurry.android.a.a() and does nothing when it returns false.
 */
package com.mivorio.dev648448.app713880;

import java.util.HashMap;
import java.util.Map;

public final class FlurryTracker
{
    public final static void trackPageView(String screenName)
    {
        if(!com.flurry.android.a.a()) return;

        Map<String,String> eventArgs = new HashMap<String, String>();
        eventArgs.put("package_name", "com.mivorio.dev648448.app713880");

        // A null or empty name leaves out activity_type, so the event carries only package_name.
        if(screenName != null && !screenName.equals("")) eventArgs.put("activity_type", screenName);

        com.flurry.android.a.a("page_view", eventArgs);
    }

    public final static boolean isAvailable()
    {
        return(com.flurry.android.a.a());
    }

    public final static void endSession()
    {
        if(com.flurry.android.a.a()) com.flurry.android.a.b();
    }

    public final static void trackBannerAd()
    {
        if(!com.flurry.android.a.a()) return;

        Map<String,String> eventArgs = new HashMap<String, String>();
        eventArgs.put("package_name", "com.mivorio.dev648448.app713880");

        com.flurry.android.a.a("banner_ad", eventArgs);
    }
}
