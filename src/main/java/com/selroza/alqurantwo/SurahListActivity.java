/*
 * Lists surah names beside a parallel array of first printed pages, both indexed by row. A tap
 * turns the row's page into a pager position, passes it to HomeActivity through a static setter
 * and finishes, returning to the home screen.
 */
package com.selroza.alqurantwo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the surahs in order. Tapping a row moves the home pager to the surah's first page.
 */
public class SurahListActivity extends AppCompatActivity {

    ListView listView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surah_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One page per name, in the same order, or a tap reads another surah's page.
        final int[] firstPages = getResources().getIntArray(R.array.surah_pages);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1,
                getResources().getStringArray(R.array.surah_names));

        listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Example: Al-Baqarah, row 1, starts on page 2, giving position 604.
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // Converts the printed page to the pager position: 609 - 3 - page.
                HomeActivity.setSelectedPage(609 - 3 - firstPages[position]);
                finish();
            }

        });
    }

    /**
     * Up just closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
