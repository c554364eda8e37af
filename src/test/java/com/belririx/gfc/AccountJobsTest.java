/*
 * Robolectric tests that drive the account screens through Drive against DispatchService, stopping
 * and restarting it to reach the retry paths. The first test covers password recovery: a failed
 * call, a retry that meets an unknown phone and mail, then a known pair. The second edits the
 * saved user's profile, checks the mail and name errors, saves through a retry, checks what the
 * service then holds, and logs out. Dialogs are read through getLatestAlertDialog, so each check
 * must follow the step that opened its dialog.
 */
package com.belririx.gfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.belririx.dialogs.DialogBuilder;
import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.ws.GetCustomerProfileTask;
import com.belririx.gfc.ws.Response;
import com.belririx.gfc.ws.TaskLogin;
import com.ls.model.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.dispatch.DispatchService;

/** Jobs 12 and 19: forgotten password, and the saved user's profile. */
@RunWith(HttpClientRunner.class)
public class AccountJobsTest {

    /**
     * Taps the positive button, then runs the main looper until idle. That way the click handler
     * and whatever it posts have run before the caller asserts.
     */
    private static void click(AlertDialog theDialog) {
        theDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the recovery prompt and types into its custom view, which must be an EditText or the
     * cast fails. It then confirms and blocks until the screen's recoverCustomerProfileTask field
     * holds a finished task.
     */
    private static void enterMail(UserActivity theUser, String theMail) {
        theUser.findViewById(R.id.btnRecover).performClick();
        AlertDialog mail = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(mail).getView()).setText(theMail);
        click(mail);
        Drive.waitForTask(theUser, "recoverCustomerProfileTask");
    }

    @Test
    public void forgottenPasswordAsksForPhoneThenMail() throws Exception {
        Drive.startApp().get().findViewById(R.id.btnOrder).performClick();
        UserActivity user = Drive.next(UserActivity.class).get();
        // Choosing the existing-user option and typing Jane's phone come before the recovery
        // prompt, which then takes only the mail.
        user.findViewById(R.id.rbExistingUser).performClick();
        ((EditText) user.findViewById(R.id.editPhoneNumber)).setText(Drive.JANE_PHONE);

        // the service is down: only the retry dialog shows, and its retry asks again
        DispatchService.stop();
        enterMail(user, "someone@example.com");
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(user.getString(R.string.unable_to_communicate), shadowOf(retry).getMessage().toString());
        DispatchService.start();
        // Blocks on a login against the restarted service so that it has finished before the retry
        // is tapped.
        new TaskLogin().execute().get();
        click(retry);
        Drive.waitForTask(user, "recoverCustomerProfileTask");
        // The retry reaches the service with a mail that is not Jane's, so the dialog shows the
        // service's refusal text.
        assertEquals("No customer with this phone and mail", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(ShadowAlertDialog.getLatestAlertDialog());

        // a known phone and mail: the service mails the password and the screen reports no error
        DialogBuilder.setDialogMessage("");
        enterMail(user, "jane@example.com");
        // The message was cleared just before the recovery. Finding it still empty means no dialog
        // message was recorded while it ran.
        assertEquals("", DialogBuilder.getDialogMessage());
    }

    @Test
    public void profileIsEditedAndLogOutForgetsTheUser() throws Exception {
        // Jane is saved before the app starts, so the profile screen opens with her data,
        // including her saved mail.
        Drive.savedUser();
        Drive.startApp().get().findViewById(R.id.btnProfile).performClick();
        ProfileActivity profile = Drive.next(ProfileActivity.class).get();
        EditText mail = (EditText) profile.findViewById(R.id.editEmail);
        assertEquals("jane@example.com", mail.getText().toString());

        // A mail of a single space must be rejected, and the dialog must show WrongMailException's
        // message.
        mail.setText(" ");
        profile.findViewById(R.id.btnSave).performClick();
        assertEquals(new com.belririx.gfc.domain.WrongMailException().getMessage(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // back closes the error; the next error shows its own message
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        mail.setText("jane.doe@example.com");
        ((EditText) profile.findViewById(R.id.editName)).setText("");
        // With the mail now valid, the empty first name is the next error. Its dialog is closed by
        // its positive button this time.
        profile.findViewById(R.id.btnSave).performClick();
        assertEquals(new com.belririx.gfc.domain.WrongNameException().getMessage(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(ShadowAlertDialog.getLatestAlertDialog());

        ((EditText) profile.findViewById(R.id.editName)).setText("Janet");
        ((EditText) profile.findViewById(R.id.editNewPassword)).setText("newpass77");
        ((EditText) profile.findViewById(R.id.editRepPassword)).setText("newpass77");
        // the service is down: retry shows the progress of the new try
        DispatchService.stop();
        // With the service stopped this save fails. Waiting for the task lets its failure dialog
        // appear before the service comes back.
        profile.findViewById(R.id.btnSave).performClick();
        Drive.waitForTask(profile, "updateProfileTask");
        DispatchService.start();
        new TaskLogin().execute().get();
        // Tapping retry must bring the progress dialog up for the new attempt. The next wait then
        // lets that attempt finish.
        Drive.retryShowsProgress(profile);
        Drive.waitForTask(profile, "updateProfileTask");
        assertEquals(profile.getString(R.string.profile_updated_successfully),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        DispatchService.Customer jane = DispatchService.start().customers.get(Drive.JANE_PHONE);
        try {
            // The new first name Janet joined to the unchanged last name Doe gives Janet Doe.
            assertEquals("Janet Doe", jane.name);
            assertEquals("jane.doe@example.com", jane.mailbox);
            // the saved user carries the new password: the service lets the app in with it
            assertEquals(Response.OK, new GetCustomerProfileTask().execute().get());
        } finally {
            // Jane's record in the service is reset to JANE_PASSWORD even if an assertion above
            // fails, since the save changed it to newpass77.
            jane.password = Drive.JANE_PASSWORD;
        }

        profile.findViewById(R.id.btnLogOut).performClick();
        // Logging out must end the screen with RESULT_OK and leave the proxy's user without a
        // phone, which isEmpty reports as true.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertTrue(((ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME)).getUser().isEmpty());
    }
}
