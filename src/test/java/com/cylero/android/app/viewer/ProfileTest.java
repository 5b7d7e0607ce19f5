/*
 * Robolectric tests of the profile screen and of the avatar on the landing settings panel.
 * openProfile waits until the server's profile has loaded. pickPhoto then drives the chooser, the
 * returned picture and the crop view, so a test calls openProfile first and pickPhoto after the
 * first edit/save click. The upload test checks the image name and bytes that `fleet` holds for
 * user 501 and the URL saved in preferences. The settings test seeds an 80 x 40 PNG on the server
 * and waits for the avatar to show a bitmap with those proportions.
 */
package com.cylero.android.app.viewer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.activities.ProfileActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import stubserver.Fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestCase {

    private ProfileActivity openProfile() {
        signedInAs("501", "1", "2", "Northwind Logistics");
        final ProfileActivity profile = start(ProfileActivity.class);
        waitUntil("the profile is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polling on the display name confirms that the profile response has been applied
                // to the screen.
                return text(profile, R.id.profiledisplayname).equals("Asha Rao");
            }
        });
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a photo (a 300 x 200 picture) in the chooser the profile starts and waits until the crop screen shows it. */
    private void pickPhoto(final ProfileActivity profile) throws Exception {
        // The camera permission is granted before the click that starts the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.findViewById(R.id.profile_layout).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File photo = new File(profile.getCacheDir(), "photo.png");
        // Writes a real 300 x 200 PNG with javax.imageio, because the crop view decodes the file
        // that the result URI points at.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        CropImageView crop = (CropImageView) profile.findViewById(R.id.img);
        final AtomicBoolean loaded = new AtomicBoolean();
        // This listener takes the place of the activity's own. It forwards every call to
        // profile.onSetImageUriComplete so the screen still reacts, and it records whether loading
        // succeeded.
        crop.setOnSetImageUriCompleteListener(new CropImageView.OnSetImageUriCompleteListener() {
            @Override
            public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
                loaded.set(error == null);
                profile.onSetImageUriComplete(view, uri, error);
            }
        });
        // Delivers the chooser result with the file URI as data. The switcher must move to child
        // 1, the crop screen, straight away, while the image loads later.
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(1, ((ViewSwitcher) profile.findViewById(R.id.view_switcher)).getDisplayedChild());
        waitUntil("the photo is on the crop screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded.get();
            }
        });
    }

    @Test
    public void croppedPhotoIsUploadedAndShownAsTheAvatar() throws Exception {
        final ProfileActivity profile = openProfile();
        assertEquals("asha@northwind.test", text(profile, R.id.profileemailedit));
        assertEquals("9800000001", text(profile, R.id.profilemobilenoedit));

        // The edit/save button is clicked once here, before a photo is picked, and again after
        // cropping to save.
        profile.findViewById(R.id.edit_save_btn).performClick();
        pickPhoto(profile);
        profile.findViewById(R.id.crop_img_btn).performClick();
        waitUntil("the crop is previewed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The cancel icon appears once the cropped preview is shown, and the switcher is
                // then back on child 0.
                return profile.findViewById(R.id.cancel_img).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, ((ViewSwitcher) profile.findViewById(R.id.view_switcher)).getDisplayedChild());

        profile.findViewById(R.id.edit_save_btn).performClick();
        waitForToast(string(R.string.profile_updated));
        final Fleet.User user = fleet.userById("501");
        // The stored upload is named after the user id with a "-1" suffix and a jpeg extension,
        // and it must hold bytes.
        assertEquals("501-1.jpeg", user.image);
        assertTrue(fleet.images.get(user.image).length > 0);
        waitUntil("the uploaded picture is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The label changes to change_image once the uploaded picture is displayed.
                return text(profile, R.id.update_img_txt).equals(string(R.string.change_image));
            }
        });
        // The preference keeps the full served URL of the uploaded image.
        assertEquals("http://localhost:18089/images/501-1.jpeg", prefs().getString("PROFILE_IMG"));
    }

    @Test
    public void settingsShowsThePictureTheServerHolds() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        // The picture is registered under the name the user record points at, so the server can
        // serve it.
        fleet.images.put("501-1.png", png.toByteArray());
        fleet.userById("501").image = "501-1.png";
        signedInAs("501", "1", "2", "Northwind Logistics");
        LandingActivity landing = startLanding();
        // The settings icon opens the panel that holds profileimage, and idling lets it draw.
        landing.findViewById(R.id.geofencesettingicon).performClick();
        idle(100);
        final ImageView avatar = (ImageView) landing.findViewById(R.id.profileimage);
        waitUntil("the server's picture is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The served picture is twice as wide as high; the default one is square.
                Drawable shown = avatar.getDrawable();
                return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 2 * ((BitmapDrawable) shown).getBitmap().getHeight();
            }
        });
        // The served picture's URL is also kept in preferences.
        assertEquals("http://localhost:18089/images/501-1.png", prefs().getString("PROFILE_IMG"));
    }
}
