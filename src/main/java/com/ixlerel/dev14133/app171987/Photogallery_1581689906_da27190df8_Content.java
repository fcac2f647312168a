/*
 * Shows a swipeable gallery of photos bundled as app assets, one fragment per page, and lets the
 * user share the current photo, set it as wallpaper or toggle captions. The photo list is a string
 * resource array of file names, and both getPhotoPath and the adapter's getItem put the same asset
 * folder in front of an entry, so array index N is page N. Sharing copies the asset into private
 * storage and hands out a provider Uri. Setting a wallpaper first checks the storage-write
 * permission, then either streams the asset into WallpaperManager or exports it to public Pictures
 * storage, registers it in the media store and offers an attach-data chooser. The captionsVisible
 * flag is restored from the saved bundle, given to new fragments, pushed to live fragments on
 * scroll, selection and toggle, and saved again.
 */
package com.ixlerel.dev14133.app171987;

import android.Manifest;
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
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev14133.app171987.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own page-change listener, so pager callbacks can keep caption visibility in step on
 * the pages that are showing.
 */
public class Photogallery_1581689906_da27190df8_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this screen shares one navigation helper; it is read only by
     * isParentReachable.
     */
    private static AndromoActivity.ParentNavigation parentNavigation = new AndromoActivity.ParentNavigation();
    int selectedIndex;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * Set to 2 before each permission request; onRequestPermissionsResult tests for the same value
     * of 2.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" extra.
     */
    private boolean openAtIndex = true;
    /**
     * Worked out once when the activity is constructed; it controls the wallpaper menu entries and
     * both wallpaper paths.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Final, so the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager write and reset on failure;
     * WallpaperChangeReceiver shows its success toast only while this is true.
     */
    private boolean settingWallpaper = false;
    /**
     * Field initializers run in textual order, and captionsEnabled is declared above, so this
     * starts as true; if it were moved above captionsEnabled, it would read the default false.
     */
    private boolean captionsVisible = this.captionsEnabled;
    /**
     * Stays null until onCreate; the adapter is created after it is assigned, so fragments built
     * by getItem receive the loaded preferences.
     */
    private PhotoPreferences preferences = null;

    public Photogallery_1581689906_da27190df8_Content() {
        this.selectedIndex = -1;
    }

    
    /**
     * Copies the photo at position into a folder under public Pictures storage and returns a file
     * Uri for the copy, or null when the position has no photo. A wallpaper export keeps the
     * original extension but uses the base name "wallpaper"; for example, "cat.png" becomes
     * "wallpaper.png", or "wallpaper1.png" if that file exists. An IOException during the copy is
     * printed, and the destination Uri is still returned.
     */
    private Uri exportImage(int position, boolean forWallpaper) {
        String assetFileName = this.getPhotoPath(position);
        if (!assetFileName.isEmpty()) {
            Uri srcFileUri = Uri.parse(assetFileName);
            if (srcFileUri != null) {
                String originalExportedImageName = srcFileUri.getLastPathSegment();
                // The extension is taken from the last dot onward, dot included, so "cat.png"
                // gives ".png"; the name is expected to contain a dot.
                String originalExportedImageExt = originalExportedImageName.substring(originalExportedImageName.lastIndexOf("."));
                String exportedImageName = originalExportedImageName;
                String exportedImageExt = originalExportedImageExt;
                if (forWallpaper) {
                    if (originalExportedImageName != null && !"".equals(originalExportedImageName)) {
                        exportedImageExt = originalExportedImageName.substring(originalExportedImageName.lastIndexOf("."));
                        exportedImageName = "wallpaper";
                    } else {
                        exportedImageName = "wallpaper";
                        exportedImageExt = ".jpg";
                    }
                } else if (originalExportedImageName == null || "".equals(originalExportedImageName)) {
                    exportedImageName = "image";
                    exportedImageExt = ".jpg";
                }

                File dstFolder = null;
                // From Android 2.2 the public Pictures directory comes from the platform API;
                // older builds put together the same path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // Android 2.2+
                    dstFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpapers Cat 4K");
                } else {
                    dstFolder = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "Wallpapers Cat 4K");
                }

                // Creates the folder tree on first export, so the copy below has a parent
                // directory.
                if (!dstFolder.exists()) {
                    dstFolder.mkdirs();
                }

                String destinationImageUri = dstFolder.getAbsolutePath();
                if (destinationImageUri != null) {
                    destinationImageUri = buildUniqueFileName(destinationImageUri, exportedImageName, exportedImageExt);
                }

                File destinationImageFile = null;
                Uri destinationImageFileUri = null;
                if (destinationImageUri != null) {
                    destinationImageFileUri = Uri.parse(destinationImageUri);
                    if (destinationImageFileUri != null) {
                        String imageFilePath = destinationImageFileUri.getPath();
                        destinationImageFile = new File(imageFilePath);
                    }
                }

                if (destinationImageFile != null) {
                    // copy image to external location
                    try {
                        // openFd gives a descriptor over the asset, which copyAssetToFile reads
                        // through a buffered stream.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetFileName);
                        copyAssetToFile(assetFileDescriptor, destinationImageFile);

                        // make saved image visible for all mediacontent-compatible apps
                        Intent wallpaperMediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationImageFileUri);
                        // The media scanner broadcast indexes the new file, so gallery and
                        // wallpaper apps can find it.
                        sendBroadcast(wallpaperMediaIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return destinationImageFileUri;
            }
        }
        return null;
    }

    // Looks the file up in the media store, inserting it when it is not there yet.
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        // Matches the _data column, which holds the absolute path, and appends the first hit's _id
        // to the external images Uri; for example, id 42 gives a Uri ending in "/42".
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        // The cursor is closed on both paths, whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        // A row is inserted only for a file that exists; otherwise null is returned, and
        // setWallpaperViaIntent then skips the chooser.
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * Tries the bare name first, then appends 1, 2, 3 and so on until the name is free:
     * "wallpaper.jpg", then "wallpaper1.jpg", then "wallpaper2.jpg". ext must include its dot.
     */
    private static String buildUniqueFileName(String destFolderPath, String filename, String ext) {
        String newFilename = filename + ext;
        File file = new File(destFolderPath, newFilename);
        for (int n = 1; file.exists(); n++) {
            newFilename = filename + n + ext;
            file = new File(destFolderPath, newFilename);
        }
        return String.format("file://%s%s%s", destFolderPath, File.separator, newFilename);
    }

    /**
     * If write permission is already held, the wallpaper is applied to the current page at once.
     * If not, the request is shown either after a rationale dialog or directly, and
     * onRequestPermissionsResult continues with applyWallpaper when the permission is granted.
     */
    private void requestWallpaperPermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // OK and Cancel share this listener, so the which check makes sure only OK leads
                // to the permission request.
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(
                                    Photogallery_1581689906_da27190df8_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                // The literal 2 is the same code just stored in permissionRequestCode.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Out-of-range positions are ignored; this lets onPageScrolled pass position + 1 on the last
     * page. refreshFrame is true only for the toggled page in onOptionsItemSelected.
     */
    private void applyCaptionState(int position, boolean show, boolean refreshFrame) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // instantiateItem returns the fragment the adapter already holds for this page or
            // creates one; in either case the adapter's override records a weak reference to it.
            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(this.viewPager, position);
            if (frag != null) {
                frag.setCaptionVisible(show, refreshFrame);
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1. An IOException is printed and rethrown, so the
     * caller's catch in exportImage still sees it.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File toFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(toFile));
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally, so they are released on success and on failure.
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The same listener gets both buttons; the caller tells them apart by the which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the asset into the app's private files directory under a millisecond timestamp name
     * that keeps the extension; for example, time 123456 and "cat.jpg" give "123456.jpg". The copy
     * is then exposed through FileProviderWrapper with the authority package name plus
     * ".provider". Any failure, and any page with no photo, returns null, which callers treat as
     * nothing to share.
     */
    private Intent buildShareIntent(int position) {
        if (this.shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String assetFilePath = getPhotoPath(position);
            if (!assetFilePath.isEmpty()) {
                String fileExt = assetFilePath.substring(assetFilePath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + fileExt;

                File f = new File(getFilesDir(), fileName);
                try (InputStream is = getAssets().open(assetFilePath);
                     FileOutputStream fos = new FileOutputStream(f)) {
                    byte[] buffer = new byte[1024];
                    int count;
                    // Stops when read returns 0 or -1, so the whole asset is written before the
                    // Uri is built.
                    while ((count = is.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, count);
                    }

                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider",
                            f);
                    // The read grant lets the receiving app open the provider Uri without its own
                    // storage permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return shareIntent;
                } catch (Exception exc) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using; it returns null whenever
     * buildShareIntent does.
     */
    private Intent buildShareChooser(int position) {
        if (this.shareEnabled) {
            Intent intent = buildShareIntent(position);
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns the asset path for the index, or "" when the index is out of range or the array
     * entry is empty; callers check isEmpty. For example, an entry "cat.jpg" gives the gallery
     * folder path ending in "/cat.jpg".
     */
    private String getPhotoPath(int currentItemPosition) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1581689906_da27190df8_photo_files);
        if (currentItemPosition >= 0 && currentItemPosition < photoFiles.length) {
            if (!"".equals(photoFiles[currentItemPosition])) {
                return "Photogallery_1581689906_da27190df8/gallery_1/" + photoFiles[currentItemPosition];
            }
        }
        return "";
    }

    /**
     * On Gingerbread and later, or when WallpaperHelper.prefersChooser is true, this goes through
     * the export-and-chooser path. Otherwise the asset is streamed straight into WallpaperManager.
     */
    private void applyWallpaper(int currentItemPosition) {
        if (this.wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.prefersChooser()) {
                setWallpaperViaIntent(currentItemPosition);
            } else {
                String assetFilePath = getPhotoPath(currentItemPosition);
                if (!assetFilePath.isEmpty()) {
                    try (InputStream is = getResources().getAssets().open(assetFilePath)) {
                        // The flag is raised before setStream, so the wallpaper-changed broadcast
                        // that follows finds it set and WallpaperChangeReceiver shows its toast.
                        settingWallpaper = true;
                        WallpaperManager.getInstance(this).setStream(is);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        settingWallpaper = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo, turns the copy into a media-store content Uri and offers an
     * ACTION_ATTACH_DATA chooser for it. If no activity can handle the chooser, it uses
     * WallpaperHelper's fallback when there is one, and otherwise the direct WallpaperManager
     * write.
     */
    private void setWallpaperViaIntent(int currentItemPosition) {
        if (this.wallpaperEnabled) {
            String assetFilePath = getPhotoPath(currentItemPosition);
            if (!assetFilePath.isEmpty()) {
                // wallpaperEnabled has already been checked as true here, so the export is named
                // "wallpaper".
                Uri destinationImageFileUri = exportImage(currentItemPosition, this.wallpaperEnabled);
                Uri mediaProviderUri = findOrInsertMediaUri(this, new File(destinationImageFileUri.getPath()));
                if (mediaProviderUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaProviderUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read and write grants go to whichever app the user picks in the chooser.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException anf) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.runFallback(this);
                        } else {
                            try {
                                if (!assetFilePath.isEmpty()) {
                                    try (InputStream is = getResources().getAssets().open(assetFilePath)) {
                                        settingWallpaper = true;
                                        WallpaperManager.getInstance(this).setStream(is);
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        settingWallpaper = false;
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
    }

    // page scroll state changed
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    // page scrolled
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While scrolling, the page at position and the next one are both partly visible, so both
        // get the current caption state. On the last page position + 1 equals the count and is
        // ignored.
        applyCaptionState(position, this.captionsVisible, false);
        applyCaptionState(position + 1, this.captionsVisible, false);
    }

    // page selected
    @Override
    public final void onPageSelected(int position) {
        this.viewPager.pendingState = null;
        // Gives the newly selected page the current caption state, in case its fragment was
        // created before the last toggle.
        applyCaptionState(position, this.captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1581689906_da27190df8_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps the two unpinned detail styles for their pinned versions; any other style from the
     * parent is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability is decided by the shared parentNavigation helper with the "material" key.
        return parentNavigation.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group IDs match onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is consumed with
     * no action, and any other group goes to the parent class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.viewPager.getCurrentItem();
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 3: {
                    if (this.shareEnabled) {
                        Intent intent = buildShareChooser(currentItem);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                }
                case 1: {
                    if (this.wallpaperEnabled) {
                        requestWallpaperPermission();
                    }
                    return true;
                }
                case 2: {
                    return true;
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * The order matters: caption state and preferences are set before the adapter is created, so
     * the first fragments pick them up. The wallpaper receiver registered here is unregistered in
     * onDestroy.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Photogallery_1581689906_da27190df8_activity_title);
        // A restored bundle without the key defaults to showing captions; a fresh start follows
        // captionsEnabled.
        this.captionsVisible = bundle != null ? bundle.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.preferences = PhotoPreferences.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, intentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the screen; for example, at density 2.0 this is 32 px
        // between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        this.viewPager.setPageMargin(pageMargin);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);

        if (this.openAtIndex) {
            Bundle extras = getIntent().getExtras();
            int targetIndex = -1;
            if (extras != null) {
                targetIndex = extras.getInt("index_position", targetIndex);
            }
            // -1 means the extra was missing, so the pager stays on page 0. Otherwise it jumps to
            // the page without animation.
            if (targetIndex != -1) {
                this.viewPager.setCurrentItem(targetIndex, false);
            }
        }

        // The same ad load runs again in onDelayedAdLoad.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout, AdPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // The group ID set here is what onContextItemSelected switches on: 1 for wallpaper and
            // 3 for share.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Removes inflated items for features that are off. The share item is not in the
            // inflated menu; it is added in code below and always shown as an action.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout, AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.share:
                Intent shareChooser = buildShareChooser(this.viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                requestWallpaperPermission();
                return true;
            case R.id.captions:
                // The visible page is refreshed through applyCaptionState with refreshFrame true.
                // Every other live fragment found through fragmentRefs gets the new state without
                // a refresh. References cleared by destroyItem yield null and are skipped.
                this.captionsVisible = !this.captionsVisible;
                int currentItemPosition = this.viewPager.getCurrentItem();
                applyCaptionState(currentItemPosition, this.captionsVisible, true);
                for (int position = 0; position < this.pagerAdapter.getCount(); position++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragmentRef = this.pagerAdapter.fragmentRefs.get(position);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    if (position != currentItemPosition && frag != null) {
                        frag.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 2 matches the code used by requestWallpaperPermission. Only the first result is checked
        // because only one permission is requested.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applyWallpaper(this.viewPager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same "CaptionState" key that onCreate reads and onSaveInstanceState
            // writes.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved so that captions stay hidden or shown across recreation.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Shows the success toast only when the flag was raised by a direct WallpaperManager write,
     * then clears it, so each such write produces at most one toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (settingWallpaper) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                settingWallpaper = false;
            }
        }
    }

    /**
     * Builds one photo fragment per entry in the file-name array and keeps weak references by
     * position. This lets the activity reach live fragments without keeping destroyed ones in
     * memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentRefs = new HashMap<>();
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry stays, but its reference is cleared, so lookups for this position
            // return null until the page is created again.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count is the length of the file-name array, read from resources on each
            // call.
            return getResources().getStringArray(R.array.Photogallery_1581689906_da27190df8_photo_files).length;
        }

        /**
         * Builds the fragment from three parallel arrays at the same index, so the title and
         * caption arrays must be at least as long as the file array. It returns null if resources
         * are unavailable.
         */
        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources res = getResources();
            if (res != null) {
                String[] pFileNames = res.getStringArray(R.array.Photogallery_1581689906_da27190df8_photo_files);
                String[] pTitles = res.getStringArray(R.array.Photogallery_1581689906_da27190df8_photo_titles);
                String[] pCaptions = res.getStringArray(R.array.Photogallery_1581689906_da27190df8_photo_captions);
                if (pFileNames != null && pTitles != null && pCaptions != null) {
                    String photoPath = "Photogallery_1581689906_da27190df8/gallery_1/" + pFileNames[position];
                    fragment = PhotoViewerFragment.newInstance(photoPath, pTitles[position], pCaptions[position], captionsVisible, preferences);
                }
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Any earlier reference for this position is cleared and replaced, so fragmentRefs
            // points at the fragment now in use.
            PhotoViewerFragment frag = (PhotoViewerFragment) super.instantiateItem(container, position);
            if (frag != null) {
                WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return frag;
        }
    }
}
