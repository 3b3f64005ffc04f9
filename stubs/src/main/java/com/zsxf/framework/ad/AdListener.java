// Stand-in for the maker's SDK: the ad end listener.
package com.zsxf.framework.ad;

/**
 * Told when an ad has ended (or none was shown).
 */
public interface AdListener {
    void onAdEnd();
}
