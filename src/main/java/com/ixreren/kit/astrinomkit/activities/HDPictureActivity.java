/*
 * Takes a user name or profile link and fetches that profile's JSON at the link plus "?__a=1" on
 * an io thread. It reads graphql.user.profile_pic_url_hd and loads that URL into profilePicture
 * with Glide on the main thread. Any network, parse or missing-key failure ends in the same error
 * toast. viewPicture is a click handler and never reads its view argument.
 */
package com.ixreren.kit.astrinomkit.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ixreren.kit.astrinomkit.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Shows the HD profile picture of an Instagram user.
 */
public class HDPictureActivity extends AppCompatActivity {
    public EditText profileField;
    public ImageView profilePicture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hd_picture);
        profileField = findViewById(R.id.profileField);
        profilePicture = findViewById(R.id.profilePicture);
    }

    public void viewPicture(View view) {
        String input = profileField.getText().toString().trim();
        if (input.isEmpty()) {
            Toast.makeText(this, "Please enter a user name or profile link", Toast.LENGTH_SHORT).show();
            return;
        }
        // A link is used as typed; a user name is looked up on Instagram.
        String link = input.contains("/") ? input : "https://www.instagram.com/" + input + "/";
        Single.fromCallable(() -> new JSONObject(IOUtils.toString(new URL(link + "?__a=1"), StandardCharsets.UTF_8))
                        .getJSONObject("graphql").getJSONObject("user").getString("profile_pic_url_hd"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> Glide.with(this).load(url).into(profilePicture),
                        error -> Toast.makeText(this, "Could not load this profile", Toast.LENGTH_SHORT).show());
    }
}
