/*
 * Collects feedback text and, when it is not blank, hands it to a mail app the user picks, with
 * the app name as subject, then closes.
 */
package com.lorriza.videofaceanimator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Opened after a low rating: the user writes feedback and sends it by mail.
 */
public class AI_YEARD_FeedBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_yeard_feedback);
        final EditText feedback = findViewById(R.id.feedback);

        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces or newlines count as empty, so it gets the
                // toast and no mail.
                String text = feedback.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please write your feedback", Toast.LENGTH_SHORT).show();
                    return;
                }
                // SENDTO with a bare mailto: URI lets only mail apps answer, and no recipient is
                // filled in.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                mail.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(mail, "Send feedback"));
                // Finishing right after the chooser opens means that coming back from the mail app
                // skips this screen.
                finish();
            }
        });
    }
}
