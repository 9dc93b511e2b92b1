/*
 * Shows a fixed set of photos bundled as app assets in a swipeable pager, with one
 * PhotoViewerFragment per entry of the photo file string array and titles and captions taken from
 * parallel arrays. A single captionsVisible flag is pushed into the fragments as pages scroll, as
 * they are selected and when the menu toggles it, and it survives recreation through the saved
 * instance state. Share builds a chooser around a content URI for the asset. Set-as-wallpaper
 * first passes a storage permission check, then copies the asset into the public Pictures folder
 * and hands its MediaStore URI to an attach-data chooser, falling back to WallpaperManager. A
 * receiver registered for the activity's lifetime confirms direct wallpaper changes with a toast.
 */
package com.mivorio.dev649829.app710569;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery115913_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Created once in the static block and shared by all instances; it is used only to ask whether
     * the parent screen can be reached.
     */
    private static MivorioActivity.NavigationHelper navigationHelper;
    int currentIndex = -1;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Request code for the storage permission prompt; it is set to 2 before each request so it
     * matches the case handled in onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate jumps to the page given by the launching intent's index_position extra.
     */
    private boolean restoreSavedIndex = true;
    /**
     * Decided once per instance from the market settings; when false, the wallpaper menu entries
     * are removed and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !MarketLinkUtils.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsDefault = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so both calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set only just before a direct WallpaperManager call, and cleared by the receiver or on
     * failure, so wallpaper changes made elsewhere raise no success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Caption state shared by every page: getItem reads it for new fragments, it is pushed to
     * existing ones, and it is saved under CaptionState.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Filled in onCreate before the adapter exists, because getItem hands it to each new fragment.
     */
    private CaptionManager captionManager = null;
    static {

        navigationHelper = new MivorioActivity.NavigationHelper();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the page at position and the one to its right can both be on screen, so
        // both get the current caption state without animation. On the last page, position + 1 is
        // dropped by the range check in setFragmentCaptions.
        setFragmentCaptions(position, this.captionsVisible, false);
        setFragmentCaptions(position + 1, this.captionsVisible, false);
    }

    @Override
    public void onPageSelected(int currentItem) {
        pager.e = null;
        setFragmentCaptions(currentItem, this.captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery115913_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned counterpart, with or without a
        // background image; any other style passes through unchanged.
        int resId = super.getDetailOverridesResId();

        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
            resId = R.style.DetailOverrides_PinnedNoImage;

        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        Resources res = getResources();
        return res.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this,
                "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();

        if (position != -1) {
            // Group IDs match those given in onCreateContextMenu: 1 is wallpaper and 3 is share,
            // while group 2 is consumed with no action.
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        // Goes through the permission check, which calls setAsWallpaper at once
                        // when access is already granted, or later from
                        // onRequestPermissionsResult.
                        checkWriteStoragePermission();
                    }
                    return true;
                }

                case 2: {

                    return true;
                }
                case 3: {
                    if (shareEnabled) {
                        // Null when sharing is off or the page has no asset, in which case nothing
                        // starts.
                        Intent shareIntent = createShareIntent(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                }
                default: {
                    return super.onContextItemSelected(item);
                }
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery115913_activity_title);
        if (savedInstanceState != null) {
            // A missing key falls back to showing captions.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }

        // Must run before the adapter is created below.
        captionManager = CaptionManager.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages; at a display density of 2.0 that is
        // 32 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16f, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (restoreSavedIndex) {
            Bundle bundle = getIntent().getExtras();
            // With no extras or no index_position the pager stays on its first page; otherwise the
            // jump is made without a scroll animation.
            int currentPosition = bundle != null ? bundle.getInt("index_position", -1) : -1;
            if (currentPosition != -1) {

                pager.setCurrentItem(currentPosition, false);
            }
        }
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout),
                AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            // Group 1 here and group 3 below are the values onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // The captions and wallpaper entries come from the inflated menu and are removed when
            // their feature is off.
            if (!this.captionsDefault && menu != null) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled && menu != null) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Share is added in code rather than inflated, and kept on the toolbar.
            MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (menuItem != null) {

                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share: {
                // Shares the page currently showing; createShareIntent wraps the send intent in a
                // chooser.
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;
            }
            case R.id.captions: {
                // Flips the shared flag, then the visible page animates the change while every
                // other live page switches at once. Pages without a live fragment are skipped, and
                // getItem gives them the new state when they are recreated.
                captionsVisible = !captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                setFragmentCaptions(currentItem, this.captionsVisible, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // A missing entry, or a reference cleared by destroyItem, yields null and is
                    // skipped.
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (fragmentRef != null
                            ? fragmentRef.get() : null);
                    if ((i != currentItem) && fragment != null) {
                        fragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }

                return true;
            }
            case R.id.set_as_wallpaper: {
                // The menu item exists only when wallpaper is enabled, and setAsWallpaper checks
                // the flag again.
                checkWriteStoragePermission();

                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    protected void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Request code 2 comes from checkWriteStoragePermission. Only one permission is
                // requested, so only the first result is checked, and a denial does nothing.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setAsWallpaper(this.pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate and onSaveInstanceState.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    private Uri copyAssetToPictures(int pos, boolean isWallpaper) {
        Uri copiedUri = null;
        File dstFile = null;

        String srcPath = getPhotoPath(pos);

        if (srcPath != "") {
            Uri srcUri = Uri.parse(srcPath);

            if (srcUri != null) {
                String fileNameBase;
                String fileNameExtension;
                String fileName = srcUri.getLastPathSegment();
                fileNameExtension = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if ((fileName != null) && !"".equals(fileName)) {
                        fileNameExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileNameBase = "wallpaper";
                    } else {
                        fileNameBase = "wallpaper";
                        fileNameExtension = ".jpg";
                    }
                } else {
                    if ((fileName != null) && !"".equals(fileName)) {
                        fileNameBase = fileName;
                    } else {
                        fileNameBase = "image";
                        fileNameExtension = ".jpg";
                    }
                }

                File saveDir;

                // API 8 and later ask the platform for the public Pictures directory; older
                // releases build the same location under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Stewie Griffin Wallpaper");
                } else {
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Stewie Griffin Wallpaper");
                }

                if (!saveDir.exists()) {
                    // Created on first use.
                    saveDir.mkdirs();
                }

                String destPath = saveDir.getAbsolutePath();
                if (destPath != null) {
                    destPath = uniqueFileUri(destPath, fileNameBase, fileNameExtension);
                }

                if (destPath != null) {
                    copiedUri = Uri.parse(destPath);
                    if (copiedUri != null) {
                        dstFile = new File(copiedUri.getPath());
                    }
                }

                if (dstFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package;
                        // otherwise it throws and the catch below runs.
                        AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(srcPath);
                        copyStream(descriptor, dstFile);
                        // Asks the media scanner to index the new file so setAsWallpaper can find
                        // it in MediaStore.
                        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copiedUri);
                        this.sendBroadcast(mediaScannerIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        dstFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                return null;
            }
        } else {
            return null;
        }

        return copiedUri;
    }

    // Appends a counter to the base name until no file with that name exists.
    private static String uniqueFileUri(String dirName, String fileNameBase, String fileNameExtension) {
        String fileName = fileNameBase + fileNameExtension;
        File probe = new File(dirName, fileName);
        int i = 0;
        while (probe.exists()) {
            i++;
            fileName = fileNameBase + i + fileNameExtension;
            probe = new File(dirName, fileName);
        }

        return "file://" + dirName + File.separator + fileName;
    }

    private void checkWriteStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // The system asks for a rationale after an earlier denial. OK in the dialog sends the
            // same request, and Cancel ends the flow. Without a rationale the request is sent
            // directly, and the answer arrives later in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final String enableMessage = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Declining closes the dialog without a request.
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;

                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery115913_Content.this,
                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery115913_Content.this.permissionRequestCode);

                                return;
                        }
                    }
                };

                new AlertDialog.Builder(this)
                        .setMessage(enableMessage)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {

            // Access is already granted, so the current page is set at once.
            setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * Out-of-range pages are ignored. instantiateItem returns the pager's existing fragment for
     * that page or builds one through getItem, and in both cases records it in fragmentRefs.
     */
    private void setFragmentCaptions(int pageNumber, boolean captionsVisible, boolean animate) {
        if ((pageNumber >= 0) && (pageNumber < pagerAdapter.getCount())) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(this.pager, pageNumber);

            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, animate);
            }
        }
    }

    /**
     * Copies the asset in 8 KB chunks. Errors are printed and rethrown so the caller can delete
     * the partial file, and the finally block closes whatever was opened, even after the normal
     * close above.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File destination)
            throws IOException {
        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;
        try {
            byte[] buffer = new byte[8192];
            inStream = new BufferedInputStream(descriptor.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(destination));
            int count;
            while ((count = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, count);
            }
            inStream.close();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds a send intent of type image/jpeg whose stream is the app's FileAssetProvider URI
     * followed by the asset path, wrapped in a chooser titled share_using. It returns null when
     * sharing is off or pos has no asset.
     */
    private Intent createShareIntent(int pos) {
        Intent shareIntent = null;

        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String path = getPhotoPath(pos);
            if (path != "") {
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev649829.app710569.provider.FileAssetProvider/" + path));
            } else {
                shareIntent = null;
            }
        }

        if (shareIntent != null) {
            shareIntent = Intent.createChooser(shareIntent,
                    getString(R.string.share_using));
        }

        return shareIntent;
    }

    /**
     * Maps a page index to its path inside the assets. An index outside the array, or a blank
     * entry, gives an empty string, which callers test for before using the path.
     */
    private String getPhotoPath(int pos) {
        String path = "";
        String[] assets = getResources().getStringArray(R.array.Gallery115913_photo_files);
        if ((pos >= 0) && (pos < assets.length) && !"".equals(assets[pos])) {
            path = "Gallery115913/gallery_710569_649829_115913/" + assets[pos];
        }

        return path;
    }

    /**
     * On API 9 and later, or when WallpaperHelper allows a chooser, the asset is copied out and
     * its MediaStore URI is found or created and offered to an attach-data chooser. If no activity
     * handles that, a custom handler or a direct WallpaperManager write is used. Older releases
     * always write directly.
     */
    private void setAsWallpaper(int pos) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.canUseChooser()) {
                if (wallpaperEnabled) {
                    String srcPath = getPhotoPath(pos);
                    if (srcPath != "") {
                        Uri image = copyAssetToPictures(pos, wallpaperEnabled);
                        File dstFile = new File(image.getPath());
                        String uriPath = dstFile.getAbsolutePath();
                        Uri contentUri = null;

                        // Looks up the copy by its absolute path in the _data column. The scanner
                        // runs asynchronously and may not have indexed the file yet, so a row is
                        // inserted instead when the file exists.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{"_id"},
                                "_data=? ",
                                new String[]{uriPath}, null);
                        if ((cursor != null) && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex("_id"));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            if (dstFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put("_data", uriPath);
                                contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(contentUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");

                            Intent chooserIntent = Intent.createChooser(wallpaperIntent,
                                    getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // Reached when no activity accepts the chooser; a registered
                                // custom handler takes priority over writing the wallpaper
                                // directly.
                                if (WallpaperHelper.hasCustomHandler()) {
                                    WallpaperHelper.openCustomHandler(this);
                                } else {
                                    try {
                                        if (srcPath != "") {
                                            try {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast that follows shows the success toast.
                                                wallpaperSetPending = true;
                                                InputStream inputStream = getResources().getAssets().open(srcPath);
                                                WallpaperManager.getInstance(this).setStream(inputStream);
                                                inputStream.close();

                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {

                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Older releases skip the copy and the chooser and stream the asset straight into
                // WallpaperManager.
                String srcPath = getPhotoPath(pos);
                if (srcPath != "") {
                    try {
                        wallpaperSetPending = true;
                        InputStream inputStream = this.getResources().getAssets().open(srcPath);
                        WallpaperManager.getInstance(this).setStream(inputStream);
                        inputStream.close();

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Receives every wallpaper-changed broadcast, but only one that follows a direct set from this
     * screen shows a toast. The flag is then reset so the toast shows once.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Creates a PhotoViewerFragment per photo and keeps a weak reference per position, so the
     * caption toggle can reach live fragments without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The entry stays in the map with a cleared reference, so lookups for this position
            // return null until the page is instantiated again.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the resource array on each call; the page count is its length.
            return getResources().getStringArray(R.array.Gallery115913_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                // Titles and captions are parallel arrays indexed by position, so each needs at
                // least as many entries as the file array.
                String[] sources = res.getStringArray(R.array.Gallery115913_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery115913_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery115913_photo_captions);
                if ((sources != null) && (titles != null) && (captions != null)) {
                    // Passes the current caption flag so a page created after a toggle matches the
                    // others.
                    return PhotoViewerFragment.newInstance("Gallery115913/gallery_710569_649829_115913/" + sources[position],
                            titles[position], captions[position], captionsVisible, captionManager);
                }
            }

            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;

                // Any older reference for this position is cleared and replaced with the fragment
                // just returned.
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }
    }
}
