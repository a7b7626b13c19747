/*
 * Checks WhatsAppDirect's handlers for a number typed with a country code: save as contact, open a
 * chat, and clear. The handlers are called directly with null views, and the picker is set to code
 * 91, so the full number is +91 followed by the field. Opening a chat gives a toast while no
 * "com.whatsapp" package is installed, an api.whatsapp.com link without the "+" once it is, and a
 * dialog when the field is empty.
 */
package com.ixreren.kit.astrinomkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.ixreren.kit.astrinomkit.activities.WhatsAppDirect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WhatsAppDirectTest extends AppTest {
    @Test
    public void numberOpensChatOrSavesContact() {
        WhatsAppDirect activity = Robolectric.buildActivity(WhatsAppDirect.class).setup().get();
        EditText field = activity.findViewById(R.id.inputField);
        ((CountryCodePicker) activity.findViewById(R.id.cpp)).setCountryForPhoneCode(91);
        field.setText("9876543210");

        activity.SaveContact(null);
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("+919876543210", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        activity.contactOnWhatsApp(null);
        // Robolectric's package manager has no "com.whatsapp" package yet, so the chat cannot
        // open.
        assertEquals("Whatsapp is not installed on your device", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // A PackageInfo with only the package name set is enough for the installed check to pass.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        activity.contactOnWhatsApp(null);
        assertEquals("https://api.whatsapp.com/send?phone=919876543210", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.SaveContact(null); // the picker now formats the registered field as 98765 43210
        // Spaces are stripped because of that formatting; the digits must still form
        // +919876543210.
        assertEquals("+919876543210", shadowOf(activity).getNextStartedActivity()
                .getStringExtra(ContactsContract.Intents.Insert.PHONE).replace(" ", ""));

        activity.clearNumber(null);
        assertEquals("", field.getText().toString());
        activity.contactOnWhatsApp(null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please Enter A Number", message.getText().toString());
    }
}
