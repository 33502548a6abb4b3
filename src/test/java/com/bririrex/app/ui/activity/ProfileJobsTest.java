/*
 * Exercises the profile screen under Robolectric: every test except the empty-feedback one logs on
 * with loggedOn, opens the screen through profile() or an explicit intent, and acts through
 * clicks, typed text, options menu items and items of the latest alert dialog. Each change is
 * checked twice, once on the screen and once on the server copy that fromServer reads, while work
 * that finishes in the background is awaited with await or awaitText. The avatar and location
 * tests first set device state (network, a temp picture, a GPS fix and a place on AppStart.cloud)
 * before the click that uses it.
 */
package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Parcelable;
import android.view.View;

import com.bririrex.app.AppStart;
import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.GpsCoordConverter;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.github.kevinsawicki.http.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The profile screen that the drawer's profile item opens once logged on: view it with
 * the clip count, log out, change avatar, nickname, signature, sex and location; and another
 * user's profile, opened from a clip of the feed; and feedback from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AccountJobs {

    /**
     * The probe carries only the id, so every field the tests compare is one that fillUserInfo
     * fills in, not a value left on a local User.
     */
    private static User fromServer(long id) {
        User probe = new User();
        probe.id = id;
        return account().fillUserInfo(probe);
    }

    /**
     * Needs a logged-on user: while logged off the drawer opens LogonActivity and the class check
     * fails.
     */
    private UserInfoActivity profile() {
        Activity screen = drawer(R.id.slideLeftProfileView);
        assertEquals(UserInfoActivity.class, screen.getClass());
        return (UserInfoActivity) screen;
    }

    /**
     * Saves through the dao of whichever account is logged on at the call, so the clip belongs to
     * that user; the test takes 0 as a successful save.
     */
    private static void postClip(String title) {
        Resfrag clip = new Resfrag();
        clip.title = title;
        assertEquals(0, account().paiyouqManager.resfragDao.saveFrag(clip));
    }

    @Test
    public void showsTheOwnProfileAndClipCount() throws Exception {
        loggedOn();
        postClip("first");
        UserInfoActivity screen = profile();
        assertEquals(PHONE, text(screen, R.id.username_view));
        assertEquals(PHONE, text(screen, R.id.nickname_view));
        // The count loads after the screen opens, hence awaitText; "1" is the single clip posted
        // above.
        assertTrue(awaitText(screen, R.id.pai_count_view, "1"));
        click(screen, R.id.pai_header);
        // The header click starts the clip list with the own user passed as the "extra_user"
        // parcelable.
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaiUListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(PHONE, ((User) list.getParcelableExtra("extra_user")).loginName);
    }

    @Test
    public void logsOut() throws Exception {
        loggedOn();
        UserInfoActivity screen = profile();
        // On the own profile, reload_button logs out, as the checks below show.
        click(screen, R.id.reload_button);
        assertTrue(awaitFinish(screen));
        assertTrue(awaitToast(screen.getString(R.string.account_logout_text)));
        assertFalse(account().isLogon());
        // The local record is kept after the log-out but marked as a manual one.
        assertTrue(account().userDao.queryByLoginName(PHONE).isManualLogout);
        // The drawer header on main goes back to the default nickname text.
        assertTrue(awaitText(main, R.id.nicknameTxt, main.getString(R.string.str_slide_left_header_nickname_default)));
    }

    @Test
    public void changesTheAvatar() throws Exception {
        final User me = loggedOn();
        // the phone is on a normal Wi-Fi network (DeviceConnector.isConnected), so the avatar is uploaded
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        UserInfoActivity screen = profile();
        click(screen, R.id.avatar_container);
        // Item 1 of the avatar dialog starts a pick from content (ACTION_GET_CONTENT), checked
        // next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The target file comes from the EXTRA_OUTPUT uri that the screen put on the pick intent;
        // a 200x200 PNG is written there.
        File temp = new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // the gallery writes the picked picture where the screen asked
        assertTrue(ImageUtils.saveBitmapAsPng(temp.getParent(), temp.getName(),
                Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), true));
        // A RESULT_OK with no data is enough, because the screen reads the picture from its temp
        // file; idle runs its handling before the local file is checked.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, null);
        idle();
        assertTrue(new File(me.localCoverPath).exists());
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fromServer(me.id).coverPath.length() > 0;
            }
        }));
        // The uploaded avatar's URL must answer with HTTP 200.
        assertTrue(HttpRequest.get(fromServer(me.id).coverPath).ok());
    }

    @Test
    public void aCancelledCropKeepsTheAvatar() throws Exception {
        final User me = loggedOn();
        String before = me.localCoverPath;
        UserInfoActivity screen = profile();
        // the camera wrote its photo to the temp file and returns (its capture intent itself cannot be
        // started under the test host: Android first hands the file uri to the media provider)
        File temp = new File(UserInfoActivity.tempAvatarPath);
        assertTrue(ImageUtils.saveBitmapAsPng(temp.getParent(), temp.getName(),
                Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), true));
        // The camera result is delivered directly with request code 1; the screen answers by
        // starting the crop intent.
        screen.onActivityResult(1, Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Cancelling the crop must leave the user's local avatar path as it was before.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(before, me.localCoverPath);
    }

    @Test
    public void changesTheNickname() throws Exception {
        final User me = loggedOn();
        UserInfoActivity screen = profile();
        click(screen, R.id.nickname_container);
        type(screen, R.id.user_info_nick, "roadie");
        // The nickname page saves through the options menu; after the save the profile container
        // is visible again.
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        assertTrue(awaitText(screen, R.id.nickname_view, "roadie"));
        assertEquals("roadie", fromServer(me.id).nickName);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.profile_container).getVisibility());
    }

    /** Android makes the profile screen again (the phone is turned) while the nickname page is open. */
    @Test
    public void theNicknamePageComesBackWhenAndroidMakesTheScreenAgain() throws Exception {
        loggedOn();
        main.findViewById(R.id.slideLeftProfileView).performClick();
        // Built with an ActivityController from the intent main started, so that recreate() can be
        // called on it.
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        click(screen.get(), R.id.nickname_container);
        screen.recreate();
        idle();
        // After the recreate, the nickname field comes back filled with the current nickname,
        // which is the phone.
        assertEquals(PHONE, text(screen.get(), R.id.user_info_nick));
    }

    @Test
    public void changesTheSignature() throws Exception {
        final User me = loggedOn();
        UserInfoActivity screen = profile();
        click(screen, R.id.signature_container);
        type(screen, R.id.user_info_signature, "on the road");
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        assertTrue(awaitText(screen, R.id.signature_view, "on the road"));
        assertEquals("on the road", fromServer(me.id).des);
    }

    @Test
    public void anEmptySignatureIsNotSaved() throws Exception {
        final User me = loggedOn();
        UserInfoActivity screen = profile();
        click(screen, R.id.signature_container);
        type(screen, R.id.user_info_signature, "");
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        // The empty signature is marked on its field, and the server's signature stays the empty
        // string it started with.
        assertEquals(screen.getString(R.string.error_add_filed_empty), String.valueOf(errorOf(screen, R.id.user_info_signature)));
        assertEquals("", fromServer(me.id).des);
    }

    @Test
    public void changesTheSex() throws Exception {
        final User me = loggedOn();
        UserInfoActivity screen = profile();
        click(screen, R.id.sex_container);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(User.SEX_FEMALE);
        // The dialog item index equals the sex value, and the view shows the entry of
        // user_avatar_from at that index.
        assertEquals(screen.getResources().getStringArray(R.array.user_avatar_from)[User.SEX_FEMALE], text(screen, R.id.sex_view));
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fromServer(me.id).sex == User.SEX_FEMALE;
            }
        }));
    }

    @Test
    public void clearsTheLocation() throws Exception {
        final User me = loggedOn();
        me.location = "Shenzhen";
        // The location is set on the server before the screen opens, so the screen shows it from
        // the start.
        assertEquals(0, account().updateUser(me));
        final UserInfoActivity screen = profile();
        assertEquals("Shenzhen", text(screen, R.id.location_view));
        click(screen, R.id.location_container);
        // Item 1 clears the location: the view shows the no-location text and the server stores an
        // empty string.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(awaitText(screen, R.id.location_view, screen.getString(R.string.no_detail_location_text)));
        assertEquals("", fromServer(me.id).location);
    }

    @Test
    public void savesTheCurrentAddress() throws Exception {
        final User me = loggedOn();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        // The simulated GPS fix is what the screen reads as the phone's position.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        double[] converted = GpsCoordConverter.convertCoordinate(22.5431, 114.0579);
        // The place is registered at the coordinates GpsCoordConverter gives for the fix, so a
        // lookup with the converted values finds it.
        AppStart.cloud.addPlace(converted[0], converted[1], "Shenzhen Civic Center", "Guangdong", "Shenzhen", "Futian", "Fuzhong Rd");
        UserInfoActivity screen = profile();
        click(screen, R.id.location_container);
        // Item 0 is "use current address"; the place's name becomes the location both on the
        // screen and on the server.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(awaitText(screen, R.id.location_view, "Shenzhen Civic Center"));
        assertEquals("Shenzhen Civic Center", fromServer(me.id).location);
    }

    @Test
    public void withoutACurrentAddressTheLocationStays() throws Exception {
        // "use current address" without a fix of the phone: the save is refused with the error tip
        // and the old location stays
        final User me = loggedOn();
        me.location = "Shenzhen";
        assertEquals(0, account().updateUser(me));
        final UserInfoActivity screen = profile();
        click(screen, R.id.location_container);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(awaitToast(screen.getString(R.string.save_error_tips)));
        // Both the screen and the server keep the old value.
        assertEquals("Shenzhen", text(screen, R.id.location_view));
        assertEquals("Shenzhen", fromServer(me.id).location);
    }

    @Test
    public void showsAnotherUsersProfileFromTheFeed() throws Exception {
        String other = "13900139000";
        // The other user logs on directly and posts the clip, so it belongs to them; loggedOn then
        // switches back to PHONE.
        registered(other);
        User u = new User();
        u.phoneNo = other;
        u.plainPassword = PWD;
        assertEquals(0, account().login(u));
        postClip("theirs");
        loggedOn();

        // The feed list (PaiUListActivity) cannot start under the test host (Volley needs
        // org.apache.http): its item click is followed from the clip the feed loads, as
        // ItemClickListener (avatar_icon) builds the intent.
        Resfrag clip = account().paiyouqManager.resfragDao.listFrags(10).get(0);
        Intent intent = new Intent(main, UserInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The cast to Parcelable selects the parcelable putExtra overload for the clip's user.
        intent.putExtra("extra_user", (Parcelable) clip.user);
        main.startActivity(intent);
        UserInfoActivity screen = (UserInfoActivity) follow(main);
        // The other user's phone 13900139000 is shown masked: its first three and last four digits
        // stay, and the middle four become asterisks.
        assertEquals("139****9000", text(screen, R.id.username_view));
        assertEquals("139****9000", text(screen, R.id.nickname_view));
        assertTrue(awaitText(screen, R.id.pai_count_view, "1"));
        // The log-out button is hidden on someone else's profile.
        assertEquals(View.GONE, screen.findViewById(R.id.reload_button).getVisibility());
    }

    @Test
    public void sendsFeedback() throws Exception {
        loggedOn();
        Activity screen = drawer(R.id.slideLeftFeedbackView);
        assertEquals(SlideFeedbackActivity.class, screen.getClass());
        type(screen, R.id.feedback_input, "the map is slow");
        shadowOf(screen).clickMenuItem(R.id.menu_feedback_send);
        assertTrue(awaitFinish(screen));
        assertTrue(awaitToast(screen.getString(R.string.feedback_msg_success)));
        // The server keeps each feedback as a JSON body; the text and the sender's login name are
        // read from its fields.
        assertEquals("the map is slow", AppStart.cloud.feedbacks.get(0).path("feedbackDes").asText());
        assertEquals(PHONE, AppStart.cloud.feedbacks.get(0).path("user").path("loginName").asText());
    }

    @Test
    public void anEmptyFeedbackIsNotSent() throws Exception {
        // No log-on here: the feedback screen still opens, marks the empty input and sends
        // nothing.
        Activity screen = drawer(R.id.slideLeftFeedbackView);
        shadowOf(screen).clickMenuItem(R.id.menu_feedback_send);
        assertEquals(screen.getString(R.string.error_add_filed_empty), String.valueOf(errorOf(screen, R.id.feedback_input)));
        assertEquals(0, AppStart.cloud.feedbacks.size());
    }
}
