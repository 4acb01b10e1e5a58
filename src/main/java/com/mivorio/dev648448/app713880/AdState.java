package com.mivorio.dev648448.app713880;

/**
 * The states an interstitial reports through InterstitialHelperBase.getAdState().
 */
final class AdState {
    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW = 1;
    static final int ON_STOP = 2;
    static final int ON_DESTROY = 3;
}
