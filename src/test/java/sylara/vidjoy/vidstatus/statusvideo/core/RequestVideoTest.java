/*
 * Tests the video request form: send fills the name, email and request fields and taps the send
 * button. A valid form must reach the backend with the typed values and the device id, show the
 * thank-you toast and close the screen. An empty form or a bad email is refused by the screen
 * itself, with nothing sent. A blank name alone passes the screen's checks and is refused by the
 * backend, and the screen stays open.
 */
package sylara.vidjoy.vidstatus.statusvideo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.UserReq_Activity;

public class RequestVideoTest extends AppTestBase {

    private UserReq_Activity activity;

    @Before
    public void openScreen() {
        BackendServer.reset();
        activity = Robolectric.buildActivity(UserReq_Activity.class).setup().get();
    }

    private void send(String name, String email, String request) {
        ((EditText) activity.findViewById(R.id.txtName)).setText(name);
        ((EditText) activity.findViewById(R.id.txtEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.txtRequest)).setText(request);
        activity.findViewById(R.id.btnRequest).performClick();
    }

    @Test
    public void requestVideo_goodRequestIsAcceptedAndScreenCloses() {
        send("Asha", "asha@example.com", "Rain songs");

        // The request completes off the click, so the test waits for the screen to finish before
        // reading what the backend received.
        waitFor(activity::isFinishing);
        Map<String, String> sent = BackendServer.lastRequest("video_request.php");
        assertEquals("Asha", sent.get("req_name"));
        assertEquals("asha@example.com", sent.get("req_email"));
        assertEquals("Rain songs", sent.get("req_desc"));
        // The device id sent as my_id is the value the test environment provides.
        assertEquals("test-device", sent.get("my_id"));
        assertEquals("Thank you, your request has been received.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestVideo_emptyFormOrBadEmailIsRefusedAndNothingSent() {
        send("", "", "");
        assertEquals(activity.getString(R.string.all_field_mendetary), ShadowToast.getTextOfLatestToast());

        send("Asha", "not-an-email", "Rain songs");
        assertEquals(activity.getString(R.string.email_not_valid), ShadowToast.getTextOfLatestToast());

        // Both refusals happen before any network call, so the backend has no video request
        // recorded at all.
        assertNull(BackendServer.lastRequest("video_request.php"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void requestVideo_serverRefusesAMissingFieldAndScreenStays() {
        // With only the name blank the form passes the screen's checks, so the request is sent and
        // the backend's refusal arrives as a toast.
        send("", "asha@example.com", "Rain songs");

        waitForToast("Please fill in every field.");
        // Finding req_email in the recorded request shows the form really reached the backend.
        assertTrue(BackendServer.lastRequest("video_request.php").containsKey("req_email"));
        assertFalse(activity.isFinishing());
    }
}
