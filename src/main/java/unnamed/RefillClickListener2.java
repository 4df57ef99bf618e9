package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the measurement dialog for the given position and measurement when clicked.
 */
public class RefillClickListener2 implements View.OnClickListener {

    public final MeasurementHistoryAdapter host;
    public final int position;
    public final int measurement;
    
    /**
     * @param host the parent fragment that provides access to the host activity
     * @param position the medication position
     * @param measurement the measurement for the part
     */
    public RefillClickListener2(MeasurementHistoryAdapter host, int position, int measurement) {
        this.host = host;
        this.position = position;
        this.measurement = measurement;
    }
    
    @Override
    public void onClick(View view){
        if (position == 0) {
            MeasurementDialog dialog = new MeasurementDialog();
            // The values travel in the arguments Bundle, so they survive the dialog fragment being
            // recreated.
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putInt("measurement", measurement);
            dialog.setArguments(args);
            // "measurement" is the fragment tag. host.fragment must be attached when clicked, or
            // getActivity() returns null.
            dialog.show(host.fragment.getActivity().getSupportFragmentManager(), "measurement");
        }
    }
}
