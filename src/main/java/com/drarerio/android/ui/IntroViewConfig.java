package com.drarerio.android.ui;

/*
 * The set-up of an IntroScreen: while one is set, the screen draws its translucent backdrop
 * behind its children.
 */
public class IntroViewConfig {
}
