/*
 * Signs in as seed_01 and opens the profile editor before each test, then exercises the
 * sub-editors. The name goes through EditNameActivity, the area through PersonChoiceActivity and
 * the phone number through ChangeTelephoneActivity in bind mode. Each sub-screen is built from the
 * intent the profile screen started. For-result screens hand their result back through
 * receiveResult, because separately built activities do not deliver results to each other.
 * onServer refetches the user by sid, so each test can compare the text shown, read through shown,
 * with what the server kept.
 */
package com.cysavan.kanshijie.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.activity.address.PersonChoiceActivity;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.codec.Base64Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: the signed-in user edits his own profile; each change shows on the screen and is kept
 * by the server.
 */
public class UserInfoChangeActivityTest extends ScreenTestBase {

    /**
     * Set by login before each test and used by onServer to look up the same user.
     */
    private String sid;
    private UserInfoChangeActivity info;

    @Before
    public void openOwnProfile() throws Exception {
        sid = login("seed_01");
        info = open(UserInfoChangeActivity.class, null).get();
    }

    /**
     * Makes a new blocking request on each call, so repeated calls inside a poll see the latest
     * saved state.
     */
    private UserInfoBean onServer() {
        return ApiClient.getInstance().create(UserService.class).getUserInfo(sid).blockingFirst().getData();
    }

    /**
     * Works for any TextView, including EditText, and returns the text as currently shown.
     */
    private String shown(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameFromTheNameEditorIsSavedAndShown() throws Exception {
        assertEquals("小林", shown(R.id.nick_name));
        click(info.findViewById(R.id.nick_name_lay));
        // Holds the intent and request code. receiveResult later needs that same intent to match
        // the request.
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        EditNameActivity name = Robolectric.buildActivity(EditNameActivity.class, asked.intent).setup().get();
        // The editor opens prefilled with the current nickname.
        assertEquals("小林", ((EditText) name.findViewById(R.id.et)).getText().toString());

        ((EditText) name.findViewById(R.id.et)).setText("大林");
        click(name.findViewById(R.id.tv_save));
        TestLooper.runUntil("name editor closes", name::isFinishing);
        // Copies the finished editor's result code and intent back to the profile screen.
        shadowOf(info).receiveResult(asked.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());

        assertEquals("大林", shown(R.id.nick_name));
        assertEquals("大林", onServer().getNickname());
    }

    @Test
    public void aNameTheServerRefusesToSaveIsReportedAndTheEditorStays() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("nickName", "小林");
        EditNameActivity name = open(EditNameActivity.class, bundle).get();
        // The token is replaced after the editor has opened, so only the save request carries it.
        KSJApp.setToken(Base64Utils.encode(sid + ":expired")); // the server refuses the save

        ((EditText) name.findViewById(R.id.et)).setText("大林");
        click(name.findViewById(R.id.tv_save));
        TestLooper.runUntil("the failure toast", () -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save leaves the editor open with the new text, so the user can retry.
        assertFalse(name.isFinishing());
    }

    @Test
    public void aNameAlreadyOverTheLimitKeepsItsTextWhenEdited() throws Exception {
        // 45 characters: the 26 letters followed by the first 19 again.
        String name45 = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrs";
        Bundle bundle = new Bundle();
        bundle.putString("nickName", name45);
        EditText et = open(EditNameActivity.class, bundle).get().findViewById(R.id.et);
        // Deleting index 44 leaves 44 characters, which stay even though the text began over the
        // limit.
        et.getText().delete(44, 45); // a deletion is never trimmed further
        assertEquals(name45.substring(0, 44), et.getText().toString());
        // Inserting at position 0 would make 45 characters, and the editor reverts to the same 44.
        et.getText().insert(0, "x"); // a char typed over the limit is taken back
        assertEquals(name45.substring(0, 44), et.getText().toString());
    }

    @Test
    public void provinceAndCityPickedAreSavedAndShown() throws Exception {
        click(info.findViewById(R.id.address_lay));
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        PersonChoiceActivity choice = Robolectric.buildActivity(PersonChoiceActivity.class, asked.intent).setup().get();
        RecyclerView rows = choice.findViewById(R.id.recycler_view);
        layout(rows);
        // The same list widget first shows provinces, then is refilled with the picked province's
        // cities.
        click(rows.getChildAt(2)); // 河北省, then its cities
        layout(rows);
        click(rows.getChildAt(1)); // 唐山市
        shadowOf(info).receiveResult(asked.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());

        // Province and city are joined by a single space.
        assertEquals("河北省 唐山市", shown(R.id.address));
        // The area save is asynchronous, so the city is polled first. The province is read once
        // the city is there.
        TestLooper.runUntil("area saved", () -> "唐山市".equals(onServer().getCity()));
        assertEquals("河北省", onServer().getProvince());
    }

    @Test
    public void boundPhoneNumberIsSavedAndShown() throws Exception {
        click(info.findViewById(R.id.telephone_lay));
        Intent next = nextStarted();
        // The phone entry on the profile starts the same phone screen, but with type "bind"
        // instead of "login".
        assertEquals("bind", next.getBundleExtra("bundle").getString("type"));
        ChangeTelephoneActivity phone = Robolectric.buildActivity(ChangeTelephoneActivity.class, next).setup().get();

        ((EditText) phone.findViewById(R.id.et_telephone)).setText("13900139000");
        click(phone.findViewById(R.id.tv_code));
        TestLooper.idleFor(500); // the server sends the code
        ((EditText) phone.findViewById(R.id.et_password)).setText("654321");
        click(phone.findViewById(R.id.tv_login));

        // Polls the profile's own field, which changes only after the bind has gone through.
        TestLooper.runUntil("number shown", () -> "13900139000".equals(shown(R.id.telephone)));
        assertEquals("13900139000", onServer().getMobilephone());
    }
}
