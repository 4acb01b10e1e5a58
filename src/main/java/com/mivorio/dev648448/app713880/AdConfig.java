/*
 * Banner sizes that AdBanner.loadBanner accepts; CONTENT is the only one.
 */
package com.mivorio.dev648448.app713880;

final class AdConfig {
    enum BannerSize {
        CONTENT
    }
}
