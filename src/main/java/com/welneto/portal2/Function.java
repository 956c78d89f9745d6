/*
 * Bundles helpers an activity needs: network checks, form validation, dialogs, sharing, the
 * private preference file and the Firebase instance token. The constructor fixes the server
 * domain, company number 1, the preference file and the device's ANDROID_ID. Callers such as
 * LoginActivity read these straight from the public fields when building requests. Preference
 * reads go through sharedPref, which returns "no_data" for a missing key so callers can tell an
 * empty session from a stored one.
 */
package com.welneto.portal2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Function {
    Activity activity;
    public static final String DigitalPref = "DigitalPref";
    public SharedPreferences sharedpreferences;


    public String domain,android_id;
    public int company;
    String token;

    public Function(Activity a) {
        activity=a;
        company = 1;
        domain="https://portal.example";
        sharedpreferences = activity.getSharedPreferences(DigitalPref,Context.MODE_PRIVATE);

        android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

    }

    public boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager =(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        return activeNetworkInfo!=null && activeNetworkInfo.isConnected();

    }
    /**
     * Only ever shows the warning; when the network is up, the view is left as it was.
     */
    public void checkInternet(TextView txt){

        if(!isNetworkAvailable()){
            txt.setText(R.string.no_internet);
            txt.setVisibility(View.VISIBLE);
        }
    }

    public String getDateTime(){
        // Gives local time as year-month-day hours:minutes:seconds on a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date currentDate = new Date();
        String today = sdf.format(currentDate);
        return today;
    }
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context or permission list, or an empty list, counts as granted. Otherwise the
        // first denied permission returns false.
        if (context == null || permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean validate(EditText[] editText){
        for(int i=0;i<editText.length;i++){
            // Stops at the first field that is blank after trimming, focuses it and shows one
            // toast. Later empty fields are reported only on the next call.
            if(editText[i].getText().toString().trim().equalsIgnoreCase("")){
                editText[i].requestFocus();
                Toast.makeText(activity, "Fadlan buuxi foomka",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
    public void showMsg(String title, String msg){
        AlertDialog alertDialog =new  AlertDialog.Builder(activity).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,"OK",new  DialogInterface.OnClickListener(){
            public  void onClick(DialogInterface dialog,int which){
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
    public void showList(String title,String[] arr){
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle(title);

        // The item listener does nothing, so the list is display-only.
        builder.setItems(arr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {


            }
        });
        AlertDialog a = builder.create();
        a.show();
    }
    public String sharedPref(String key){
        SharedPreferences sp = activity.getSharedPreferences(DigitalPref, Context.MODE_PRIVATE);
        // "no_data" marks a missing key; LoginActivity compares against it to decide whether a
        // session is stored.
        return sp.getString(key, "no_data");
    }
    public void clearSharedPref(){
        // Removes every key in the file, including id and stay_login; apply writes to disk in the
        // background.
        activity.getSharedPreferences(DigitalPref, Context.MODE_PRIVATE).edit().clear().apply();
    }
    /**
     * The listener sets the token field whenever the task finishes, but the method returns at
     * once. It returns a fresh token only when the task has already succeeded by then; otherwise
     * it returns whatever the field held before, which is null on the first call.
     */
    public String token(){
        Task<InstanceIdResult> instanceId = FirebaseInstanceId.getInstance().getInstanceId();
        instanceId.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if(task.isSuccessful()){
                    token=task.getResult().getToken();
                }else{
                    Toast.makeText(activity,task.getException().toString(),Toast.LENGTH_SHORT).show();
                }
            }
        });
        if(instanceId.isSuccessful()){
            token=instanceId.getResult().getToken();
        }
        return token;
    }
    public void shareIt(String title, String msg){
        Intent shareintent=new Intent(Intent.ACTION_SEND);
        shareintent.setType("text/plain");
        shareintent.putExtra(Intent.EXTRA_SUBJECT,title);
        shareintent.putExtra(Intent.EXTRA_TEXT,msg);
        // Wrapping the intent in a chooser lets the user pick the receiving app each time.
        activity.startActivity(Intent.createChooser(shareintent,"Share via"));
    }

}
