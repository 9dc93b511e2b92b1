/*
 * Robolectric tests for the gallery's share and set-as-wallpaper menu actions. Sharing is checked
 * through the chooser's inner send intent and the asset provider URI it carries. Wallpaper tests
 * cover the storage permission request, the rationale dialog, the copy into Pictures registered
 * with a fake media store, and a direct wallpaper set with its confirming or failing toast. Fake
 * media store and wallpaper service classes record what the gallery writes, and their static state
 * is reset by each test that reads it.
 */
package com.mivorio.dev649829.app710569;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.mivorio.dev649829.app710569.provider.FileAssetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareWallpaperTest.WallpaperServiceStandIn.class)
public class ShareWallpaperTest {
    /**
     * Asset path of the first gallery photo; the expected provider URI is the provider's authority
     * followed by this same path.
     */
    private static final String PHOTO = "Gallery115913/gallery_710569_649829_115913/photo1.jpg";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Reads a stream to the end and always closes it, so an asset and a provider stream can be
     * compared byte for byte.
     */
    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void shareSendsThePhotoThroughTheAssetProvider() throws IOException {
        Gallery115913_Content gallery = GalleryTest.openGallery(0).get();
        shadowOf(gallery).clickMenuItem(R.id.share);
        // The started activity is a chooser, and the actual send intent sits inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev649829.app710569.provider.FileAssetProvider/" + PHOTO, stream.toString());
        // The provider must report the same MIME type and serve the same bytes as the packaged
        // asset.
        assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
        assertArrayEquals(read(gallery.getAssets().open(PHOTO)), read(gallery.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void wallpaperWithoutPermissionRequestsItAndWaitsForTheGrant() {
        Gallery115913_Content gallery = GalleryTest.openGallery(0).get();
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Request code 2 is the one the permission results below are sent back with.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
        // Drains the activity started so far, so the null check after the denied results sees only
        // what those results start.
        shadowOf(gallery).getNextStartedActivity();
        // Registered before the grant, so the copy's media store insert is recorded in paths.
        MediaStoreStandIn media = MediaStoreStandIn.register();

        // An empty result array, as when a request is cancelled, must start nothing, just like an
        // explicit denial.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(shadowOf(gallery).getNextStartedActivity());
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
        // The copy goes into a "Stewie Griffin Wallpaper" folder; only the suffix is checked
        // because the storage root differs by environment.
        assertTrue(media.paths.get(0).endsWith("/Stewie Griffin Wallpaper/wallpaper.jpg"));
    }

    @Test
    public void rationaleDialogRequestsPermissionOnOk() {
        Gallery115913_Content gallery = GalleryTest.openGallery(0).get();
        // With a rationale due, the gallery shows a dialog first and must not request the
        // permission until OK is pressed.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperCopiesPhotoToPicturesAndOffersAttachData() throws IOException {
        Gallery115913_Content gallery = GalleryTest.openGallery(0).get();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Stewie Griffin Wallpaper/wallpaper.jpg");
        MediaStoreStandIn media = MediaStoreStandIn.register();
        // Pre-seeds the copy's path at index 0, so the media store query finds it and the gallery
        // reuses row 0 instead of inserting; paths therefore still holds one entry afterwards.
        media.paths.add(copy.getAbsolutePath());
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(read(gallery.getAssets().open(PHOTO)), Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0"), attach.getData());
        assertEquals(1, media.paths.size());
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectlyAndConfirmed() throws IOException {
        // Static state outlives a test, so each wallpaper test sets it before the gallery acts.
        WallpaperServiceStandIn.full = false;
        Gallery115913_Content gallery = setDirectly();
        assertArrayEquals(read(gallery.getAssets().open(PHOTO)), WallpaperServiceStandIn.wallpaper);
        // Success is confirmed only when the wallpaper-changed broadcast arrives, not when
        // setStream returns.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDirectSetShowsTheFailureToast() {
        WallpaperServiceStandIn.full = true;
        Gallery115913_Content gallery = setDirectly();
        assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // After a failed set, the broadcast adds no success toast; the failure toast stays the
        // only one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** The system's media store, as far as the gallery uses it: one row a file path. */
    public static class MediaStoreStandIn extends FileAssetProvider {
        /**
         * Row id of a file is its index in this list.
         */
        final List<String> paths = new ArrayList<String>();

        static MediaStoreStandIn register() {
            MediaStoreStandIn media = new MediaStoreStandIn();
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
            return media;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has only an _id column, and it is empty when the path is unknown.
            MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
            // Looks up the path in the first selection argument; a path never inserted yields no
            // row.
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[] { paths.indexOf(selectionArgs[0]) });
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString("_data"));
            // The new row's id is its index, so a first insert on an empty list returns the URI
            // ending in "/0".
            return Uri.withAppendedPath(uri, String.valueOf(paths.size() - 1));
        }
    }

    /**
     * Grants storage before opening the gallery, then makes unresolvable intents fail to start, so
     * no chooser can open and the gallery is expected to set the wallpaper itself.
     */
    private static Gallery115913_Content setDirectly() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        Gallery115913_Content gallery = GalleryTest.openGallery(0).get();
        shadowOf(app).checkActivities(true);
        MediaStoreStandIn.register();
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        return gallery;
    }

    /** The system's wallpaper service (Robolectric's own shadow needs a class that SDK 35 lacks). */
    @Implements(WallpaperManager.class)
    public static class WallpaperServiceStandIn {
        /**
         * When true, setStream fails as a full disk would.
         */
        static boolean full;
        /**
         * Bytes of the last successful setStream, compared with the asset.
         */
        static byte[] wallpaper;

        @Implementation
        protected int setStream(InputStream bitmapData, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            if (full) {
                throw new IOException("disk full");
            }
            wallpaper = read(bitmapData);
            return 1;
        }
    }
}
