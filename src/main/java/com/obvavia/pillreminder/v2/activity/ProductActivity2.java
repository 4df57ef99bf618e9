/*
 * Collects a name and a unit. When OK is pressed with a non-empty name, it adds a
 * MeasurementProduct2 to the stored catalog, logs "product_add" and closes the screen.
 */
package com.obvavia.pillreminder.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.model.MeasurementProduct2;

import unnamed.Analytics;
import unnamed.ReminderStorage;

public class ProductActivity2 extends BaseActivity2 {

    public static final String TAG = ProductActivity2.class.getSimpleName();

    public EditText nameEdit;
    public EditText unitEdit;

    public Button okButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v2_activity_product);

        nameEdit    = findViewById(R.id.name);
        unitEdit    = findViewById(R.id.unit);

        // Kept for the analytics call inside the listener, where this would refer to the listener.
        final BaseActivity2 activity = this;
        okButton    = findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String name = nameEdit.getText().toString();
                String unit = unitEdit.getText().toString();

                // An empty name leaves the screen open and saves nothing; the unit may be empty.
                if (!name.isEmpty()) {
                    MeasurementProduct2 product = new MeasurementProduct2(name, unit);
                    ReminderStorage.instance.reminder.getCatalog().addProduct(product);

                    Analytics.from(activity).logEvent("product_add", -1);

                    finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
