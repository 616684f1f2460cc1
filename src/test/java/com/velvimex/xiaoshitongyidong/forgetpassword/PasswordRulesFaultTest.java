package com.velvimex.xiaoshitongyidong.forgetpassword;

import static com.velvimex.xiaoshitongyidong.more.MoreDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.account.ChangePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The new-password fields of both password screens take letters and digits only, at most 13:
 * typed one key at a time and pasted alike.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRulesFaultTest
{
    @Test
    public void newPasswordFieldsRefuseBadCharactersAndLengthAlsoWhenPasted()
    {
        Intent resetIntent = new Intent(app(), ResetPasswordActivity.class);
        resetIntent.putExtra("verifyCode", "123456");
        resetIntent.putExtra("userName", "admin");
        Activity[] screens = {
                Robolectric.buildActivity(ChangePasswordActivity.class).setup().get(),
                Robolectric.buildActivity(ResetPasswordActivity.class, resetIntent).setup().get()};
        for (Activity screen : screens)
        {
            EditText field = (EditText) screen.findViewById(R.id.new_password_edit);

            // Typed: a bad key is dropped, a 14th key too.
            for (char c : "ab1#".toCharArray())
            {
                field.append(String.valueOf(c));
            }
            idle();
            assertEquals("ab1", field.getText().toString());
            assertEquals(str(R.string.config_password_not_match_rule), toast());
            field.append("cdefghijkl");
            ShadowToast.reset();
            field.append("m");
            idle();
            assertEquals("ab1cdefghijkl", field.getText().toString());
            assertEquals(str(R.string.config_password_num_max_limit), toast());

            // Pasted into the empty field: judged by every character and by the whole length.
            field.setText("");
            ShadowToast.reset();
            paste(field, "pass#word1");
            assertEquals("", field.getText().toString());
            assertEquals(str(R.string.config_password_not_match_rule), toast());
            ShadowToast.reset();
            paste(field, "abcdefgh1234567");
            assertEquals("", field.getText().toString());
            assertEquals(str(R.string.config_password_num_max_limit), toast());
        }
    }

    /** What a paste does to the field: the clip replaces the selection (here, the cursor). */
    private static void paste(EditText field, String clip)
    {
        int at = field.getSelectionStart() < 0 ? 0 : field.getSelectionStart();
        field.getText().replace(at, field.getSelectionEnd() < 0 ? at : field.getSelectionEnd(), clip);
        idle();
    }
}
