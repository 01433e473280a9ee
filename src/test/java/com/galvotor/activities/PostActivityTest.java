/*
 * Exercises the post form that the check-in action of event 41 opens for the signed-in attendee.
 * The test ticks two sharing providers, one of which must first be linked, and checks that an
 * empty post is refused while the form stays open. It then attaches a picked image and saves. The
 * saved server row must hold the user, the event, the content, the image URI and two sharing
 * options.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galvotor.R;
import com.galvotor.TestApp;
import com.galvotor.util.Router;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A status post about an event from its check-in action, shared to the linked providers ticked. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {
    /**
     * As a JUnit rule, the server wraps each test; the final assertion reads its posts table.
     */
    @Rule
    public final TestApp.Server mServer = new TestApp.Server();

    @Test
    public void checkInPostsAStatusSharedToTheTickedLinkedProviders() {
        TestApp.signIn("dana@attendee.example", "compass-11");
        // The Router builds the same intent the app uses to open event 41's section.
        SectionActivity event = Robolectric.buildActivity(SectionActivity.class,
                new Router(RuntimeEnvironment.getApplication()).getEventIntent(41)).setup().get();
        shadowOf(event).clickMenuItem(R.id.menu_event_checkin_list);
        // The check-in menu item starts PostActivity; the shadow only records the intent, and the
        // form is built from it here.
        PostActivity form = Robolectric.buildActivity(PostActivity.class, shadowOf(event).getNextStartedActivity()).setup().get();
        // The form fragment becomes visible asynchronously, so the sharing container is checked
        // only after that.
        TestApp.await(() -> form.getFragment(R.id.fragment_container).getView().getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, form.findViewById(R.id.post_sharing_option_container).getVisibility());

        // Dana's linkedin is not linked: ticking it links it, and the box ticks once the list says so
        CheckBox linkedin = form.findViewById(R.id.post_linkedin_check);
        linkedin.performClick();
        // Right after the click the box is still unticked, because it follows the linked-provider
        // list rather than the tap.
        assertFalse(linkedin.isChecked());
        // It ticks once the linking completes and the list is refreshed.
        TestApp.await(linkedin::isChecked);
        CheckBox twitter = form.findViewById(R.id.post_twitter_check);
        twitter.performClick();

        // The server refuses an empty post; the form stays
        shadowOf(form).clickMenuItem(R.id.menu_post_save);
        // The refusal arrives asynchronously as a toast carrying the server's message.
        TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("content can't be blank.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // A picked image shows in the preview
        form.findViewById(R.id.post_add_photo).performClick();
        // The add-photo button starts a picker for a result; the shadow records the request so
        // that a result can be delivered back.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A file URI to a drawable in the project, resolved from the test's working directory.
        Uri image = Uri.fromFile(new File("src/main/res/drawable-mdpi/image.png"));
        // Delivers the picked image as if the picker had returned it, which shows the preview.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(View.VISIBLE, form.findViewById(R.id.post_image_preview_layout).getVisibility());

        ((EditText) form.findViewById(R.id.post_content)).setText("At the keynote");
        shadowOf(form).clickMenuItem(R.id.menu_post_save);
        TestApp.await(form::isFinishing);
        // The two ticked providers become sharingOptions [2,3], and id 1 is the server's first
        // post id.
        assertEquals("{\"userId\":11,\"type\":\"status\",\"aboutId\":41,\"aboutTypeId\":4,\"content\":\"At the keynote\","
                + "\"imageUri\":\"" + image + "\",\"sharingOptions\":[2,3],\"id\":1}", mServer.table("posts").get(0).toString());
    }
}
