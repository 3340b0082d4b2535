/*
 * Exercises ProfileActivity, ProfileChangeActivity and the password and mobile-confirmation
 * dialogs against the server. Tests store a profile with save, which posts field and value pairs
 * straight to the server, then start a screen and compare its text, icons and colours; profile
 * reads the server's copy back to see what a screen saved. MyProperties is checked too, since
 * loading the profile screen copies the profile into it. The dialog helper clicks a button and
 * returns the latest shown dialog, which changePassword and the confirmation tests fill in.
 */
package ralmetor.android.com.pinpool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ralmetor.android.com.pinpool.activity.MyActivity;
import ralmetor.android.com.pinpool.activity.ProfileActivity;
import ralmetor.android.com.pinpool.activity.ProfileChangeActivity;
import ralmetor.android.com.pinpool.k.ProfileResult;
import ralmetor.android.com.pinpool.network.WebServiceClient;
import ralmetor.android.com.pinpool.settings.MyProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {
    /**
     * Placeholder for an unset field; it carries its own leading space, so a field view that also
     * prefixes a space reads " " + UNSET.
     */
    private static final String UNSET = " ثبت نشده است";
    /**
     * Text colour that marks a field as unset.
     */
    private static final int PALE = Color.parseColor("#f8bbd0");

    @Test
    public void showsTheSavedProfile() throws Exception {
        String phone = newSession();
        save("FirstName", "Ali", "LastName", "Rezaei", "GenderType", "2", "Email", "ali@example.com",
                "CardNumber", "6037991234567890");
        ProfileActivity profile = start(ProfileActivity.class);
        // Gender 2 puts one title before the name, gender 1 another and gender 0 none, all after a
        // leading space.
        assertEquals(" آقای Ali Rezaei", text(profile, R.id.txtNameFamily2));
        assertEquals(" " + phone, text(profile, R.id.txtMobileNumber2));
        // An unconfirmed number shows the close-circle icon on the left and keeps the confirm
        // button visible.
        assertEquals(R.drawable.ic_close_circle_black_18dp, icon(profile, R.id.txtMobileNumber2));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnConfermMobile).getVisibility());
        assertEquals(" ali@example.com", text(profile, R.id.txtEmail2));
        assertEquals(" 6037991234567890", text(profile, R.id.txtPan2));
        for (int id : new int[]{R.id.txtLocation2, R.id.txtDescription2}) {
            assertEquals(" " + UNSET, text(profile, id));
            assertEquals(PALE, ((TextView) profile.findViewById(id)).getCurrentTextColor());
        }
        MyProperties p = MyProperties.getInstance();
        // Fields are joined with '|' so one assertion covers them all; city and description come
        // out as empty strings, not null, giving the two trailing bars.
        assertEquals("Ali|Rezaei|2|ali@example.com|6037991234567890|" + phone + "||", p.getName() + "|" + p.getFamily()
                + "|" + p.getSex() + "|" + p.getEmail() + "|" + p.getCardNumber() + "|" + p.getMobileNumber()
                + "|" + p.getCity() + "|" + p.getDescription());
        // The user id copied into MyProperties must match the server's profile id.
        assertEquals(profile().getId(), p.getUser_Id());
    }

    @Test
    public void nameFollowsGenderAndAMissingFirstName() throws Exception {
        newSession();
        save("FirstName", "Sara", "LastName", "Ahmadi", "GenderType", "1");
        assertEquals(" خانم Sara Ahmadi", text(start(ProfileActivity.class), R.id.txtNameFamily2));
        save("GenderType", "0");
        assertEquals(" Sara Ahmadi", text(start(ProfileActivity.class), R.id.txtNameFamily2));
        // With no first name, the name line shows just the placeholder, with no leading space, in
        // the pale colour.
        save("FirstName", "", "GenderType", "2");
        TextView name = (TextView) start(ProfileActivity.class).findViewById(R.id.txtNameFamily2);
        assertEquals(UNSET, name.getText().toString());
        assertEquals(PALE, name.getCurrentTextColor());
        MyProperties p = MyProperties.getInstance();
        assertEquals("||0", p.getName() + "|" + p.getFamily() + "|" + p.getSex());
    }

    @Test
    public void changesThePassword() throws Exception {
        String phone = newSession();
        // On success the new password is stored locally and accepted by the server login, while
        // the old one now gets 400.
        changePassword(start(ProfileActivity.class), PASSWORD, "secret2", "secret2");
        assertEquals("رمز عبور با موفقیت تغییر یافت.", toast());
        assertEquals("secret2", MyProperties.getInstance().getPassword());
        assertEquals(200, new WebServiceClient().postLogin(phone, "secret2").getResponseCode());
        assertEquals(400, new WebServiceClient().postLogin(phone, PASSWORD).getResponseCode());
    }

    @Test
    public void passwordDialogRefusesMismatchesBeforePosting() throws Exception {
        String phone = newSession();
        ProfileActivity profile = start(ProfileActivity.class);
        // A wrong old password, a repeat that doesn't match and an empty new password are each
        // refused by the dialog with its own toast before any request, so the local password is
        // unchanged and the old one still logs in.
        changePassword(profile, "wrong12", "secret2", "secret2");
        assertEquals("رمز عبور قبلی اشتباه می باشد", toast());
        changePassword(profile, PASSWORD, "secret2", "secret3");
        assertEquals("رمز عبور جدید و تکرار آن برابر نمی باشد", toast());
        changePassword(profile, PASSWORD, "", "");
        assertEquals("رمز عبور جدید را وارد نمایید", toast());
        assertEquals(PASSWORD, MyProperties.getInstance().getPassword());
        assertEquals(200, new WebServiceClient().postLogin(phone, PASSWORD).getResponseCode());
    }

    @Test
    public void serverRefusesAShortNewPassword() throws Exception {
        String phone = newSession();
        // Five characters pass the dialog's checks, so this refusal comes from the server, and
        // nothing changes locally or on the server.
        changePassword(start(ProfileActivity.class), PASSWORD, "abcde", "abcde");
        assertEquals("رمز عبور جدید معتبر نمی باشد", toast());
        assertEquals(PASSWORD, MyProperties.getInstance().getPassword());
        assertEquals(200, new WebServiceClient().postLogin(phone, PASSWORD).getResponseCode());
    }

    @Test
    public void confirmsTheMobileWithTheTextedCode() throws Exception {
        String phone = newSession();
        ProfileActivity profile = start(ProfileActivity.class);
        ShadowChoreographer.setFrameDelay(Duration.ZERO); // frames take no time: only idleFor moves the clock
        Dialog dialog = dialog(profile, R.id.btnConfermMobile);
        // The countdown starts at 90 seconds, 01:30; after 31 seconds it must read 90 − 31 = 59,
        // 00:59.
        assertEquals("01:30", text(dialog, R.id.txtClock));
        idleFor(Duration.ofSeconds(31));
        assertEquals("00:59", text(dialog, R.id.txtClock));
        ((TextView) dialog.findViewById(R.id.txtConfirm)).setText(server.lastSms(phone).replaceAll("\\D", ""));
        dialog.findViewById(R.id.btnDialogOk).performClick();
        idle();
        assertEquals("شماره موبایل شما تایید شد", toast());
        // Success finishes the screen and starts ProfileActivity again, which must then show the
        // check icon and hide the confirm button.
        assertTrue(profile.isFinishing());
        Intent again = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(profile().getPhoneNumberConfirmed());
        ProfileActivity restarted = start(ProfileActivity.class, again);
        assertEquals(R.drawable.ic_checkbox_marked_circle_black_18dp, icon(restarted, R.id.txtMobileNumber2));
        assertEquals(View.GONE, restarted.findViewById(R.id.btnConfermMobile).getVisibility());
    }

    @Test
    public void codeDialogRefusesAnEmptyCodeAndExpires() throws Exception {
        newSession();
        ProfileActivity profile = start(ProfileActivity.class);
        Dialog dialog = dialog(profile, R.id.btnConfermMobile);
        // OK with an empty code gives a toast and closes the dialog.
        dialog.findViewById(R.id.btnDialogOk).performClick();
        idle();
        assertEquals("کد تاییدیه وارد نشده است.", toast());
        assertFalse(dialog.isShowing());
        dialog = dialog(profile, R.id.btnConfermMobile);
        // Waiting past the 90-second countdown closes a fresh dialog by itself with a toast, and
        // the number stays unconfirmed.
        idleFor(Duration.ofSeconds(91));
        assertFalse(dialog.isShowing());
        assertEquals("پیامک دریافت نشد دوباره امتحان کنید.", toast());
        assertFalse(profile().getPhoneNumberConfirmed());
    }

    @Test
    public void editsTheProfileFromItsScreen() throws Exception {
        newSession();
        save("FirstName", "Ali", "LastName", "Rezaei", "GenderType", "2", "Email", "ali@example.com",
                "Location", "Tehran");
        ProfileChangeActivity edit = editScreen();
        // The edit fields are prefilled from the saved profile; card number and description were
        // never saved here, so they are empty.
        assertEquals("Ali|Rezaei|ali@example.com||Tehran|", text(edit, R.id.txtName) + "|" + text(edit, R.id.txtFamily)
                + "|" + text(edit, R.id.txtEmail) + "|" + text(edit, R.id.txtPan) + "|" + text(edit, R.id.txtCity)
                + "|" + text(edit, R.id.txtDescription));
        Spinner gender = (Spinner) edit.findViewById(R.id.spSex);
        // The gender spinner position matches the saved GenderType, 2.
        assertEquals(2, gender.getSelectedItemPosition());
        type(edit, R.id.txtName, "Sara");
        gender.setSelection(1);
        click(edit, R.id.btnChange);
        assertEquals("پروفایل با موفقیت ویرایش شد", toast());
        // A saved edit goes on to MyActivity, and the server must hold the new name and gender
        // with the other fields unchanged.
        assertEquals(MyActivity.class.getName(), next(edit));
        ProfileResult saved = profile();
        assertEquals("Sara|Rezaei|1|ali@example.com|Tehran", saved.getFirstName() + "|" + saved.getLastName() + "|"
                + saved.getGenderType() + "|" + saved.getEmail() + "|" + saved.getLocation());

        // A second edit screen from the same intent is left while its save request is in flight.
        ActivityController<ProfileChangeActivity> left = Robolectric.buildActivity(ProfileChangeActivity.class, edit.getIntent()).setup();
        left.get().findViewById(R.id.btnChange).performClick();
        leaveMidRequest(left);
    }

    @Test
    public void editRefusesAnEmailWithoutAt() throws Exception {
        newSession();
        ProfileChangeActivity edit = editScreen();
        type(edit, R.id.txtName, "Sara");
        type(edit, R.id.txtEmail, "sara.example.com");
        click(edit, R.id.btnChange);
        assertEquals("اطلاعات وارد شده صحیح نمی باشد", toast());
        // An email without '@' is refused on the screen: no next screen starts and the server's
        // first name stays empty.
        assertNull(next(edit));
        assertEquals("", profile().getFirstName());
    }

    /**
     * Takes field, value pairs: each even index is a key and the next item its value, so an odd
     * count throws at fields[i + 1]; postProfile must answer 204.
     */
    private static void save(String... fields) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < fields.length; i += 2) {
            json.put(fields[i], fields[i + 1]);
        }
        assertEquals(204, new WebServiceClient().postProfile(json, MyProperties.getInstance().getToken()));
    }

    private static ProfileResult profile() {
        // Fetches the server's current profile with the session token held in MyProperties.
        return new WebServiceClient().getProfile(MyProperties.getInstance().getToken());
    }

    /** ProfileActivity, once its profile has loaded, opens the edit screen. */
    private static ProfileChangeActivity editScreen() {
        ProfileActivity profile = start(ProfileActivity.class);
        click(profile, R.id.btnChange);
        // The next started intent must target ProfileChangeActivity; the edit screen is started
        // with that intent so it gets whatever ProfileActivity put in it.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfileChangeActivity.class.getName(), intent.getComponent().getClassName());
        return start(ProfileChangeActivity.class, intent);
    }

    private static int icon(Activity screen, int id) {
        // Index 0 of getCompoundDrawables is the left drawable; its shadow reports the resource id
        // it was created from, so icons compare as drawable ids.
        return shadowOf(((TextView) screen.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static Dialog dialog(Activity screen, int button) {
        click(screen, button);
        // The latest dialog after the click is taken as the one the button opened, and it must be
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Fills the old, new and repeat password fields, presses OK, then idles so any request and its
     * toast finish before the caller checks.
     */
    private static void changePassword(ProfileActivity profile, String old, String fresh, String again) {
        Dialog dialog = dialog(profile, R.id.btnChangePassword);
        ((TextView) dialog.findViewById(R.id.txtOldPassword)).setText(old);
        ((TextView) dialog.findViewById(R.id.txtNewPassword)).setText(fresh);
        ((TextView) dialog.findViewById(R.id.txtRePassword)).setText(again);
        dialog.findViewById(R.id.btnDialogOk).performClick();
        idle();
    }
}
