/*
 * Supplies the 609 pages of a ViewPager. Each page inflates book_view, starts a banner ad in it
 * and loads one page image into a WebView through a small HTML wrapper. Positions run backwards:
 * position 0 shows image a_609 and position 608 shows a_1. A touch listener on each WebView tells
 * a tap apart from a drag and, on a tap, calls HomeActivity.toggeleActionBar. This is why the
 * Context passed to the constructor must be a HomeActivity.
 */
package com.selroza.alqurantwo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CustomPagerAdapter extends PagerAdapter {

    /**
     * These fields are overwritten by every instantiateItem call and refer to the most recently
     * built page, not necessarily the one on screen; addAdListner keeps its page's banner area.
     */
    private ViewGroup layout;
    private WebView webView;
    /**
     * Inflates the pages and is cast to HomeActivity in the tap handler.
     */
    private Context mContext;
    private LinearLayout adContainerView;
    private AdView mAdView;
    public CustomPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Inflated without attaching, so the page can be set up fully before it is added to the
        // collection.
        layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.book_view, collection, false);

        adContainerView = layout.findViewById(R.id.adContainerView);
        mAdView = layout.findViewById(R.id.adView);

        //Banner Add Processor
        AdRequest adRequest = new AdRequest.Builder().build();
        // Every page built by the pager sends its own ad request.
        mAdView.loadAd(adRequest);
        // Reads the mAdView and adContainerView fields just assigned above, so it must be called
        // before the next instantiateItem overwrites them.
        addAdListner();
        //END

        ///Code of the WebView
        webView = layout.findViewById(R.id.webID);

        // Maps the position to an image in reverse; for example, position 605 loads a_4.jpg, and
        // position 0 loads a_609.jpg.
        String Image_Name = "a_"+(609-position)+".jpg";
       String html = "<html><head></head><body><center><img src=\""+Image_Name+"\" ></center></body></html>";
        // With this base URL, the relative img src resolves against the app's mipmap resources, so
        // no file path is built.
        webView.loadDataWithBaseURL("file:///android_res/mipmap/", html, "text/html", "utf-8", null);

        // The smallest initial scale, together with overview mode and a wide viewport, starts the
        // image zoomed out to the screen width. Pinch zoom stays available while the on-screen
        // zoom buttons are hidden.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);


        // The pager requires the page view to be in the collection before the same view is
        // returned as the page key.
        collection.addView(layout);

        // Each WebView gets its own listener instance, so fingerState tracks one gesture per page.
        webView.setOnTouchListener(new View.OnTouchListener() {
            public static final int FINGER_RELEASED = 0;
            public static final int FINGER_TOUCHED = 1;
            public static final int FINGER_DRAGGING = 2;
            public static final int FINGER_UNDEFINED = 3;

            private int fingerState = FINGER_RELEASED;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new press counts as a possible tap only if the previous gesture ended
                        // cleanly.
                        if (fingerState == FINGER_RELEASED) fingerState = FINGER_TOUCHED;
                        else fingerState = FINGER_UNDEFINED;
                        break;

                    case MotionEvent.ACTION_UP:
                        // An up event that did not follow a drag counts as a tap, including after
                        // an unrecognized action set FINGER_UNDEFINED.
                        if (fingerState != FINGER_DRAGGING) {
                            fingerState = FINGER_RELEASED;
                            //Call Hide/Show ActionMenu here
                            ((HomeActivity) mContext).toggeleActionBar();

                        } else if (fingerState == FINGER_DRAGGING) fingerState = FINGER_RELEASED;
                        else fingerState = FINGER_UNDEFINED;
                        break;


                    case MotionEvent.ACTION_MOVE:
                        // Any move after the press turns the gesture into a drag, and a drag
                        // suppresses the toggle on release.
                        if (fingerState == FINGER_TOUCHED || fingerState == FINGER_DRAGGING)
                            fingerState = FINGER_DRAGGING;
                        else fingerState = FINGER_UNDEFINED;
                        break;

                    default:
                        // Any other action, such as cancel or a pointer change, marks the gesture
                        // as undefined.
                        fingerState = FINGER_UNDEFINED;
                }

                // Returning false leaves the event to the WebView, so scrolling and pinch zoom
                // keep working.
                return false;


            }
        });


        // The layout itself is the page key, which is why isViewFromObject compares by identity.
        return layout;
    }
    public void addAdListner(){
        // Copies the field into a final local so this page's callbacks keep referring to its own
        // banner area after later pages overwrite the field.
        final LinearLayout adContainerView = this.adContainerView;
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                adContainerView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay
                // that covers the screen.
            }

            @Override
            public void onAdLoaded() {
                adContainerView.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * True when either the mobile or the Wi-Fi network info exists and reports CONNECTED.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService( Context.CONNECTIVITY_SERVICE );
        // && binds tighter than ||, so each network type's null check guards only its own state
        // check.
        if ( connectivity.getNetworkInfo( ConnectivityManager.TYPE_MOBILE ) != null
                && connectivity.getNetworkInfo( ConnectivityManager.TYPE_MOBILE ).getState() == NetworkInfo.State.CONNECTED
                || connectivity.getNetworkInfo( ConnectivityManager.TYPE_WIFI ) != null
                && connectivity.getNetworkInfo( ConnectivityManager.TYPE_WIFI ).getState() == NetworkInfo.State.CONNECTED )
        {
            return true;
        }
        return false;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the view that instantiateItem added; the pager passes back that same layout
        // object.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // Positions 0 to 608; HomeActivity and BookMarksActivity use 609 in the same reverse
        // mapping.
        return (609);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An empty title for every page, since the pages carry no label.
        return "";
    }

}
