/*
 * Shows a static screen: onCreate only inflates the keywords layout, with no data loading or other
 * logic.
 */
package in.elnonix.www.dream11predictionguru.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.elnonix.www.dream11predictionguru.R;

public class KeywordsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keywords);
    }
}
