package unnamed;

import android.content.Intent;
import android.view.View;

import com.obvavia.pillreminder.v2.activity.MedicationActivity2;

/**
 * Open given medication in MedicationActivity2.
 */
public class MedicationClickListener implements View.OnClickListener {
    // Owner ----------------------------
    public final MedicationListAdapter owner;
    /**
     * Read at click time, so the medication opened is whatever the holder shows when clicked.
     */
    public final MedicationListAdapter.MedicationViewHolder holder;

    // Constructor ------------------------------
    /**
     * Basic constructor.
     * @param owner       Owner of this listener
     * @param holder  View holder object to open
     */
    public MedicationClickListener(MedicationListAdapter owner, MedicationListAdapter.MedicationViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }


    // Methods ----------------------------------
    @Override
    public void onClick(View v) {

        Intent intent = new Intent(this.owner.context,
                MedicationActivity2.class);

        // The receiving activity must read this extra under the same "medication" key.
        intent.putExtra("medication", this.holder.getMedication());

        this.owner.context.startActivity(intent);
    }
}
