/*
 * Shows the photos stored under one asset folder in a swipeable pager, with one
 * PhotoViewerFragment for each entry of the photo_files string array, and offers a captions
 * toggle, sharing and set-as-wallpaper from the toolbar and context menus. Page changes and the
 * captions toggle push the shared captionState flag into the fragments the adapter has created,
 * and the flag survives recreation through the saved-instance bundle. Sharing copies the asset
 * into the app's files directory and sends it through a provider URI. Setting a wallpaper first
 * checks storage write permission, then either streams the asset into WallpaperManager or copies
 * it to a public pictures folder, registers it with the media store and opens an
 * ACTION_ATTACH_DATA chooser. WallpaperSetReceiver reports success only while wallpaperPending is
 * set.
 */
package com.ixlerel.dev14133.app171987;

import android.Manifest.permission;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Photogallery_1581689460_414289f2f5_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Created in onCreate and used by setCaptionStateAt and the captions toggle to reach the page
     * fragments.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentPosition = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra if one is given.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once when the activity is constructed. It gates the wallpaper menu entries and
     * every wallpaper path below.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true; // ALWAYS TRUE
    private boolean captionsEnabled = true;
    /**
     * Set to 2 before a request is made, so that onRequestPermissionsResult can match the reply in
     * its case 2.
     */
    private int permissionRequestCode;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a stream-based wallpaper change and cleared by the receiver or on
     * failure, so the success toast appears only for changes this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption visibility applied to every page. It starts from captionsEnabled and is overwritten
     * from the saved state in onCreate and onRestoreInstanceState.
     */
    private boolean captionState = captionsEnabled;
    /**
     * Null until onCreate, and handed to each fragment in getItem, so fragments must not be built
     * before onCreate runs.
     */
    private PhotoPreferences preferences = null;

    /**
     * Static, so one instance is shared by every instance of this activity.
     */
    private static ParentNavigation parentNavigation = new ParentNavigation();

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1581689460_414289f2f5_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Swaps the two unpinned detail styles for their pinned versions. Any other style from the
     * superclass is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        // default theme
        int resId = super.getDetailOverridesResId();
        // customizations according menu styles
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }



    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * The layout must provide the pager and contentAdLayout views that onCreate looks up.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1581689460_414289f2f5_activity_title);

        // restore state
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        // init preferences api
        preferences = PhotoPreferences.getInstance(this);

        // update UI
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper action can run, so the broadcast that follows a
        // stream-based change is not missed.
        registerReceiver(wallpaperReceiver, intentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts a 16 dp gap between pages to pixels. For example, at density 2.0 this gives 32
        // px, and the cast truncates any fraction.
        int pageMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMarginPx);
        // The adapter must be attached before setCurrentItem, or the index from the intent would
        // have no pages to select.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // if activity is opened from others activity page could be specified
        if (useIntentIndex)
        {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            // -1 is the sentinel for a missing extra or missing bundle, and leaves the pager on
            // page 0.
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }
        // ad sample
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The same ad load is repeated in onDelayedAdLoad for the case where the first attempt is
        // deferred.
        AdLoader.load(this, adLayout, AdPlacement.CONTENT);


    }


    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // ad sample
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout, AdPlacement.CONTENT);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {

        return parentNavigation.isReachable(this, "material");
    }

	@Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
    }

    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same key and default as onCreate, so both restore paths agree on the caption
        // state.
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // Only the caption flag is stored. The pager position is left to the superclass state
        // saving.
        if (outState != null) {
            // save persistent state in bundles
            outState.putBoolean("CaptionState", captionState);
        }
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * During a swipe both the page at position and the one to its right can be visible, so both
     * get the current state without animation. For the last page, position + 1 is rejected by the
     * bounds check in setCaptionStateAt.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setCaptionStateAt(position, captionState, false);
        setCaptionStateAt(position + 1, captionState, false);
    }

    @Override
    public void onPageSelected(int position) {
        // Clears the pager's pendingState before the newly selected page receives the caption
        // state.
        pager.pendingState = null;
        setCaptionStateAt(position, captionState, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // NOOP
    }

    /**
     * Each action is told apart by its group ID (1 for wallpaper, 3 for share), because every item
     * uses item ID 0. onContextItemSelected switches on these groups.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        // Guards against a pager that reports no current item, and leaves handling to the
        // superclass.
        if (index == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    requestWallpaperPermissionAndSet();
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    // A null chooser means sharing is off or the asset could not be copied, so
                    // nothing starts.
                    Intent sharingIntent = createShareChooser(index);
                    if (sharingIntent != null) {
                        startActivity(sharingIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Entries for disabled features are removed from the inflated menu. Share is added here
        // with R.id.share so that onOptionsItemSelected can match it.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                // Keeps share always visible as a toolbar action instead of moving it into the
                // overflow.
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.captions) {
            // The toggle flips the shared flag, animates the visible page, then applies the flag
            // to the other live fragments without animation.
            captionState = !captionState;
            int currentIndex = pager.getCurrentItem();
            setCaptionStateAt(currentIndex, captionState, true);
            // set caption state in the other (unselected) fragments :(
            for (int k=0; k < pagerAdapter.getCount(); k++){
                // A position with no map entry, or whose weak reference was cleared by
                // destroyItem, yields null and is skipped. Fragments created later get the new
                // flag from getItem.
                Fragment  frag = pagerAdapter.fragmentRefs.get(k) != null ? pagerAdapter.fragmentRefs.get(k).get() : null;
                PhotoViewerFragment photoFrag = (PhotoViewerFragment)frag;
                // only if it is a valid fragment and it is not already updated
                if ((k != currentIndex) && (photoFrag != null)) {
                    photoFrag.setCaptionVisible(captionState, false);
                }
            }

            return true;
        } else if (itemId == R.id.set_as_wallpaper) {
            requestWallpaperPermissionAndSet();
            return true;
        } else if (itemId == R.id.share) {
            Intent sharingIntent = createShareChooser(pager.getCurrentItem());
            if (sharingIntent != null) {
                startActivity(sharingIntent);
            }
            return true;
        }
		return super.onOptionsItemSelected(item);
	}

    /**
     * Has three outcomes. If permission is missing and a rationale is due, a dialog is shown
     * first. If permission is missing with no rationale due, it is requested at once. If
     * permission is already held, the current page is set as wallpaper right away.
     */
    private void requestWallpaperPermissionAndSet() {
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Android Marshmallow: Check Permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {
                // explain
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The same listener serves both dialog buttons, so only the
                                // positive button leads to a request. Cancel ends the action
                                // without a wallpaper.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1581689460_414289f2f5_Content.this,
                                            new String[]{permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode
                                    );
                                }
                            }
                        });
            } else {
                // request permission
                ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // Android Marshmallow: Permission available
            // get the wallpaper
            int currentIndex = pager.getCurrentItem();
            // With the permission already held, the wallpaper is set without waiting for a result
            // callback.
            setWallpaper(currentIndex);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // get the wallpaper
                    int currentIndex = pager.getCurrentItem();
                    setWallpaper(currentIndex);
                }
                break;
            }
            // Codes this activity does not use are passed on to the superclass.
            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Both buttons share one listener, so the listener must check which button was pressed.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, onClickListener)
            .setNegativeButton(android.R.string.cancel, onClickListener)
            .create().show();
    }

    // manipulate individual fragment's caption visibility
    private void setCaptionStateAt(int index, boolean visibility, boolean animated) {
        // Out-of-range indices are ignored. For example, with 5 photos index 5 does nothing, and
        // this keeps the onPageScrolled call for position + 1 on the last page harmless.
        if (index >= 0 && index < pagerAdapter.getCount()) {
            // instantiateItem returns the existing fragment or builds one through getItem, and it
            // also refreshes the weak reference in fragmentRefs.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(visibility, animated);
            }
        }
    }

    // create a (resolved) share intent from the photos of the asset directory
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent sharingIntent = createShareIntent(index);
            if (sharingIntent != null) {
                String shareTitle = getString(R.string.share_using);
                return Intent.createChooser(sharingIntent, shareTitle);
            }
        }
        return null;
    }

    // create a share intent from the photos of the asset directory
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            String assetPath = getPhotoAssetPath(index);
            // An empty path means the index was out of range or the array entry was blank, and the
            // result is null.
            if (!assetPath.isEmpty()) {
                String fileName = System.currentTimeMillis() + assetPath.substring(assetPath.lastIndexOf("."));
                File file = new File(getFilesDir(), fileName);
                // read file from app's asset folder
                try (InputStream is = getAssets().open(assetPath);
                     FileOutputStream fOut = new FileOutputStream(file)) {
                    int size = 0;
                    byte[] buffer = new byte[1024];
                    // Copies in 1 KiB chunks until read reports end of stream. Both streams are
                    // closed by try-with-resources.
                    while ((size = is.read(buffer, 0, 1024)) > 0) {
                        fOut.write(buffer, 0, size);
                    }
                    // The provider authority is the package name plus ".provider".
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);

                    // Grants the receiving app read access to the content URI, since the file sits
                    // in private storage.
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return sharingIntent;
                } catch (Exception e) {}
            }
        }
        return null;
    }

    /**
     * Maps a pager index to its asset path. For example, an entry "a.jpg" becomes
     * "Photogallery_1581689460_414289f2f5/gallery_0/a.jpg". An out-of-range index or a blank entry
     * gives "". The folder prefix must match the one used in getItem.
     */
    private String getPhotoAssetPath(int index) {
        String assetPath = "";
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Photogallery_1581689460_414289f2f5_photo_files);
        if (index >= 0 && index < photoFiles.length) {
            if (!"".equals(photoFiles[index])) {
                assetPath = "Photogallery_1581689460_414289f2f5/gallery_0/" + photoFiles[index];
            }
        }

        return assetPath;
    }

    private void setWallpaper(int index) {
        // by default no wallpaper setting
        if (!wallpaperEnabled) {
            return;
        }
        // use traditional code for devices running SDK versions < 9
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
            // read file from app's asset folder
            String assetPath = getPhotoAssetPath(index);
            if (!assetPath.isEmpty()) {
                try (InputStream is = getResources().getAssets().open(assetPath)) {
                    // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast it
                    // triggers finds the flag and shows the success toast.
                    wallpaperPending = true;
                    // set wallpaper using LEGACY method
                    WallpaperManager.getInstance(this).setStream(is);

                    getActivityTitleForAnalytics();
                    return;
                } catch (IOException e) {
                    // Cleared on failure so that a later wallpaper change from elsewhere does not
                    // show a false success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setWallpaperViaIntent(index);

        }

    }

    /**
     * Copies the photo to a public pictures folder, resolves a media-store content URI for it, and
     * asks another app through an ACTION_ATTACH_DATA chooser to use it. If no activity can handle
     * the chooser, it tries WallpaperHelper's fallback, or else streams the asset directly.
     */
    private void setWallpaperViaIntent(int index) {
        if (wallpaperEnabled) {
            // read file from app's asset folder
            String assetPath = getPhotoAssetPath(index);
            if (!assetPath.isEmpty()) {

                final String androidWallpaperMimeType = "image/*";

                // before setting the wallpaper copy content of image to the pictures folder
                Uri file = prepareImageFile(index, wallpaperEnabled);
                Uri dstUri = findOrInsertMediaUri(this, new File(file.getPath()));

                if (dstUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(dstUri, androidWallpaperMimeType);
                    intent.putExtra("mimeType", androidWallpaperMimeType);
                    // Grants the chosen app read and write access to the media URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Starts the chooser in a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // look for an alternate way to set the wallpaper
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.runFallback(this);
                        } else {
                            try {
                                if (!assetPath.isEmpty()) {
                                    // Same direct stream route as the legacy branch of
                                    // setWallpaper, including the wallpaperPending handshake with
                                    // the receiver.
                                    try (InputStream is = getResources().getAssets().open(assetPath)) {
                                        wallpaperPending = true;
                                        // set wallpaper using LEGACY method
                                        WallpaperManager.getInstance(this).setStream(is);
                                        getActivityTitleForAnalytics();
                                        return;
                                    } catch (IOException e1) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up a media-store row whose DATA column equals the file's absolute path. If one is
     * found, its _ID is appended to the external images URI; for example, id 42 gives
     * EXTERNAL_CONTENT_URI/42. Otherwise a new row is inserted if the file exists, and null is
     * returned if it does not. The cursor is closed in finally on every path.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        Uri photoUri = null;
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            String path = imageFile.getAbsolutePath();
            cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{ MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{ path }, null);
            if(cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                photoUri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                photoUri = contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                photoUri = null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoUri;
    }

    private Uri prepareImageFile(int index, boolean wallpaperEnabled) {

        // read file from app's asset folder
        String assetPath = getPhotoAssetPath(index);

        if (!assetPath.isEmpty()) {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri == null) {
                return null;
            }
            String fileName = assetUri.getLastPathSegment();
            // The suffix keeps the dot. For example, "a.png" gives ".png".
            String suffix = fileName.substring(fileName.lastIndexOf("."));
            // In wallpaper mode the base name is replaced, so "a.png" is saved as "wallpaper.png",
            // or "wallpaper1.png" if that name is taken. Otherwise the original base name is kept.
            if (wallpaperEnabled) {
                // fake the filename?
                if (fileName == null || "".equals(fileName)) {
                    fileName = "wallpaper";
                    suffix = ".jpg";
                } else {
                    suffix = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                }
            } else {
                // fake the filename?
                if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    suffix = ".jpg";
                }
            }

            // save to the public pictures directory
            File picturesDir;
            // From API 8 on, the standard public Pictures directory is used. Older versions build
            // the same path by hand from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                picturesDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Wallpapers Cat 4K");
            } else {
                picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator +  "Wallpapers Cat 4K" );
            }
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }
            String targetDir = picturesDir.getAbsolutePath();

            if (targetDir != null) {
            // find a file name that is not taken yet and create the destination file uri
            targetDir = uniqueFileUri(targetDir, fileName, suffix);
            }
            Uri targetUri = (targetDir != null) ? Uri.parse(targetDir) : null;
            File targetFile = (targetUri != null) ? new File(targetUri.getPath()) : null;
            if (targetFile != null) {
                // copy the asset to a visible location on the sdcard

                try {
                    // The copy goes through an AssetFileDescriptor. An IOException is only logged,
                    // and the target URI is still returned.
                    AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
                    copyAssetToFile(assetFd, targetFile);
                    // inform the system of the new asset entry
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return targetUri;
        }
        return null;
    }

    private static String uniqueFileUri(
            String targetPath, String fileName, String fileExt
    ) {
        String targetFileName = fileName + fileExt;
        //  create destination file (uri): name + ext, name + "1" + ext, name + "2" + ext, ...
        int counter = 0;
        File destinationFile = new File(targetPath, targetFileName);
        while (destinationFile.exists()) {
            counter++;
            targetFileName = fileName + counter + fileExt;
            destinationFile = new File(targetPath, targetFileName);
        }
        // create uri to destination file ...
        return "file://" + targetPath + File.separator + targetFileName;
    }

    /**
     * Copies the descriptor's bytes to the target file through buffered streams, 8 KiB at a time.
     * Streams are closed in finally, and IOExceptions are logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            byte[] buffer = new byte[8 * 1024];
            int numBytesRead;
            // read returns -1 only at end of stream, so a zero-length read keeps looping instead
            // of ending the copy.
            while ((numBytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numBytesRead);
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

    /**
     * An inner class, so it reads and clears the activity's wallpaperPending field. Wallpaper
     * changes not started here are ignored.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                // Reset after the toast so that each pending change is reported once.
                wallpaperPending = false;
            }
        }
    }

    /**
     * A state-saving pager adapter that also keeps a weak reference to the fragment at each
     * position. This lets the activity reach live off-screen fragments without keeping destroyed
     * ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by pager position. Entries are never removed, and only their references are
         * cleared.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Re-reads the photo_files array on each call. Its length decides the page count and the
         * valid range for every index check.
         */
        @Override
        public int getCount() {
            Resources res = getResources();
            String[] photoFiles = res.getStringArray(R.array.Photogallery_1581689460_414289f2f5_photo_files);
            return photoFiles.length;
        }

        /**
         * Builds a fragment from the three parallel arrays at the same index, so the titles and
         * captions arrays must be at least as long as photo_files. New fragments start with the
         * current captionState.
         */
        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1581689460_414289f2f5_photo_files);
                String[] titles = res.getStringArray(R.array.Photogallery_1581689460_414289f2f5_photo_titles);
                String[] captions = res.getStringArray(R.array.Photogallery_1581689460_414289f2f5_photo_captions);
                if (photoFiles != null && titles != null && captions != null) {
                    String photoFilePath = "Photogallery_1581689460_414289f2f5/gallery_0/" + photoFiles[i];
                    fragment = PhotoViewerFragment.newInstance(photoFilePath, titles[i], captions[i], captionState, preferences);
                }
            }
            return fragment;
        }

        /**
         * Clears the weak reference so the captions toggle skips pages that are no longer
         * attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        /**
         * Runs for both newly built and reused fragments and replaces the stored reference each
         * time. The cast assumes every page is a PhotoViewerFragment.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null){
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
            }
            return fragment;
        }
    }

}
