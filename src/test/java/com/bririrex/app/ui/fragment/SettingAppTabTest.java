/*
 * Robolectric tests of the Settings tab on MainActivity. open() moves the ViewPager to the tab and
 * taps a row, running idle() after each step so the page is in place. One test turns on the
 * soft-decoder switch, checks that DecoderFactory now gives an H264Decoder, and checks that the
 * switch is still on after AppStart.restart(). The other opens a sub-page and checks which layouts
 * show after Back. tearDown clears DecoderFactory's static decoder so a later test picks its own.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Switch;

import com.bririrex.app.AppStart;
import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.decoder.H264Decoder;
import com.bririrex.app.ui.player.DecoderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bririrex.app.ui.CameraWifi.idle;
import static com.bririrex.app.ui.CameraWifi.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Settings tab of MainActivity (tab 2): the general page's soft-decoder switch, and Back from
 * a sub-page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingAppTabTest {

    @After
    public void tearDown() {
        // The decoder is held in a static field, so it would carry over into the next test without
        // this reset.
        DecoderFactory.decoder = null;
        settle();
    }

    /** Selects the Settings tab and taps one of its rows. */
    public static void open(Activity main, int row) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Index 2 of the pager is the Settings tab.
        pager.setCurrentItem(2);
        idle();
        main.findViewById(row).performClick();
        idle();
    }

    @Test
    public void softDecoderSwitchDrivesTheDecoderAndStaysOn() throws Exception {
        Activity main = AppStart.startMain();
        open(main, R.id.setting_general_lay);
        main.findViewById(R.id.setting_soft_decoder_toggle).performClick();
        // With the switch on, the factory hands out the software H264 decoder.
        assertTrue(DecoderFactory.getDecoder(main) instanceof H264Decoder);

        // A fresh MainActivity must read the choice back from storage, which is what shows it was
        // kept.
        main = AppStart.restart();
        open(main, R.id.setting_general_lay);
        assertTrue(((Switch) main.findViewById(R.id.setting_soft_decoder_toggle)).isChecked());
    }

    @Test
    public void backFromASubPageShowsTheSettingsMenu() throws Exception {
        Activity main = AppStart.startMain();
        open(main, R.id.setting_language_lay);
        // Opening a sub-page hides the main settings layout.
        assertEquals(View.GONE, main.findViewById(R.id.setting_detail_main_lay).getVisibility());
        main.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_detail_main_lay).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.setting_content_main_lay).getVisibility());
        // Back returns to the menu instead of leaving the activity.
        assertFalse(main.isFinishing());
    }
}
