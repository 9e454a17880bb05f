/*
 * Lists the saved bookmarks and lets the user jump to one or delete one. onCreate reads a JSON
 * array of BookMark from the "quranPref" preferences under "BookMarkString", the same key
 * HomeActivity.bookMarkAction writes. It sorts the array, turns each pager position into a display
 * title and fills an ArrayAdapter. A tap hands the stored position to HomeActivity through its
 * static setSelectedPage and closes the screen. A long press asks for confirmation, rewrites the
 * stored array without that page, drops the row and tells HomeActivity to reset its bookmark icon.
 * A banner ad area is shown only once an ad has loaded.
 */
package com.selroza.alqurantwo;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BookMarksActivity extends AppCompatActivity {

    /**
     * Wraps the banner; the ad listener hides it when loading fails and shows it when an ad
     * arrives.
     */
    private LinearLayout adContainerView;
    private AdView mAdView;

    ArrayAdapter<String> adapter;
    /**
     * Parallel to the adapter's rows, index for index; stays null when nothing is stored.
     */
    List<BookMark> bookMarksList ;
    ListView listView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_marks);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adContainerView = findViewById(R.id.adContainerView);
        mAdView = findViewById(R.id.adView);

        //Banner Add Processor
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading runs asynchronously; the listener attached next decides whether the banner area
        // is visible.
        mAdView.loadAd(adRequest);
        addAdListner();
        listView = findViewById(R.id.list);
        ArrayList<String> list = new ArrayList<>();

        // Must match the file name and key used by HomeActivity, or this screen and the toolbar
        // icon see different bookmarks.
        SharedPreferences prefs = getSharedPreferences("quranPref", MODE_PRIVATE);
        String bookMarksModelJson = prefs.getString("BookMarkString", null);
        // A missing or empty value means no bookmarks: the list stays empty and bookMarksList is
        // left null.
        if (bookMarksModelJson!=null && !bookMarksModelJson.isEmpty() ){
            Gson gson = new Gson();
            // A TypeToken is needed because List<BookMark> loses its element type at runtime, and
            // Gson needs it to build BookMark objects.
            bookMarksList = gson.fromJson(bookMarksModelJson, new TypeToken<List<BookMark>>(){}.getType());

            // Sorts by the pager position in reverse, which is page order. Rows are added in this
            // same order, so a row's position equals its index in bookMarksList; the click and
            // removal handlers depend on that.
            Collections.sort(bookMarksList, new Comparator<BookMark>() {
                @Override
                public int compare(BookMark o1, BookMark o2) {
                    // Compares the stored strings as integers, in descending order. For example,
                    // "600" sorts before "590", so page 6 is listed before page 16.
                    return Integer.valueOf(o2.pageNumber).compareTo(Integer.valueOf(o1.pageNumber));
                }
            });


            for(int i=0; i< bookMarksList.size(); i++)
            {
                String title ="";
                BookMark bookMarKModelObj = bookMarksList.get(i);

                // Stored values are pager positions, and the pager runs backwards. Displayed page
                // = 609 - position - 3; for example, position 605 gives 4 - 3 = 1, and position
                // 590 gives 16.
                int pageNumber = 609-Integer.parseInt(bookMarKModelObj.pageNumber);
                pageNumber = pageNumber-3;

                // Positions 606, 607 and 608 give 0, -1 and -2, which have no page number, so only
                // the surah name is shown for them.
                if(pageNumber == 0 || pageNumber == -1 || pageNumber == -2 )
                {
                    title = bookMarKModelObj.surahName;
                }else{
                    // Builds a title such as "Page No: 6" followed by wide spacing and the surah
                    // name.
                    title = "Page No: "+String.valueOf(pageNumber)+"          "+bookMarKModelObj.surahName;
                }
                list.add(title);
            }

        }


        // simple_list_item_1 supplies one TextView with id text1, into which each title string is
        // placed.
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, list);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // The row position doubles as the index into bookMarksList, because both were
                // filled in the same sorted order.
                BookMark bookMarKModelObj = bookMarksList.get(position);
                // The stored value is already a pager position, so it needs no conversion before
                // being passed to the pager.
                int pageNumber = Integer.parseInt(bookMarKModelObj.pageNumber);
                // This static call works only while HomeActivity exists, since it sets the pager's
                // current item directly.
                HomeActivity.setSelectedPage(pageNumber);
                // Closing returns to HomeActivity, where the page change listener refreshes the
                // bookmark icon if the position actually changed.
                finish();
            }

        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int selectedPosition, long l) {

                // On Lollipop and later the dialog uses MyDialogTheme; earlier versions get the
                // default theme. Both branches have identical Yes and No handlers.
                if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
                    new AlertDialog.Builder(BookMarksActivity.this, R.style.MyDialogTheme)

//set title
                            .setTitle("Remove from Bookmarks")

//set message
                            .setMessage("Are you sure you want to remove from bookmark?")

//set positive button
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                // Deletes the long-pressed bookmark from storage, from both
                                // in-memory lists and, if shown, from HomeActivity's icon.
                                public void onClick(DialogInterface dialog,int which) {

                                    //Remove bookmark
                                    BookMark bookMarKModelObj = bookMarksList.get(selectedPosition);

                                    String bookMarksModelJson = "";
                                    SharedPreferences prefs = getSharedPreferences("quranPref", MODE_PRIVATE);
                                    // Re-reads storage rather than serializing bookMarksList, so
                                    // the written array starts from what is saved now.
                                    String exitstingBookMarksModelJson = prefs.getString("BookMarkString", null);

                                    if(exitstingBookMarksModelJson!=null && !exitstingBookMarksModelJson.isEmpty()){
                                        Gson gson = new Gson();
                                        ArrayList<BookMark> existingBookMarksList = gson.fromJson(exitstingBookMarksModelJson, new TypeToken<List<BookMark>>(){}.getType());

                                        ArrayList<BookMark> newBookMarksList = new ArrayList<>();
                                        boolean markRemoved = false;
                                        for(BookMark mark : existingBookMarksList){
                                            // Matching is by pageNumber string, so every stored
                                            // mark for that page is dropped, including duplicates.
                                            if (mark.pageNumber.equals(bookMarKModelObj.pageNumber)){
                                                markRemoved = true;
                                            }else{
                                                // Prepending reverses the order of the kept marks;
                                                // this screen re-sorts on every load, so the stored
                                                // order does not matter here.
                                                newBookMarksList.add(0,mark);
                                            }
                                        }
                                        // If no stored mark matched, bookMarksModelJson keeps its
                                        // initial empty string, and that empty string is what gets
                                        // written below.
                                        if(markRemoved){
                                            bookMarksModelJson = gson.toJson(newBookMarksList);
                                        }
                                    }

                                    //Save Data to SHared Pref
                                    SharedPreferences.Editor editor = getSharedPreferences("quranPref", MODE_PRIVATE).edit();
                                    editor.putString("BookMarkString", bookMarksModelJson);

                                    // commit writes synchronously, so storage is updated before
                                    // the list view changes.
                                    editor.commit();

                                    //Remove from List View
                                    adapter.remove(adapter.getItem(selectedPosition));
                                    bookMarksList.remove(selectedPosition);
                                    adapter.notifyDataSetChanged();

                                    //Remove flag from current book mark icon
                                    HomeActivity.removeBookMarkForSelectedPage(Integer.parseInt(bookMarKModelObj.pageNumber));
                                }

                            })
//set negative button
                            .setNegativeButton("No",new DialogInterface.OnClickListener() {
                                // No leaves everything unchanged; the dialog just closes.
                                public void onClick(DialogInterface dialog,int which) {
                                }
                            })
                            .show();

                }else{
                    new AlertDialog.Builder(BookMarksActivity.this )

//set title
                            .setTitle("Remove from Bookmarks")

//set message
                            .setMessage("Are you sure you want to remove from bookmark?")

//set positive button
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                // Same steps as the Lollipop branch: read the mark first, filter
                                // storage by page, commit, remove the row and the list entry at
                                // one position, then update HomeActivity.
                                public void onClick(DialogInterface dialog,int which) {
                                    //Remove bookmark
                                    BookMark bookMarKModelObj = bookMarksList.get(selectedPosition);

                                    String bookMarksModelJson = "";
                                    SharedPreferences prefs = getSharedPreferences("quranPref", MODE_PRIVATE);
                                    String exitstingBookMarksModelJson = prefs.getString("BookMarkString", null);

                                    if(exitstingBookMarksModelJson!=null && !exitstingBookMarksModelJson.isEmpty()){
                                        Gson gson = new Gson();
                                        ArrayList<BookMark> existingBookMarksList = gson.fromJson(exitstingBookMarksModelJson, new TypeToken<List<BookMark>>(){}.getType());

                                        ArrayList<BookMark> newBookMarksList = new ArrayList<>();
                                        boolean markRemoved = false;
                                        for(BookMark mark : existingBookMarksList){
                                            if (mark.pageNumber.equals(bookMarKModelObj.pageNumber)){
                                                markRemoved = true;
                                            }else{
                                                newBookMarksList.add(0,mark);
                                            }
                                        }
                                        if(markRemoved){
                                            bookMarksModelJson = gson.toJson(newBookMarksList);
                                        }
                                    }

                                    //Save Data to SHared Pref
                                    SharedPreferences.Editor editor = getSharedPreferences("quranPref", MODE_PRIVATE).edit();
                                    editor.putString("BookMarkString", bookMarksModelJson);

                                    editor.commit();

                                    //Remove from List View
                                    adapter.remove(adapter.getItem(selectedPosition));
                                    bookMarksList.remove(selectedPosition);
                                    adapter.notifyDataSetChanged();

                                    //Remove flag from current book mark icon
                                    HomeActivity.removeBookMarkForSelectedPage(Integer.parseInt(bookMarKModelObj.pageNumber));

                                }

                            })
//set negative button
                            .setNegativeButton("No",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int which) {
                                }
                            })
                            .show();
                }

                // Returning true consumes the long press, so the click listener does not also fire
                // and navigate away.
                return true;

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing the activity returns to HomeActivity.
        finish();
        return true;
    }
    /**
     * Must run after the views are found, because the callbacks toggle adContainerView's
     * visibility.
     */
    public void addAdListner(){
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
                // Reveals the area only once an ad is ready to display.
                adContainerView.setVisibility(View.VISIBLE);
            }
        });
    }
}
