/*
 * Takes a phone number from an input field and a country-code picker, then either opens a WhatsApp
 * chat link for it or passes it to the system's new-contact screen. onCreate sets the layout that
 * every findViewById call here depends on. The click handlers take a View argument, and both
 * actions first reject empty input with an error dialog.
 */
package com.ixreren.kit.astrinomkit.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixreren.kit.astrinomkit.R;
import com.hbb20.CountryCodePicker;

public class WhatsAppDirect extends AppCompatActivity {
    /**
     * Assigned only in SaveContact, which reads the number back from it.
     */
    public EditText phoneInput = null;

    public void showEmptyInputError() {
        AlertDialog.Builder Inputerrordialog = new AlertDialog.Builder(WhatsAppDirect.this);
        Inputerrordialog.setCancelable(true);
        Inputerrordialog.setTitle("Error");
        Inputerrordialog.setMessage("Please Enter A Number");
        Dialog dialog = Inputerrordialog.create();
        // The dialog's window exists once create() has run, so it can be centred before show().
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    public void shakeView(View view) {
        // Plays the abtanim animation on the given view.
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.abtanim);
        view.startAnimation(myAnim);
    }

    public void contactOnWhatsApp(View v) {
        final EditText phoneNumber = (EditText) findViewById(R.id.inputField);
        String checkLength = phoneNumber.getText().toString();
        if (checkLength.isEmpty()) {
            showEmptyInputError();
        } else {
            CountryCodePicker mobile = findViewById(R.id.cpp);
            // Registering the field lets the picker join its selected code with the typed digits,
            // e.g. code 91 and "9876543210" give "919876543210".
            mobile.registerCarrierNumberEditText(phoneNumber);
            String fullNumber = mobile.getFullNumber();
            boolean installed = false;
            PackageManager pm = getPackageManager();
            try {
                // Throws NameNotFoundException when the package is absent, which is how the catch
                // below marks WhatsApp as not installed.
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            if (installed)
            {
                // Opening this link with ACTION_VIEW lets whichever app handles the URL start the
                // chat.
                String url = "https://api.whatsapp.com/send?phone="+ fullNumber;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
               else
            {
                Toast.makeText(this, "Whatsapp is not installed on your device" , Toast.LENGTH_SHORT).show();
            }

        }
    }

    public void SaveContact(View v) {
        final EditText phoneNumber = (EditText) findViewById(R.id.inputField);
        String checkLength = phoneNumber.getText().toString();
        if (checkLength.isEmpty()) {
            showEmptyInputError();
        } else {
            // Opens a contact-insert screen with the phone number prefilled, and the user still
            // confirms the save there.
            Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            phoneInput = (EditText) findViewById(R.id.inputField);
            CountryCodePicker mobile = findViewById(R.id.cpp);
            // Builds the number from the plus-prefixed code and the raw text, e.g. "+91" and
            // "9876543210".
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobile.getSelectedCountryCodeWithPlus() + phoneInput.getText());
            startActivity(intent);
        }
    }

    public void clearNumber(View v) {
        EditText phoneNumber = (EditText) findViewById(R.id.inputField);
        phoneNumber.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any handler, or findViewById finds no fields.
        setContentView(R.layout.activity_whats_app_direct);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
