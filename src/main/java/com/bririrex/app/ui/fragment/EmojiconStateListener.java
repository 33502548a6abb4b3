package com.bririrex.app.ui.fragment;

/**
 * Told when the emoji panel of a VEmojiconFragment opens or closes; isEmojiconsShown gives which.
 */
public interface EmojiconStateListener {
    void onToggle();
}
