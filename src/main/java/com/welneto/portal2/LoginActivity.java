/*
 * Logs a user in against the portal server, or skips ahead to MainActivity when a kept session is
 * stored. onCreate requests the Firebase token in the background. It fills the form from an
 * incoming "url" extra or from the Google account the user picks, and it sets up the notification
 * channel. The login button then validates the form and sends email, password, stay-logged-in
 * flag, device id and token to the server through PostData.
 */
package com.welneto.portal2;

import android.accounts.AccountManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginActivity extends AppCompatActivity {
    EditText edEmail,edPass;
    Button btnLogin;
    String email,password;
    TextView txtInternet;
    Function fn;
    CheckBox checkBox;
    String token;
    static final String CHANNEL_NAME="digital iskuul";
    static final String CHANNEL_DESC="digital desc";
    static final String CHANNEL_ID="digital_id";
    private static final int REQUEST_CODE = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edEmail = findViewById(R.id.input_email);
        edPass = findViewById(R.id.input_password);

        fn= new Function(this);

        // The token arrives asynchronously into the field that login reads. If the button is
        // pressed before this completes, the URL carries token=null.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if(task.isSuccessful()){
                    token=task.getResult().getToken();
                }else{
                    Toast.makeText(getApplicationContext(),task.getException().toString(),Toast.LENGTH_SHORT).show();
                }
            }
        });


        Intent it=getIntent();
        if(it.hasExtra("url")){
            String data=it.getStringExtra("url");
            // The extra is split on ":", with the email at index 3 and the password at index 4.
            // For example, "a:b:c:name:pw" fills the form with name and pw.
            String[] parts = data.split(":");
            edEmail.setText(parts[3]);
            edPass.setText(parts[4]);
        }

        txtInternet=findViewById(R.id.txtInternet);
        fn.checkInternet(txtInternet);

        // A stored id with stay_login "0" clears the whole session, so the next check then finds
        // no id. With "1", MainActivity starts, and with any other value neither branch runs.
        if(!fn.sharedPref("id").equalsIgnoreCase("no_data") && fn.sharedPref("stay_login").equalsIgnoreCase("0")){
            fn.clearSharedPref();
        }
        if(!fn.sharedPref("id").equalsIgnoreCase("no_data") && fn.sharedPref("stay_login").equalsIgnoreCase("1")){
            startActivity(new Intent(this,MainActivity.class));
        }

        checkBox = findViewById(R.id.chStayLogin);
        // The box is checked by default, so login sends stay=1 unless the user unticks it.
        checkBox.setChecked(true);

        btnLogin=findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        // Opens the system picker for Google accounts on every onCreate; the choice comes back in
        // onActivityResult under REQUEST_CODE.
        startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null), REQUEST_CODE);

        // NotificationChannel exists only from API 26, so older versions skip this block.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel channel=new NotificationChannel(CHANNEL_ID,CHANNEL_NAME,NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESC);
            NotificationManager manager=getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

    }

    public void login() {
        EditText[] edit={edEmail,edPass};
        if(!fn.validate(edit)){
            return;
        }

        String email = edEmail.getText().toString();
        String pass = edPass.getText().toString();
        int stay = 0;
        if (checkBox.isChecked()) {
            stay = 1;
        }

        // Only email and password pass through encodeParam; the device id and token are inserted
        // as they are.
        String url = fn.domain+"/app/ktc_json.php?sp=app_login2_sp&company_id="+fn.company+"&email=" + encodeParam(email) + "&pass=" + encodeParam(pass) + "&stay="+stay+"&device_id="+fn.android_id+"&token="+token;

        new PostData(LoginActivity.this, "Wax yar dhowr ...").execute(url);

    }

    public void register(View view) {
        startActivity(new Intent(this, WebActivity.class));
    }

    /**
     * UTF-8 is always supported, so the checked exception is rethrown unchecked. For example, "a
     * b&c" becomes "a+b%26c".
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Any other request or a cancelled picker is ignored. On success the chosen account name
        // fills the email field and is saved as device_email.
        if(requestCode==REQUEST_CODE && resultCode==RESULT_OK){
            String email =  data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            Toast.makeText(getApplicationContext(),email,Toast.LENGTH_SHORT).show();
            edEmail.setText(email);

            SharedPreferences.Editor edit =fn.sharedpreferences.edit();
            edit.putString("device_email",email);
            edit.apply();
        }
    }
}
