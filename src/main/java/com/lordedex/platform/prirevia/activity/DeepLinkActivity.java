package com.lordedex.platform.prirevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry point for users who come from a URL link.
 * A VIEW intent is forwarded to the login screen.
 **/

public class DeepLinkActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Intent start = new Intent(this, LoginActivity.class);
            startActivity(start);
        }
        // Finishing removes this screen from the back stack, so Back from the login screen
        // does not return here; any other intent leaves nothing to show.
        finish();
    }
}
