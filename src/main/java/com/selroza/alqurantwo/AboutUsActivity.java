package com.selroza.alqurantwo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class AboutUsActivity extends AppCompatActivity {
    private Button btnFacebook;
    /**
     * Captures the activity so the anonymous click listener can pass a Context to
     * isPackageExisted; inside the listener, this refers to the listener itself.
     */
    Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

       btnFacebook = findViewById(R.id.btnFacebook);
       btnFacebook.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               Intent facebookIntent;
               if (isPackageExisted(context, "com.facebook.katana"))
               {
                    facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
               }else{
                   facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000001"));
               }
               startActivity(facebookIntent);

           }
       });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing the activity returns to whichever screen launched it; returning true marks the
        // up action as handled.
        finish();
        return true;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false; any normal return means true.
     */
    public static boolean isPackageExisted(Context context, String targetPackage){
        PackageManager pm= context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
