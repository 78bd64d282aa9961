/*
 * One callback, passed the IntroScreen whose overlay was tapped.
 */
package com.drarerio.android.ui;

/*
 * Told by an IntroScreen when its overlay is tapped.
 */
public interface IntroClickListener {
    void onIntroScreenClick(IntroScreen introScreen);
}
