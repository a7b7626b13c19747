/*
 * Loads the entered link in printView. Only once the page has finished loading does it pass the
 * web view's print adapter to PrintManager, under a job name taken from the link's last path
 * segment. Printing waits for onPageFinished so the adapter is created from the loaded page.
 */
package com.ixreren.kit.astrinomkit.activities;

import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixreren.kit.astrinomkit.R;

/**
 * Loads an Instagram post and sends the page to the print service, which saves it as a PDF.
 */
public class SharePrint extends AppCompatActivity {
    public EditText postField;
    public WebView printView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_print);
        postField = findViewById(R.id.postField);
        printView = findViewById(R.id.printView);
    }

    public void printPost(View view) {
        String link = postField.getText().toString().trim();
        if (link.isEmpty()) {
            Toast.makeText(this, "Please enter a post link", Toast.LENGTH_SHORT).show();
            return;
        }
        String jobName = "Instagram post " + Uri.parse(link).getLastPathSegment();
        // Each tap sets a new client that replaces the previous one, so only the latest link's job
        // name is used.
        printView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
            }
        });
        printView.loadUrl(link);
    }
}
