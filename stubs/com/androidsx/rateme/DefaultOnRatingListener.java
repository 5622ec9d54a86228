// Stand-in for the RateMe dialog library (com.androidsx.rateme): the library is not served
// here. Base class for the caller's rating listeners.
package com.androidsx.rateme;

public abstract class DefaultOnRatingListener implements OnRatingListener {
}
