/*
 * Shows the contact screen by inflating activity_contact_us, which the main menu's contact item
 * opens.
 */
package in.elnonix.www.dream11predictionguru.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.elnonix.www.dream11predictionguru.R;

public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
    }
}
