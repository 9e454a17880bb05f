/*
 * Main reading screen: a ViewPager backed by CustomPagerAdapter, together with an options menu for
 * bookmarks, the surah list, sharing, rating, contact and about. The pager, the menu and the
 * activity itself are held in static fields, so BookMarksActivity can move the pager and reset the
 * bookmark icon through static methods. The bookmark icon follows storage: bookMarkAction toggles
 * the current page in the JSON array in shared preferences, and every page selection re-checks
 * that array through setBookMarkButtonState. Icon changes run on the UI thread and are skipped
 * while the menu is still null.
 */
package com.selroza.alqurantwo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {
    /**
     * These static fields are set in onCreate and onCreateOptionsMenu; the static methods below
     * use them and assume this activity has already been created.
     */
    private static ViewPager viewPager;
    private static Menu menu;
    private static HomeActivity homeActivityVar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Lets the static removePageFromBookMarked reach runOnUiThread.
        homeActivityVar = this;

        //Code of the swipe view pages
        viewPager = findViewById(R.id.viewpager);
        PagerAdapter adapter = new CustomPagerAdapter(this);
        viewPager.setAdapter(adapter);

        // Position 605 shows image a_4 (609 - 605), which is where reading starts;
        // BookMarksActivity labels it page 1.
        viewPager.setCurrentItem(605);

        // The listener is attached only after setCurrentItem, so the starting page never reports a
        // selection. This posted call runs the icon check for it once onCreate has returned.
        viewPager.post(new Runnable()
        {
            @Override
            public void run()
            {
                pageChangeListener.onPageSelected(viewPager.getCurrentItem());
            }
            } );
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Takes a pager position, not a displayed page number, exactly as stored in
     * BookMark.pageNumber.
     */
    public static void setSelectedPage(int page){

        viewPager.setCurrentItem(page);
    }


    /**
     * A tap toggles between full screen, with the action bar hidden and the status bar covered,
     * and the normal view.
     */
    public void toggeleActionBar()
    {
        //Code to show/hide action menu on tap
        ActionBar actionBar = getSupportActionBar();
        if(actionBar.isShowing()){
            actionBar.hide();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else{
            actionBar.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    /**
     * The image span covers only the first of the four leading spaces, leaving three spaces
     * between the icon and the title; for example, "Bookmarks" becomes the icon, a gap, then the
     * text.
     */
    private CharSequence  menuIconWithText(Drawable r, String title) {
        r.setBounds(0, 0, r.getIntrinsicWidth(), r.getIntrinsicHeight());
        SpannableString sb = new SpannableString("    " + title);
        ImageSpan imageSpan = new ImageSpan(r, ImageSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.action_bookmarks) {
            Intent intent = new Intent(HomeActivity.this, BookMarksActivity.class);
            startActivity(intent);
        }else if (id == R.id.action_surahlist) {
            Intent intent = new Intent(HomeActivity.this, SurahListActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.menu_item_share) {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, "Download AlQuran from Play Store: https://play.google.com/store/apps/details?id=com.selroza.alqurantwo");
            startActivity(Intent.createChooser(share, "Share alQuran with"));
        }
        else if (id == R.id.action_rate) {
            final String appPackageName = "com.selroza.alqurantwo";
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
        else if (id == R.id.action_contact) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[] { "support@mail.example" });
            emailIntent.setData(Uri.parse("mailto:"));

            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "From AlQuran For Android");
            // The mail intent is started only when some app can handle mailto, so no chooser error
            // appears on devices without one.
            if (emailIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(emailIntent);
            }

        }
        else if (id == R.id.action_about) {
            Intent intent = new Intent(HomeActivity.this, AboutUsActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.book_mark) {
            bookMarkAction();
        }

        // Every branch still falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    //To save book mark if not marked as book mark else remove that bookmark.
    public void bookMarkAction(){
        // Stays empty unless one of the branches below fills it; the value is then committed under
        // BookMarkString.
        String bookMarksModelJson = "";

        SharedPreferences prefs = getSharedPreferences("quranPref", MODE_PRIVATE);
        String exitstingBookMarksModelJson = prefs.getString("BookMarkString", null);

        // A missing or empty stored value skips the toggle and starts a new array holding only the
        // current page.
        if(exitstingBookMarksModelJson!=null && !exitstingBookMarksModelJson.isEmpty()){
            Gson gson = new Gson();
            ArrayList<BookMark> existingBookMarksList = gson.fromJson(exitstingBookMarksModelJson, new TypeToken<List<BookMark>>(){}.getType());

            ArrayList<BookMark> newBookMarksList = new ArrayList<>();
            boolean markRemoved = false;
            for(BookMark mark : existingBookMarksList){
                // Compares against the current pager position as a string; every matching mark is
                // dropped, so duplicate marks for the page go together.
                if (mark.pageNumber.equals(String.valueOf(viewPager.getCurrentItem()))){
                    markRemoved = true;
                }else{
                    // Kept marks are prepended, which reverses their stored order;
                    // BookMarksActivity sorts on display.
                    newBookMarksList.add(0,mark);
                }
            }

            if(markRemoved){
                bookMarksModelJson = gson.toJson(newBookMarksList);

                //Update bookmark icon
                removePageFromBookMarked();

            }else{
                // Looks up the string resource named from the same reverse mapping as the images;
                // for example, position 605 reads resource a_4.
                int resID = getResources().getIdentifier("a_"+(609-viewPager.getCurrentItem()), "string", getPackageName());
                String surahName= getResources().getString(resID);

                // The new mark is appended to the full existing array, not to the filtered copy,
                // because nothing was removed in this branch.
                existingBookMarksList.add(new BookMark(String.valueOf(viewPager.getCurrentItem()), surahName));

                bookMarksModelJson = gson.toJson(existingBookMarksList);

                //Update bookmark icon
                setPageAsBookMarked();
            }
        }else{
            int resID = getResources().getIdentifier("a_"+(609-viewPager.getCurrentItem()), "string", getPackageName());
            String surahName= getResources().getString(resID);
            List<BookMark> bookMarksList = new ArrayList<>();
            bookMarksList.add(new BookMark(String.valueOf(viewPager.getCurrentItem()), surahName));

            Gson gson = new Gson();
            bookMarksModelJson = gson.toJson(bookMarksList);

            //Update bookmark icon
            setPageAsBookMarked();
        }

        //Save Data to SHared Pref
        SharedPreferences.Editor editor = getSharedPreferences("quranPref", MODE_PRIVATE).edit();
        editor.putString("BookMarkString", bookMarksModelJson);

        // commit writes synchronously, so an immediate page change reads the updated array.
        editor.commit();
    }

    /**
     * Scans the whole array; a single mark matching the current position is enough to show the
     * selected icon.
     */
    public void setBookMarkButtonState(){
        SharedPreferences prefs = getSharedPreferences("quranPref", MODE_PRIVATE);
        String bookMarksModelJson = prefs.getString("BookMarkString", null);

        boolean pageBookMarked = false;
        if(bookMarksModelJson!=null && !bookMarksModelJson.isEmpty()){
            Gson gson = new Gson();
            ArrayList<BookMark> bookMarksList = gson.fromJson(bookMarksModelJson, new TypeToken<List<BookMark>>(){}.getType());


            for(BookMark mark : bookMarksList){
                if (mark.pageNumber.equals(String.valueOf(viewPager.getCurrentItem()))){
                    pageBookMarked = true;
                }
            }

        }

        if(pageBookMarked){
            //Add
            setPageAsBookMarked();

        }else{
            //Remove
            removePageFromBookMarked();
        }
    }


    /**
     * Used both for real page changes and for the one-off call posted from onCreate.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.e("XXXXX Current Postion", position+"");
            // Re-reads storage on every selection, so the icon reflects changes made in
            // BookMarksActivity.
            setBookMarkButtonState();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Receives a pager position; the icon is reset only when that position is the page on screen.
     */
    public static void removeBookMarkForSelectedPage(int page){

        if (page == viewPager.getCurrentItem())
        {
            //Remove from BookMark.
            removePageFromBookMarked();

        }

    }

    public void setPageAsBookMarked(){
        // Runs on the UI thread because menu items may only be changed there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(menu!=null){
                    MenuItem bookmarkMenuItem = menu.findItem(R.id.book_mark);
                    if(bookmarkMenuItem!=null){
                        bookmarkMenuItem.setIcon(R.drawable.bookmark_selected);
                    }

                }
            }
        });



    }

    public static void removePageFromBookMarked(){
        // Goes through the stored activity instance, because a static method has no runOnUiThread
        // of its own.
        homeActivityVar.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before onCreateOptionsMenu has run there is no menu, so the reset is skipped.
                if(menu!=null){
                    MenuItem bookmarkMenuItem = menu.findItem(R.id.book_mark);
                    if(bookmarkMenuItem!=null){
                        bookmarkMenuItem.setIcon(R.drawable.bookmark);
                    }

                }
            }
        });

    }
}
