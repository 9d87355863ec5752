/*
 * Shows a swipeable full-screen gallery of the entries in MainActivity.arListCategoryData. It
 * opens at the page given by the "pos" extra, or at the page restored from saved state. Each
 * action button works on the entry of the page now shown: it loads that entry's URL as a bitmap
 * through imageLoader. It then shares the bitmap through a MediaStore Uri, writes it as a JPEG
 * under SCREENSHOTS_LOCATIONS, sets it as wallpaper, or records it as a favorite in
 * databasehelper. The favorite, wallpaper and save buttons then show the one interstitial if it
 * has loaded, and request the next ad. Tapping a page hides or shows the button bars.
 */
package com.torletor.pixel.sprite.coc;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torletor.pixel.sprite.coc.database.databasehelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImagePagerActivity extends BaseActivity
{

    /**
     * Bundle key for the page index that onSaveInstanceState writes and onCreate reads back, so
     * the same page is shown after the activity is recreated.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    DisplayImageOptions options;
    ViewPager pager;
    Button  btn_back, btnsave, btnshare, btnfav, btnset,btnwhattapp, btnfb;
    LinearLayout linbtn,linbtnuper;
    /**
     * True while the button bars are hidden. Only the page tap listener flips it.
     */
    Boolean linbtngone = false;
    /**
     * Name of the most recent saved file, without the ".jpg" suffix that SaveImage adds.
     */
    String fileName;
    databasehelper db;


    /**
     * One interstitial shared by the favorite, wallpaper and save buttons. The first ad is
     * requested in onCreate, and each of those clicks requests a new one after a possible show.
     */
    private InterstitialAd interstitialAd_fav;
    private static final String AD_UNIT_ID_fav = "YOUR_AD_UNIT_ID";

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepreview);

        interstitialAd_fav = new InterstitialAd(ImagePagerActivity.this);
        interstitialAd_fav.setAdUnitId(AD_UNIT_ID_fav);
        AdRequest adRequestfav = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        interstitialAd_fav.loadAd(adRequestfav);

        // Used only by the favorite button.
        this.db = new databasehelper(this);
        // SCREENSHOTS_LOCATIONS is already set here, because field initializers run when the
        // instance is built, before onCreate.
        createSecuredirectoryifNotExist(SCREENSHOTS_LOCATIONS);

        linbtn = (LinearLayout) findViewById(R.id.lin_btn);
        linbtnuper = (LinearLayout) findViewById(R.id.lin_btn_uper);
        btnsave = (Button) findViewById(R.id.btnsave);

        btnset = (Button) findViewById(R.id.btnset);
        btnshare = (Button) findViewById(R.id.btnshare);
        btn_back = (Button) findViewById(R.id.btn_back);

        btnwhattapp = (Button) findViewById(R.id.btnwhattsapp);
        btnfb = (Button) findViewById(R.id.btnfb);
        btnfav = (Button) findViewById(R.id.btnfav);

        btnfb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The pager index is used directly as the index into the shared list that the
                // adapter draws its pages from.
                String imageLoc =   MainActivity.arListCategoryData.get(pager.getCurrentItem()).getImgUrl();
                // Blocks until the image is loaded or from cache. A failed load gives null, which
                // getImageUri turns into a null Uri and the toast below.
                Bitmap bmp = imageLoader.loadImageSync(imageLoc);
                Uri uri = getImageUri(getApplicationContext(), bmp);
                if (uri == null) {
                    Toast.makeText(ImagePagerActivity.this, "Image could not be shared", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                // Lists every activity that accepts ACTION_SEND with image/jpeg. If none of them
                // has "facebook" in its class name, the loop ends and nothing is started or shown.
                List<ResolveInfo> resInfo = v.getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
                if (!resInfo.isEmpty()){
                    // Send directly to the first Facebook activity that accepts the image
                    for (ResolveInfo info : resInfo) {
                        if (info.activityInfo.name.contains("facebook") ){
                            ActivityInfo activity = info.activityInfo;
                            ComponentName name=new ComponentName(activity.applicationInfo.packageName, activity.name);
                            // The chosen activity is started in its own task, with the flags set
                            // here before the component is pinned.
                            shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            shareIntent.setComponent(name);
                            v.getContext().startActivity(shareIntent);
                            break;
                        }
                    }
                }
            }
        });

        btnwhattapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String imageLoc =  MainActivity. arListCategoryData.get(pager.getCurrentItem()).getImgUrl();
                Bitmap bmp = imageLoader.loadImageSync(imageLoc);
                Uri uri = getImageUri(getApplicationContext(), bmp);
                if (uri == null) {
                    Toast.makeText(ImagePagerActivity.this, "Image could not be shared", Toast.LENGTH_LONG).show();
                    return;
                }

                // Addresses the WhatsApp contact picker component directly, with no action set.
                // startActivity throws ActivityNotFoundException when that component is not
                // installed, which is told to the user.
                ComponentName name=new ComponentName("com.whatsapp",
                        "com.whatsapp.ContactPicker");

                Intent oShareIntent = new Intent();
                oShareIntent.setComponent(name);
                oShareIntent.setType("image/jpeg");
                oShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                try {
                    startActivity(oShareIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ImagePagerActivity.this, "WhatsApp is not installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        btnshare.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Sharing, wallpaper and save each check the network first, since the image may
                // still need to be downloaded. The favorite path skips this check.
                if(isOnline() == true)
                {
                    String imageLoc =   MainActivity.arListCategoryData.get(pager.getCurrentItem()).getImgUrl();
                    Bitmap bmp = imageLoader.loadImageSync(imageLoc);
                    Uri uri = getImageUri(getApplicationContext(), bmp);
                    if (uri == null) {
                        Toast.makeText(ImagePagerActivity.this, "Image could not be shared", Toast.LENGTH_LONG).show();
                        return;
                    }

                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("image/jpeg");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                    // The chooser lets the user pick any app that accepts a JPEG stream.
                    startActivity(Intent.createChooser(sharingIntent, "Share image using"));
                }
                else
                {
                    Toast.makeText(ImagePagerActivity.this, getResources().getString(R.string.Nointernet), Toast.LENGTH_LONG).show();
                }
            }
        });

        btnfav.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Stores the thumbnail and the image URL. This path has no
                // connectivity check.
                ImagePagerActivity.this.db.Insertdata_Favorites(MainActivity.arListCategoryData.get(pager.getCurrentItem()).getThum(),MainActivity.arListCategoryData.get(pager.getCurrentItem()).getImgUrl());
                Toast.makeText(ImagePagerActivity.this, "Add to Favorite", Toast.LENGTH_LONG).show();

                // If no ad has loaded yet, the click goes on without one.
                if (interstitialAd_fav.isLoaded()) {
                    interstitialAd_fav.show();
                }

                // A fresh request after each click lets a later click show an ad again.
                AdRequest adRequestfav = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
                interstitialAd_fav.loadAd(adRequestfav);
            }
        });

        btnset.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if(isOnline() == true)
                {

                    String imageLoc =    MainActivity.arListCategoryData.get(pager.getCurrentItem()).getImgUrl();
                    Bitmap bmp = imageLoader.loadImageSync(imageLoc);
                    // loadImageSync gives null when the image cannot be loaded, so no wallpaper is
                    // attempted.
                    if (bmp == null)
                    {
                        Toast.makeText(ImagePagerActivity.this, "Image could not be loaded", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        int height;
                        int width;
                        DisplayMetrics
                        displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        height = displaymetrics.heightPixels;
                        width = displaymetrics.widthPixels;
                        // Stretched to the exact screen size with no regard for aspect ratio. For
                        // example, an 800x600 image on a 1080x1920 screen becomes 1080x1920, so it
                        // is distorted.
                        Bitmap scaled=Bitmap.createScaledBitmap(bmp, width, height, true);

                        WallpaperManager m = WallpaperManager.getInstance(ImagePagerActivity.this);
                        try
                        {
                            // setBitmap can throw IOException. That case is reported with the
                            // toast below.
                            m.setBitmap(scaled);
                            Toast.makeText(ImagePagerActivity.this, "Set as Wallpaper", Toast.LENGTH_LONG).show();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(ImagePagerActivity.this, "Wallpaper could not be set", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else
                {
                    Toast.makeText(ImagePagerActivity.this, getResources().getString(R.string.Nointernet), Toast.LENGTH_LONG).show();
                }

                if (interstitialAd_fav.isLoaded()) {
                    interstitialAd_fav.show();
                }

                AdRequest adRequestfav = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
                interstitialAd_fav.loadAd(adRequestfav);
            }
        });

        btnsave.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if(isOnline() == true)
                {

                    String imageLoc =   MainActivity.arListCategoryData.get(pager.getCurrentItem()).getImgUrl();
                    Bitmap bmp = imageLoader.loadImageSync(imageLoc);

                    // A random UUID gives each save its own file.
                    fileName =  UUID.randomUUID().toString();
                    // Quality 50 on the 0–100 JPEG scale. SaveImage returns false for a null
                    // bitmap or an IO failure, which picks the toast text.
                    boolean saved = SaveImage(fileName, 50, bmp);
                    Toast.makeText(getApplicationContext(), saved ? "Image saved" : "Image not saved", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(ImagePagerActivity.this, getResources().getString(R.string.Nointernet), Toast.LENGTH_LONG).show();
                }

                if (interstitialAd_fav.isLoaded()) {
                    interstitialAd_fav.show();
                }

                AdRequest adRequestfav = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
                interstitialAd_fav.loadAd(adRequestfav);
            }
        });

        Intent intent = getIntent();
        // Falls back to the first page when the caller gave no "pos" extra.
        int  pagerPosition = intent.getIntExtra("pos", 0);

        // A restored position wins over the extra, for example after a rotation recreates the
        // activity.
        if (savedInstanceState != null)
        {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // Pages show ic_empty for a missing URL and ic_error on failure. Each view is cleared
        // before it loads. Downloads are cached on disk, and images are stretched to the view
        // size. RGB_565 uses 2 bytes per pixel with no alpha, EXIF orientation is applied, and
        // images fade in over 300 ms.
        this.options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        this.pager = (ViewPager) findViewById(R.id.pager);
        // The pager must get its adapter before setCurrentItem, or there are no pages to move to.
        this.pager.setAdapter(new ImagePagerAdapter( MainActivity.arListCategoryData));
        this.pager.setCurrentItem(pagerPosition);
    }

    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    /**
     * Adds the bitmap to MediaStore under the title "Title" and returns its content Uri, which
     * share targets can open, or null when there is no bitmap or the gallery refuses it.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        if (inImage == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns the content URI string of the new gallery entry, or null when the
        // insert fails. That null is passed through instead of being parsed.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Folder on primary external storage where SaveImage writes. The trailing slash is harmless,
     * because File joins it with the child name.
     */
    final String SCREENSHOTS_LOCATIONS = Environment.getExternalStorageDirectory().toString() + "/What You Wish/";


    /**
     * Writes the bitmap as a JPEG into SCREENSHOTS_LOCATIONS under fileName. Returns false, with
     * IO errors printed, when there is no bitmap or nothing could be written.
     */
    private boolean SaveImage(String fileName, int quality, Bitmap media) {
        if (media == null) {
            return false;
        }

        try
        {
            File dir = new File(SCREENSHOTS_LOCATIONS);

            // The folder is created here as well, in case it was removed after onCreate.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            // Once broadcast with the file's Uri, this asks the media scanner to index the new
            // file so that gallery apps list it.
            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");

            // For example, fileName "abc" gives SCREENSHOTS_LOCATIONS + "abc.jpg".
            File file = new File(SCREENSHOTS_LOCATIONS, fileName+".jpg");
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);

            // createNewFile simply returns false if the file already exists. The stream below
            // opens it either way.
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file, true);
            // The image is encoded into memory first, then written to the file in one call.
            media.compress(Bitmap.CompressFormat.JPEG,quality, bytes);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
            // Scanned once the file is written.
            sendBroadcast(mediaScanIntent);
            return true;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Reached only through one of the catches above.
        return false;
    }

    /**
     * Creates the folder and any missing parent folders when the path is absent or names something
     * that is not a directory. Exceptions are printed, not thrown.
     */
    public void createSecuredirectoryifNotExist(String directoryName)
    {
        File folder = new File(directoryName);
        if (!folder.exists() || !folder.isDirectory()) {
            try {
                folder.mkdirs();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns a new bitmap with the same size and config as src, holding src drawn at the origin
     * with watermark text over it. src itself is not changed. location is the left end of the text
     * baseline. The alpha is set after the color, so it replaces the color's own alpha. size is
     * the text size in pixels.
     */
    public static Bitmap mark(Bitmap src, String watermark, Point location, int color, int alpha, int size, boolean underline) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        paint.setUnderlineText(underline);
        canvas.drawText(watermark, location.x, location.y, paint);

        return result;
    }

    /**
     * Builds one page per entry of MainActivity.arListCategoryData, each with a spinner, an image
     * and a tap listener that toggles the button bars.
     */
    private class ImagePagerAdapter extends PagerAdapter
    {
        private LayoutInflater inflater;

        ImagePagerAdapter( ArrayList<categoryData> images)
        {
            // Stores the list it was given into the static field that getCount and instantiateItem
            // read.
            MainActivity.arListCategoryData = images;
            this.inflater = ImagePagerActivity.this.getLayoutInflater();
        }

        /**
         * The page object is the inflated layout itself, so it can be removed directly.
         */
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View)object);
        }

        public int getCount()
        {
            // Read on every call, so the page count follows the static list's current size.
            return  MainActivity.arListCategoryData.size();
        }

        public Object instantiateItem(ViewGroup container, int position)
        {
            // Inflated with attachToRoot false, so the pager container gets it only through the
            // addView below.
            View imageLayout = this.inflater.inflate(R.layout.item_pager_image, container, false);
            assert imageLayout != null;
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            // Loads asynchronously with the activity's options. The listener shows the spinner on
            // start and hides it when loading ends, whether it succeeds or fails.
            ImagePagerActivity.this.imageLoader.displayImage( MainActivity.arListCategoryData.get(position).getImgUrl(), imageView, ImagePagerActivity.this.options, new SimpleImageLoadingListener()
            {
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    spinner.setVisibility(View.GONE);
                }

                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {
                    // Every failure type gets the same handling. The image view then shows the
                    // failure drawable set in options.
                    switch (failReason.getType())
                    {
                        default:
                            spinner.setVisibility(View.GONE);
                            break;
                    }
                }

                public void onLoadingStarted(String imageUri, View view)
                {
                    spinner.setVisibility(View.VISIBLE);
                }
            });

            imageLayout.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {

                    // Each tap on any page flips both bars and the favorite button together.
                    // linbtngone keeps track of which state they are in.
                    if (linbtngone)// i use boolean to choose visible or gone
                    {
                        linbtngone = false;
                        linbtn.setVisibility(View.VISIBLE);
                        linbtnuper.setVisibility(View.VISIBLE);

                        btnfav.setVisibility(View.VISIBLE);
                    } else {
                        linbtn.setVisibility(View.GONE);
                        linbtnuper.setVisibility(View.GONE);

                        btnfav.setVisibility(View.GONE);
                        linbtngone = true;
                    }

                }
            });
            // The position given is the child index inside the container, not the page index. The
            // pager orders pages on its own.
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view as its key, so a page matches only its own
            // view.
            return view.equals(object);
        }

        /**
         * The adapter keeps no state of its own. The current page is restored through
         * STATE_POSITION instead.
         */
        public void restoreState(Parcelable state, ClassLoader loader)
        {
        }

        public Parcelable saveState()
        {
            return null;
        }
    }

    public boolean isOnline() {
        // Network state is read from ConnectivityManager.
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no network, which gives false. Otherwise the
        // network must be connected or connecting, available, and connected. The later checks are
        // made on a freshly fetched NetworkInfo.
        if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Only the default handling runs, which finishes the activity just as the back button does.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();


    }
}
