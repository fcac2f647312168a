package com.ixlerel.dev14133.app171987;

import android.Manifest;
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
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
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

/**
 * Full-screen pager over the gallery's photo assets. The menu toggles captions, shares the current
 * photo, or sets it as wallpaper once external storage write permission is granted. File names,
 * titles and captions come from parallel string arrays indexed by pager position.
 */
public class Photogallery_1581693616_f79dd30240_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
	
	PhotoViewPager pager;
	
	int initialIndex = -1;
	/**
	 * When true, onCreate hands the intent's "index_position" extra to the pager. An absent
	 * bundle, a missing extra or -1 leaves the pager where it starts.
	 */
	private boolean applyIndexFromIntent = true;
	
	PhotoPagerAdapter adapter;
	
	/**
	* Boolean variable that sets the whether the wallpaper functionality is enabled.
	*/
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	
	/**
	* Boolean variable that sets the whether the share functionality is enabled.
	*/
	private boolean shareEnabled = true;
	
	/**
	 * Static, so every instance of this activity shares one checker.
	 */
	private static AndromoActivity.ParentNavigation parentChecker = new AndromoActivity.ParentNavigation();
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
	
	private boolean captionsAvailable = true;
	
	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.isReachable(this, "material");
	}
	
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return this.getString(R.string.Photogallery_1581693616_f79dd30240_activity_title);
	}
	
	/**
	 * Maps the two unpinned detail styles to their pinned counterparts. Any other style is
	 * returned unchanged.
	 */
	@Override
	protected int getDetailOverridesResId()
	{
		int resourceId = super.getDetailOverridesResId();
		
		if(resourceId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			resourceId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if(resourceId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			resourceId = R.style.DetailOverrides_PinnedNoImage;
		}
		
		return resourceId;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}
	
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}
	
	/**
	* Boolean variable that identifies whether the wallpaper was just set.
	* Once the wallpaper has been set, a broadcast is sent by the system, and we can
	* send the wallpaper success notification upon receipt of the broadcast.
	*/
	private boolean wallpaperPending = false;
	
	/**
	* Broadcast receiver class that is registered to receive a notification once the wallpaper
	* is set.
	*/
	final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		
		WallpaperChangeReceiver() {
			super();
		}
		
		/**
		 * Fires for every wallpaper change, including ones this activity did not start. The
		 * pending flag limits the toast to this activity's requests and is cleared so only one
		 * toast shows per request.
		 */
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			
			if(wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	* Instance of the broadcast receiver class.
	*/
	final private BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	
	/**
	* Boolean variable that identifies the visibility of the image captions.
	*/
	private boolean captionsVisible = captionsAvailable;
	
	/**
	* Preferences object that is passed to each photo fragment.
	*/
	private PhotoPreferences settings = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initialize the title
		setToolbarTitle(R.string.Photogallery_1581693616_f79dd30240_activity_title);
		
		/**
		* If we have a saved instance state available, this activity must be recreating an old state.
		* Use the saved value to set the captions visibility variable.
		*/
		if(savedInstanceState != null)
		captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		
		// Must be loaded before setAdapter, because getItem passes settings to every fragment it
		// creates.
		settings = PhotoPreferences.getInstance(this);
		
		/**
		* Register the wallpaper change receiver.
		*/
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Stays registered from create to destroy, including while the activity is stopped.
		// onDestroy unregisters it.
		registerReceiver(wallpaperChangeReceiver, filter);
		
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		this.pager = findViewById(R.id.pager);
		// The 16dp gap between pages is converted to pixels for this screen, e.g. 32 px at density
		// 2.0.
		this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics()));
		this.pager.setAdapter(adapter);
		this.pager.setOnPageChangeListener(this);
		if(applyIndexFromIntent)
		{
			Bundle extrasData = getIntent().getExtras();
			int paramFromGallery = -1;
			if(extrasData != null)
			{
				paramFromGallery = extrasData.getInt("index_position", -1);
			}
			
			if(paramFromGallery != -1)
			{
				this.pager.setCurrentItem(paramFromGallery, false);
			}
		}
		
		AdLoader.load(
		this,
		findViewById(R.id.contentAdLayout),
		AdPlacement.CONTENT
		);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		/**
		* Unregister the wallpaper change receiver on destroy.
		*/
		unregisterReceiver(wallpaperChangeReceiver);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	/**
	* Restore the captions visibility state.
	*/
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Uses the same key and default as onCreate, so a missing value leaves captions shown.
		if(savedInstanceState != null)
		captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	* Save the captions visibility state.
	*/
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		if(outState != null)
		outState.putBoolean("CaptionState", captionsVisible);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		
		// Captions and wallpaper come from the inflated menu and are removed when disabled. Share
		// is added in code below instead.
		if(menu != null)
		{
			if(!captionsAvailable)
			{
				menu.removeItem(R.id.captions);
			}
			
			if(!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		// Add the share menu item manually if it is enabled.
		if(shareEnabled)
		{
			// Uses R.id.share so onOptionsItemSelected routes it to createShareChooser.
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			
			if(item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS );
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		
		switch (id) {
			case R.id.set_as_wallpaper:
			{
				// The photo is first copied to public Pictures, so write access is needed. The
				// wallpaper is set here if permission is already held, otherwise from
				// onRequestPermissionsResult.
				ensureStoragePermission();
				return true;
			}
			case R.id.share:
			{
				Intent shareIntent = createShareChooser(this.pager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;
			}
			case R.id.captions:
			{
				/**
				* Toggle the captions visibility, of both the Fragment that is currently
				* in view, and the others that may be eventually brought into view.
				*/
				captionsVisible = !captionsVisible;
				// Only the page in view animates its caption change. Cached pages switch without
				// animation.
				int position = this.pager.getCurrentItem();
				updateFragmentState(position, captionsVisible, true);
				// Pages without a live fragment are skipped. They pick up the state later from
				// getItem, which reads captionsVisible, or from updateFragmentState on page
				// changes.
				for(int index = 0; index < adapter.getCount(); index++)
				{
					Fragment cachedFragment = null;
					// The reference may be cleared by destroyItem or by garbage collection. A null
					// result means there is no live fragment for that position.
					WeakReference<Fragment> weakRef = adapter.fragmentRefs.get(index);
					if(weakRef != null)
					{
						cachedFragment = weakRef.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment)cachedFragment;
					if(index != position && fragment != null)
					{
						fragment.setCaptionVisible(this.captionsVisible, false);
					}
				}
				
				return true;
			}
			default:
			{
				return super.onOptionsItemSelected(item);
			}
		}
	}
	
	/**
	 * The value set below must match case 2 in onRequestPermissionsResult.
	 */
	private int permissionRequestCode;
	private void ensureStoragePermission()
	{
		// The request code used in ActivityCompat.requestPermissions()
		// and returned in the Activity's onRequestPermissionsResult()
		permissionRequestCode = 2;
		
		// Write permission is required. Check if we already have write permission.
		if(ContextCompat.checkSelfPermission(this,
		Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			
			// Permission is not granted. If shouldShowRequestPermissionRationale returns true, then inform the user
			// about the use of the requested permission. Else, it is the first time or "Don't ask again" was selected
			// and the request permission directly. If "Don't ask again" was previously selected, the system will
			// automatically deny future requests and handle it appropriately.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
			Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// OK and Cancel share this listener. Only the positive button requests permission;
				// Cancel just closes the dialog.
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						if(which == DialogInterface.BUTTON_POSITIVE)
						{
							// User accepted, let's request permission.
							ActivityCompat.requestPermissions(Photogallery_1581693616_f79dd30240_Content.this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							permissionRequestCode);
						}
					}
				});
			} else {
				// Request permission directly including ActivityCompat's fallback.
				ActivityCompat.requestPermissions(
				this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				permissionRequestCode
				);
			}
			
			return;
		}
		
		// Permission is already held, so the page in view is used right away.
		setWallpaper(this.pager.getCurrentItem());
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			
			// Matches permissionRequestCode. It uses the page current when the result arrives,
			// which may differ from the page shown when permission was asked.
			case 2:
			{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// A write permission request is being requested.
					setWallpaper(this.pager.getCurrentItem());
				}
				return;
			}
			
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
	
	private Uri saveWallpaperToPictures(int itemNum, boolean forWallpaper)
	{
		String assetPath = getPhotoAssetPath(itemNum);
		String destPath = null;
		
		File destFile = null;
		
		// check the asset path
		if(!assetPath.isEmpty())
		{
			Uri assetUri = Uri.parse(assetPath);
			if(assetUri != null)
			{
				// Initialize the file name from the last segment of the asset path.
				String fileName = assetUri.getLastPathSegment();
				
				// Initialize the suffix to the filename.
				String fileSuffix = fileName.substring(fileName.lastIndexOf("."));
				
				if(forWallpaper)
				{
					if(fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						fileSuffix = ".jpg";
					}
					else
					{
						// Initialize the suffix to the filename.
						fileSuffix = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else
				{
					if(fileName == null || "".equals(fileName)) {
						fileName = "image";
						fileSuffix = ".jpg";
					}
				}
				
				// Initialize the destination directory
				File destDir;
				// From FROYO on, use the public Pictures folder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					
					destDir = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES) + File.separator
					+ "Wallpapers Cat 4K");
				}
				else
				{
					destDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Pictures" + File.separator
					+ "Wallpapers Cat 4K");
				}
				
				/**
				* Create the destination directory if not exists
				*/
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				
				// Initialize a new file instance to save to
				// Check to see if a file by this name already exists in the destination.
				destPath = destDir.getAbsolutePath();
				if (destPath != null)
				destPath = buildUniqueFileUrl(destPath, fileName, fileSuffix);
				
				Uri destUri = null;
				if(destPath != null)
				{
					destUri = Uri.parse(destPath);
					if(destUri != null)
					destFile = new File(destUri.getPath());
				}
				
				if(destFile != null)
				{
					try {
						AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(afd, destFile);
						// Scanning registers the file in the media store, which
						// findOrInsertMediaUri later queries by path.
						sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				return destUri;
			}
		}
		
		return null;
	}
	
	/**
	 * Streams the asset into dst in 8 KB chunks, overwriting dst. Errors are logged and rethrown,
	 * and both streams are closed in finally.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File dst) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			// Transfer bytes from in to out
			byte[] buf = new byte[8192];
			int len;
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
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
	 * Returns the content URI of the media store row whose DATA column equals the file's absolute
	 * path. If no row matches and the file exists, a row is inserted for it. Returns null when
	 * neither applies or the insert yields null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File src) {
		Uri destContentUri = null;
		String filePath = src.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();
		String[] projection = new String[] {
			Images.Media._ID
		};
		
		Cursor cursor = resolver.query(
		Media.EXTERNAL_CONTENT_URI,
		projection,
		Images.Media.DATA + "=? ",
		new String[]{filePath},
		null);
		
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
			destContentUri  = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (src.exists()) {
			ContentValues values = new ContentValues();
			values.put(Media.DATA, filePath);
			destContentUri =
			resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return destContentUri;
	}
	
	/**
	 * Offers the saved copy through a chooser to apps handling ACTION_ATTACH_DATA, passing its
	 * media store URI with read and write grants. If no app handles it, it runs WallpaperHelper's
	 * fallback or sets the wallpaper directly from the asset stream.
	 */
	private void launchSetAsWallpaper(int position)
	{
		if(wallpaperEnabled)
		{
			String assetPath = getPhotoAssetPath(position);
			
			// check the asset path
			if(!assetPath.isEmpty()) {
				// Save the image to external storage first.
				Uri destUri = saveWallpaperToPictures(position, wallpaperEnabled);
				File destFile = new File(destUri.getPath());
				
				Uri intentUri = findOrInsertMediaUri(this, destFile);
				if(intentUri == null)
				{
					// Without a media store URI, nothing is launched and no message is shown.
					return;
				}
				
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(intentUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
				
				getActivityTitleForAnalytics();
				
				try
				{
					startActivity(chooserIntent);
					
				}catch(ActivityNotFoundException e){
					if(WallpaperHelper.hasFallback())
					{
						WallpaperHelper.runFallback(this);
					}
					else
					{
						try {
							if(!assetPath.isEmpty()) {
								try (InputStream is = getResources().getAssets().open(assetPath)) {
									//Set a flag so we can provide a success toast once the wallpaper has been set.
									wallpaperPending = true;
									WallpaperManager.getInstance(this).setStream(is);
									getActivityTitleForAnalytics();
								}
								catch (IOException ex)
								{
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						}
						catch (NullPointerException ex) {
							// ignored
						}
					}
				}
			}
		}
	}
	
	private static String buildUniqueFileUrl(String destDir, String fileName, String fileSuffix) {
		String SCHEME_FILE = "file://";
		
		String uniqueFileName = fileName + fileSuffix;
		File newFile = new File(destDir, uniqueFileName);
		int copy = 0;
		while (newFile.exists()) {
			uniqueFileName = fileName + ++copy + fileSuffix;
			newFile = new File(destDir, uniqueFileName);
		}
		
		return SCHEME_FILE + destDir + File.separator
		+ uniqueFileName;
	}
	
	/**
	 * Below GINGERBREAD, unless WallpaperHelper prefers a chooser, it sets the wallpaper straight
	 * from the asset without copying. Otherwise it goes through the saved copy and the chooser.
	 * The success toast comes later from the receiver.
	 */
	private void setWallpaper(int position)
	{
		if(wallpaperEnabled) {
			// Before GINGERBREAD, set the wallpaper directly unless the chooser is preferred.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
			&& !WallpaperHelper.prefersChooser()) {
				String assetPath = getPhotoAssetPath(position);
				
				// check the asset path
				if (!assetPath.isEmpty()) {
					try (InputStream is = getResources().getAssets().open(assetPath)) {
						//Set a flag so we can provide a success toast once the wallpaper has been set.
						wallpaperPending = true;
						WallpaperManager.getInstance(this).setStream(is);
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						// Clearing the flag stops a later, unrelated wallpaper change from showing
						// the success toast.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else
				launchSetAsWallpaper(position);
		}
	}
	
	/**
	 * Copies the asset into app-private files, named by current milliseconds plus the asset's
	 * extension, e.g. "<millis>.jpg", so concurrent shares do not overwrite each other. The copy
	 * is exposed through the FileProvider with a read grant. Any exception returns null.
	 */
	private Intent createShareIntent(int position)
	{
		if(!shareEnabled)
		return null;
		
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/*");
		
		String assetPath = getPhotoAssetPath(position);
		
		// check the asset path
		if(!assetPath.isEmpty()) {
			
			String extension = assetPath.substring(assetPath.lastIndexOf("."));
			String fileName = System.currentTimeMillis() + extension;
			
			// copy the asset to the files folder, using a unique name in case there are multiple concurrent sharing operations happening.
			File file = new File(getFilesDir(), fileName);
			try (InputStream inputStream = getAssets().open(assetPath);
				OutputStream output = new FileOutputStream(file)) {
				byte[] buffer = new byte[1024];
				
				int read;
				while ((read = inputStream.read(buffer, 0, 1024)) > 0) {
					output.write(buffer, 0, read);
				}
				
				// The authority is the package name plus ".provider" and must match the declared
				// provider.
				Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
				sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
				
				return sharingIntent;
			} catch (Exception e) {
				return null;
			}
		}
		
		return null;
	}
	
	private Intent createShareChooser(int position)
	{
		if(!shareEnabled)
		return null;
		
		Intent shareIntent = createShareIntent(position);
		if(shareIntent == null)
		return null;
		
		return Intent.createChooser(shareIntent, getString(R.string.share_using));
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
	ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		
		// The group id encodes the action: 1 for wallpaper, 3 for share. Item ids are all 0, so
		// onContextItemSelected dispatches on group.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		if (wallpaperEnabled)
		menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		
		if (shareEnabled)
		menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int position = this.pager.getCurrentItem();
		if(position != -1) {
			switch (item.getGroupId()) {
				case 1: {
					if (wallpaperEnabled)
					{
						ensureStoragePermission();
					}
					return true;
				}
				// Group 2 is never added by this activity's context menu and is consumed without
				// action.
				case 2: {
					return true;
				}
				case 3: {
					if (shareEnabled) {
						Intent shareIntent = createShareChooser(position);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					return true;
				}
			}
		}
		return super.onContextItemSelected(item);
	}
	
	@Override
	public final void onPageScrollStateChanged(int state)
	{
		
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		/**
		* Ensure that we pre-load the captions visibility on the fragment
		* that the pager is animating towards.
		*/
		updateFragmentState(position, this.captionsVisible, false);
		// A position past the last page is ignored by the range check in updateFragmentState.
		updateFragmentState(position + 1, this.captionsVisible, false);
	}
	
	@Override
	public final void onPageSelected(int position)
	{
		this.pager.pendingState = null;
		updateFragmentState(position, this.captionsVisible, false);
	}
	
	/**
	 * Out-of-range positions are ignored. instantiateItem returns the existing fragment or creates
	 * one, so this can create and record a fragment for a page not yet shown.
	 */
	private void updateFragmentState(int position, boolean showCaptions, boolean animate)
	{
		if (position >= 0 && position < adapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(this.pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(showCaptions, animate);
			}
		}
	}
	
	/**
	 * Both buttons go to the same listener, which tells them apart by the which argument.
	 */
	private void showPermissionRationale(String rationale, final DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this)
		.setMessage(rationale)
		.setPositiveButton(android.R.string.ok, listener)
		.setNegativeButton(android.R.string.cancel, listener)
		.create()
		.show();
	}
	
	/**
	 * Returns the asset-relative path, e.g. entry "a.jpg" becomes the gallery folder +
	 * "/gallery_3/a.jpg". It returns "" for an out-of-range position or an empty entry.
	 */
	private String getPhotoAssetPath(int position)
	{
		String[] fileNames = getResources().getStringArray(R.array.Photogallery_1581693616_f79dd30240_photo_files);
		if(position >= 0 && position < fileNames.length
		&& !"".equals(fileNames[position]))
		return "Photogallery_1581693616_f79dd30240/gallery_3/" + fileNames[position];
		
		return "";
	}
	
	/**
	 * fragmentRefs maps positions to live fragments through weak references, so the captions
	 * toggle can reach cached pages without keeping destroyed fragments alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}
		
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> weakRef = fragmentRefs.get(position);
			if(weakRef != null) {
				weakRef.clear();
			}
		}
		
		@Override
		public final int getCount()
		{
			// Re-reads the resource array on every call.
			return getResources().getStringArray(R.array.Photogallery_1581693616_f79dd30240_photo_files).length;
		}
		
		@Override
		public final Fragment getItem(int position)
		{
			Fragment resultFragment = null;
			Resources res = getResources();
			if(res != null)
			{
				String[] fileNames = res.getStringArray(R.array.Photogallery_1581693616_f79dd30240_photo_files);
				String[] fileTitles = res.getStringArray(R.array.Photogallery_1581693616_f79dd30240_photo_titles);
				String[] fileCaptions = res.getStringArray(R.array.Photogallery_1581693616_f79dd30240_photo_captions);
				// The three arrays are indexed by the same position, so titles and captions must
				// be at least as long as the file names.
				if(fileNames != null && fileTitles != null && fileCaptions != null) {
					resultFragment = PhotoViewerFragment.newInstance(
					"Photogallery_1581693616_f79dd30240/gallery_3/" + fileNames[position],
					fileTitles[position],
					fileCaptions[position],
					captionsVisible, settings);
				}
			}
			
			return resultFragment;
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// Any earlier reference for this position is cleared and replaced, so the map points
			// at the fragment returned last.
			Object object = super.instantiateItem(container, position);
			if(object != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				WeakReference<Fragment> weakRef = fragmentRefs.get(position);
				if(weakRef != null) {
					weakRef.clear();
				}
				
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			
			return object;
		}
	}
}
