/*
 * Shows bundled asset photos in a swipeable ViewPager, one PhotoViewerFragment per entry of a
 * string-array resource, with menus to toggle captions, share the current photo or set it as
 * wallpaper. Sharing copies the asset into internal files and hands a FileProvider URI to a
 * chooser. Setting a wallpaper first passes a runtime storage-permission check, then either
 * streams the asset to WallpaperManager or saves a copy under public Pictures, registers it with
 * MediaStore and offers an ACTION_ATTACH_DATA chooser. One caption flag covers every page,
 * survives recreation under the "CaptionState" key and reaches live fragments through weak
 * references kept by the pager adapter.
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

public class Photogallery_1581690447_d34d7a4c81_Content extends AndromoActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Static, so one instance is shared by every instance of this activity; isParentReachable asks
     * it with the key "material".
     */
    private static ParentNavigation parentNavigation = new ParentNavigation();

    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of page 0.
     */
    private boolean restorePosition = true;
    /**
     * Worked out once per instance from device capabilities; it gates the options item, the
     * context item and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Gives caption visibility when there is no saved state; when false, onCreateOptionsMenu also
     * removes the captions item.
     */
    private boolean captionsDefault = true;
    private boolean captionsVisible = captionsDefault;
    /**
     * Set to 2 just before each permission request; the value must match the case label in
     * onRequestPermissionsResult or the grant is handed to super and ignored here.
     */
    private int storagePermissionRequestCode;

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int initialPosition = -1;

    private PhotoPreferences photoPreferences = null;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set true just before WallpaperManager.setStream, so WallpaperReceiver toasts only for
     * wallpaper changes this activity started; cleared after the toast or on failure.
     */
    private boolean wallpaperSetPending = false;

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each unpinned style for its pinned counterpart and leaves any other style
        // unchanged. For example, DetailOverrides_UnpinnedNoImage becomes
        // DetailOverrides_PinnedNoImage.
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resId;
    }

    @Override
    protected boolean isParentReachable() {
        return parentNavigation.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1581690447_d34d7a4c81_activity_title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);

        setToolbarTitle(R.string.Photogallery_1581690447_d34d7a4c81_activity_title);

        // With saved state the stored flag wins, defaulting to true if the key is absent; on a
        // fresh start captionsDefault is used.
        captionsVisible = (inState != null) ? inState.getBoolean("CaptionState",
                true) : captionsDefault;

        photoPreferences = PhotoPreferences.getInstance(this);

        // Listens for wallpaper-change broadcasts from any source for the whole activity lifetime;
        // onDestroy must unregister this same receiver.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);

        final int pageMarginInDp = 16;
        // Turns 16 dp into pixels using the display density, so at density 2.0 the gap between
        // pages is 32 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pageMarginInDp,
                getResources().getDisplayMetrics());

        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        // Routes scroll and selection events to this activity so captions on pages coming into
        // view follow captionsVisible.
        viewPager.setOnPageChangeListener(this);
        if (restorePosition) {
            Bundle bundle = getIntent().getExtras();
            // -1 marks a missing extra; the jump runs after setAdapter, without animation, so the
            // chosen page appears directly.
            int index = bundle != null ? bundle.getInt("index_position", -1) : -1;
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }

        // ads
        AdLoader.load(this, findViewById(R.id.contentAdLayout),
                AdPlacement.CONTENT);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the content ad into the same layout as onCreate when the superclass signals a
        // delayed load.
        AdLoader.load(this, findViewById(R.id.contentAdLayout),
                AdPlacement.CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        if (out != null) {
            // Uses the same key that onCreate and onRestoreInstanceState read back.
            out.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle in) {
        if (in != null) {
            // Reads the flag with the same key and default as onCreate.
            captionsVisible = in.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(in);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Removes inflated items for disabled features, then adds the share item in code, always
        // shown in the toolbar with an icon.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.captions:
                // The current page is updated with animation; every other page still held by the
                // adapter switches at once. Pages created later pick up captionsVisible in
                // getItem.
                captionsVisible = !captionsVisible;
                int currentPosition = viewPager.getCurrentItem();
                updatePhotoFragment(currentPosition, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // The map is keyed by position; an entry can be missing or its reference
                    // cleared, giving null, which the check below skips.
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
                    if (i != currentPosition && pvf != null) {
                        pvf.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                setWallpaperChecked();
                return true;
            case R.id.share:
                // createShareChooser returns null when sharing is off or the copy fails; nothing
                // starts then.
                Intent sendIntent = createShareChooser(viewPager.getCurrentItem());
                if (sendIntent != null) {
                    startActivity(sendIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reacts to every wallpaper-changed broadcast, but only toasts while wallpaperSetPending is
     * true, then resets it so one change gives one toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Entries are told apart by group id, 1 for wallpaper and 3 for share, all with item
            // id 0; onContextItemSelected switches on these groups.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Copies the asset into getFilesDir under a name made of the current time in milliseconds plus
     * the asset's extension, in 1024-byte chunks, then shares it through the FileProvider
     * authority packageName + ".provider" with a read grant. It returns null if sharing is off,
     * the index has no asset, or any step throws.
     */
    private Intent createShareIntent(int imageIndex) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String assetPath = this.getPhotoAssetPath(imageIndex);
            if (!assetPath.isEmpty()) {
                // The extension keeps its dot: for "gallery_2/cat.png" this gives ".png".
                String fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + fileExtension;
                File file = new File(getFilesDir(), fileName);
                try (InputStream in = getAssets().open(assetPath);
                     FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buff = new byte[1024];
                    int read = 0;
                    while ((read = in.read(buff, 0, buff.length)) > 0) {
                        out.write(buff, 0, read);
                    }
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled from share_using, passing null through unchanged.
     */
    private Intent createShareChooser(int imageIndex) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(imageIndex);
            if (shareIntent == null)
                return null;
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return null;
    }

    /**
     * Returns "" for an index outside the array or a blank entry, and callers test isEmpty before
     * use. For index 0 holding "a.jpg" the result is the gallery_2 prefix plus "a.jpg", the same
     * prefix getItem uses.
     */
    private String getPhotoAssetPath(int index) {
        String assetPath = "";
        Resources resources = getResources();
        String[] photos = resources.getStringArray(R.array.Photogallery_1581690447_d34d7a4c81_photo_files);

        if (index >= 0 && index < photos.length && !"".equals(photos[index])) {
            assetPath = "Photogallery_1581690447_d34d7a4c81/gallery_2/" + photos[index];
            return assetPath;
        }

        return assetPath;
    }

    private Uri saveImageToStorage(int imageIndex, boolean isWallpaper) {
        Uri uri = null;
        String assetPath = this.getPhotoAssetPath(imageIndex);
        if (!assetPath.isEmpty()) {
            Uri srcUri = Uri.parse(assetPath);
            if (srcUri != null) {
                // For "…/gallery_2/cat.jpg" the last segment is "cat.jpg" and the extension
                // ".jpg".
                String fileName = srcUri.getLastPathSegment();
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));

                // In wallpaper mode the base name becomes "wallpaper" with the original extension,
                // so "cat.jpg" is saved as wallpaper.jpg, or wallpaper1.jpg and so on if taken.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File path;
                // From FROYO on, the public Pictures directory comes from the platform API; older
                // builds join the external storage root with "Pictures".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    path = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator + "Wallpapers Cat 4K");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpapers Cat 4K");
                }

                if (!path.exists()) {
                    // Creates the folder along with any missing parents.
                    path.mkdirs();
                }
                String storagePath = path.getAbsolutePath();
                if (storagePath != null) {
                    storagePath = buildUniqueFilePath(storagePath, fileName, fileExtension);
                }
                if (storagePath != null) {
                    uri = Uri.parse(storagePath);
                    File destFile = null;
                    if (uri != null)
                        destFile = new File(uri.getPath());
                    if (destFile != null) {
                        try {
                            // AssetManager.openFd works only for assets stored uncompressed in the
                            // APK and otherwise throws an IOException, which is caught below.
                            AssetFileDescriptor assetFD = getResources().getAssets().openFd(assetPath);
                            copyAssetToFile(assetFD, destFile);
                            // The scan lets MediaStore index the new file, which getMediaStoreUri
                            // later looks up by path.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                            sendBroadcast(intent);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return uri;
    }

    private static String buildUniqueFilePath(String destDir, String baseName, String extension) {
        int n = 0;
        String fullName = baseName + extension;
        while (new File(destDir, fullName).exists()) {
            fullName = baseName + (++n) + extension;
        }
        return ("file://" + destDir + File.separator + fullName);
    }

    /**
     * Sets the wallpaper at once if WRITE_EXTERNAL_STORAGE is granted. Otherwise it requests the
     * permission, after a rationale dialog when the system says to show one, and the wallpaper is
     * then set from onRequestPermissionsResult.
     */
    private void setWallpaperChecked() {
        storagePermissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The same listener serves both dialog buttons; only OK leads to
                                // the request, and Cancel just closes the dialog.
                                if (id == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1581690447_d34d7a4c81_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            storagePermissionRequestCode);
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        storagePermissionRequestCode);
            }
        } else {
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array means the request was cancelled; that case and a denial
                // both leave the wallpaper unchanged.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(viewPager.getCurrentItem());
                }
                break;
            }
            default:
                // Other request codes go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
    }

    /**
     * Saves a copy of the photo, finds or creates its MediaStore content URI and offers it through
     * an ACTION_ATTACH_DATA chooser with read and write grants. If no activity can take the
     * chooser, it runs WallpaperHelper's fallback when one exists, or else streams the asset
     * straight to WallpaperManager.
     */
    private void setAsWallpaperViaIntent(int imageIndex) {
        if (wallpaperEnabled) {
            String assetPath = this.getPhotoAssetPath(imageIndex);
            if (!assetPath.isEmpty()) {
                // wallpaperEnabled is true on this path, so the copy is saved under the
                // "wallpaper" base name.
                Uri uri = saveImageToStorage(imageIndex, wallpaperEnabled);
                Uri mediaStoreUri = getMediaStoreUri(this, new File(uri.getPath()));
                if (mediaStoreUri != null) {
                    Intent cropAndSetWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    cropAndSetWallpaperIntent.setDataAndType(mediaStoreUri, "image/*");
                    cropAndSetWallpaperIntent.putExtra("mimeType", "image/*");
                    cropAndSetWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(cropAndSetWallpaperIntent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start as a separate task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.runFallback(this);
                        } else {
                            // No activity handles the chooser: set the wallpaper directly
                            try {
                                if (!assetPath.isEmpty()) {
                                    try (InputStream assetInputStream = getResources().getAssets().open(assetPath)) {
                                        // Set before setStream so the broadcast that follows the
                                        // change finds the flag already true.
                                        wallpaperSetPending = true;
                                        WallpaperManager.getInstance(this).setStream(assetInputStream);
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {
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
    }

    private void applyWallpaper(int imageIndex) {
        if (wallpaperEnabled) {
            // Below GINGERBREAD, unless WallpaperHelper prefers the chooser, the asset is streamed
            // straight to WallpaperManager; every other case goes through setAsWallpaperViaIntent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String assetPath = this.getPhotoAssetPath(imageIndex);
                if (!assetPath.isEmpty()) {
                    try (InputStream assetInputStream = getResources().getAssets().open(assetPath)) {
                        wallpaperSetPending = true;
                        WallpaperManager.getInstance(this).setStream(assetInputStream);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setAsWallpaperViaIntent(imageIndex);
            }
        }
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and returns the
     * content URI with its _ID appended, so id 42 gives EXTERNAL_CONTENT_URI/42. If no row
     * matches, it inserts one for an existing file, or returns null when the file is missing.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on the found path and, below, on the not-found path.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    /**
     * Copies the asset into the destination file through buffered streams in 8 KB chunks. Read,
     * write or close errors are printed and rethrown, so the caller's catch sees them.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFD, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buff = new byte[8192];
            int len;
            in = new BufferedInputStream(assetFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The current page is the one the context menu acts on.
        int imageIndex = viewPager.getCurrentItem();
        if (imageIndex != -1) {
            // Switches on the group ids set in onCreateContextMenu; group 2 is consumed with no
            // action, and unknown groups go to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    // Set as wallpaper
                    if (wallpaperEnabled) {
                        setWallpaperChecked();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Share
                    if (shareEnabled) {
                        Intent sendIntent = createShareChooser(imageIndex);
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the page being left and the one to its right follow captionsVisible;
        // on the last page position + 1 equals the count, and updatePhotoFragment ignores it.
        updatePhotoFragment(position, captionsVisible, false);
        updatePhotoFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        // Clears the pager's pendingState on each selection before updating the newly selected
        // page.
        this.viewPager.pendingState = null;

        updatePhotoFragment(position, captionsVisible, false);
    }

    /**
     * Does nothing for positions outside 0..count-1. FragmentStatePagerAdapter.instantiateItem
     * returns the fragment already added for that position or builds one through getItem, and the
     * override below records it in fragmentRefs.
     */
    private void updatePhotoFragment(int position, boolean captionVisible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment pvf = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (pvf != null) {
                pvf.setCaptionVisible(captionVisible, animate);
            }
        }
    }

    /**
     * Builds pages from three parallel string arrays (files, titles, captions) read at the same
     * index, and tracks the fragment for each position so the activity can reach live pages.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references keep the map from holding fragments alive after the base adapter has
         * dropped them.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count is the length of the files array; the titles and captions arrays need
            // at least as many entries for getItem's indexing.
            Resources resources = getResources();
            String[] files = null;
            if (resources != null) {
                files = resources.getStringArray(R.array.Photogallery_1581690447_d34d7a4c81_photo_files);
            }
            return files.length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Photogallery_1581690447_d34d7a4c81_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1581690447_d34d7a4c81_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1581690447_d34d7a4c81_photo_captions);

                if (files == null || titles == null || captions == null) {
                    return null;
                }
                // Uses the same asset prefix as getPhotoAssetPath, so sharing, wallpaper and
                // display resolve one index to one asset.
                String path = "Photogallery_1581690447_d34d7a4c81/gallery_2/" + files[position];
                String title = titles[position];
                String caption = captions[position];
                // Passes the current captionsVisible so a page created after a toggle matches the
                // other pages.
                return PhotoViewerFragment.newInstance(path, title, caption, captionsVisible, photoPreferences);
            }
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // After the base adapter destroys the page, its stored reference is cleared so later
            // lookups see null.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);

                // A new fragment for a position replaces the old entry, and the old reference is
                // cleared first.
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(pvf));
            }
            return fragment;
        }
    }

}
