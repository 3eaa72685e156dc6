/*
 * Collects improvement feedback: the user ticks any of seven suggestion checkboxes and may add
 * free text, and the send button turns these into an email body and opens an email chooser. Each
 * checkbox is paired by number with a label whose text is sent when that box is ticked.
 */
package com.briremex.vpn_ghost.ghost_paid_vpn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Improve extends AppCompatActivity {

    EditText edtEmail;
    /**
     * Checkbox cN and label tN are matched by number; the body uses tN's text when cN is checked.
     */
    CheckBox c1, c2, c3, c4, c5, c6, c7;
    TextView t1, t2, t3, t4, t5, t6, t7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve);
        edtEmail = findViewById(R.id.edtEmail);
        c1 = findViewById(R.id.cb1);
        c2 = findViewById(R.id.cb2);
        c3 = findViewById(R.id.cb3);
        c4 = findViewById(R.id.cb4);
        c5 = findViewById(R.id.cb5);
        c6 = findViewById(R.id.cb6);
        c7 = findViewById(R.id.cb7);
        t1 = findViewById(R.id.txtM1);
        t2 = findViewById(R.id.txtM2);
        t3 = findViewById(R.id.txtM3);
        t4 = findViewById(R.id.txtM4);
        t5 = findViewById(R.id.txtM5);
        t6 = findViewById(R.id.txtM6);
        t7 = findViewById(R.id.txtM7);
    }

    public void btnback(View v) {
        onBackPressed();
    }

    public void btnSendEmailImprove(View v) {
        // Only the first item has no leading newline, so if c1 is unchecked the body starts with a
        // newline; ticking c1 and c3 with free text "hi" gives t1 + "\n" + t3 + "\n\n\nhi", and
        // ticking nothing with an empty field gives "\n\n\n".
        String emailBody = "";
        if (c1.isChecked()) {
            emailBody += t1.getText().toString();
        }
        if (c2.isChecked()) {
            emailBody += "\n" + t2.getText().toString();
        }
        if (c3.isChecked()) {
            emailBody += "\n" + t3.getText().toString();
        }
        if (c4.isChecked()) {
            emailBody += "\n" + t4.getText().toString();
        }
        if (c5.isChecked()) {
            emailBody += "\n" + t5.getText().toString();
        }
        if (c6.isChecked()) {
            emailBody += "\n" + t6.getText().toString();
        }
        if (c7.isChecked()) {
            emailBody += "\n" + t7.getText().toString();
        }
        emailBody = emailBody + "\n\n\n" + edtEmail.getText().toString();
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps; the built body is
        // also used as the chooser's title.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto: feedback@mail.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Improve Suggestions");
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
        startActivity(Intent.createChooser(emailIntent, emailBody));
        // Only the free text is cleared once the chooser is started; the checkboxes keep their
        // state.
        edtEmail.setText("");
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
