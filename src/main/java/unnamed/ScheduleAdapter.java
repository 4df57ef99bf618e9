/*
 * Binds a RecyclerView of medications from the shared AppState reminder, one row per medication.
 * Each row has four pill icons, count buttons and quantity labels, one per part of the day.
 * Binding copies the medication color and the default day's count, quantity text and custom value
 * for each part into that slot's PillDrawable and label. Tapping a count button opens a
 * PillQuantityDialog for that medication position and part index.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillReminder;

public class ScheduleAdapter extends RecyclerView.Adapter {

  public AppCompatActivity activity;

  public ScheduleAdapter(AppCompatActivity activity) {
    this.activity = activity;
  }

  /**
   * Array slot i holds the views for one part of the day: 0 night, 1 morning, 2 afternoon, 3
   * evening. The holder is a non-static inner class, so the styling calls and showQuantityDialog
   * use the outer adapter's activity.
   */
  public class ScheduleViewHolder extends RecyclerView.ViewHolder {

    public TextView medicationName;
    public ImageView[] pillIcons = new ImageView[4];
    public ImageButton[] countButtons = new ImageButton[4];
    public TextView[] quantityViews = new TextView[4];
    public PillDrawable[] pillDrawables = new PillDrawable[4];

    public ScheduleViewHolder(View view) {
      super(view);
      medicationName = view.findViewById(R.id.textMedication);
      pillIcons[0] = view.findViewById(R.id.pillsNight);
      pillIcons[1] = view.findViewById(R.id.pillsMorning);
      pillIcons[2] = view.findViewById(R.id.pillsAfternoon);
      pillIcons[3] = view.findViewById(R.id.pillsEvening);

      countButtons[0] = view.findViewById(R.id.countNight);
      countButtons[1] = view.findViewById(R.id.countMorning);
      countButtons[2] = view.findViewById(R.id.countAfternoon);
      countButtons[3] = view.findViewById(R.id.countEvening);
      quantityViews[0] = view.findViewById(R.id.quantityNight);
      quantityViews[1] = view.findViewById(R.id.quantityMorning);
      quantityViews[2] = view.findViewById(R.id.quantityAfternoon);
      quantityViews[3] = view.findViewById(R.id.quantityEvening);
      // Each icon gets its own PillDrawable, so binding changes stroke color, count and custom on
      // that drawable rather than on the image view.
      pillDrawables[0] = new PillDrawable(view.getContext());
      pillDrawables[1] = new PillDrawable(view.getContext());
      pillDrawables[2] = new PillDrawable(view.getContext());
      pillDrawables[3] = new PillDrawable(view.getContext());

      pillIcons[0].setImageDrawable(pillDrawables[0]);
      pillIcons[1].setImageDrawable(pillDrawables[1]);
      pillIcons[2].setImageDrawable(pillDrawables[2]);
      pillIcons[3].setImageDrawable(pillDrawables[3]);

      // The position is read with getAdapterPosition at click time and the fixed number is the
      // part index. getAdapterPosition gives RecyclerView.NO_POSITION, which is -1, when the row
      // is no longer in the adapter.
      countButtons[0].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          showQuantityDialog(getAdapterPosition(), 0);
        }
      });
      countButtons[1].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          showQuantityDialog(getAdapterPosition(), 1);
        }
      });
      countButtons[2].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          showQuantityDialog(getAdapterPosition(), 2);
        }
      });
      countButtons[3].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          showQuantityDialog(getAdapterPosition(), 3);
        }
      });

      AlarmFixer.styleButton(countButtons[0], activity);
      AlarmFixer.styleButton(countButtons[1], activity);
      AlarmFixer.styleButton(countButtons[2], activity);
      AlarmFixer.styleButton(countButtons[3], activity);
    }
  }

  @Override
  public int getItemCount() {
    // The row count is read live from the shared reminder, so the adapter has to be notified when
    // medications are added or removed.
    return AppState.instance.pillReminder.getMedicationCount();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
    ScheduleViewHolder holder = (ScheduleViewHolder) rawHolder;
    PillReminder reminder = AppState.instance.pillReminder;

    holder.medicationName.setText(reminder.getMedication(position).getName());

    // The part's ordinal is the array index, so PartOfDay's order must match the night, morning,
    // afternoon, evening slots, and it can have at most four values.
    for (PartOfDay part : PartOfDay.values()) {
      int i = part.ordinal();

      // The stroke uses the medication's dark color; count and custom come from the schedule's
      // default day for this part.
      holder.pillDrawables[i].strokeColor = reminder.getMedication(position).getColor().getDark();
      holder.pillDrawables[i].count = reminder.getSchedule(position).getDefaultDay().getPart(PartOfDay.values()[i]).getQuantity().getCount();
      // The quantity text is HTML and is parsed with Html.fromHtml before display.
      holder.quantityViews[i].setText(Html.fromHtml(reminder.getSchedule(
          position).getDefaultDay().getPart(PartOfDay.values()[i]).getQuantity().getHtml()));
      holder.pillDrawables[i].custom = reminder.getSchedule(position).getDefaultDay()
          .getPart(PartOfDay.values()[i]).getCustom();

      // Only an explained quantity changes the label width; in other cases the layout params are
      // left as they are.
      if (reminder.getSchedule(position).getDefaultDay().getPart(PartOfDay.values()[i]).getQuantity().isExplained()) {
        holder.quantityViews[i].getLayoutParams().width = 1;
      }

    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View root = ViewInflater.inflate(parent, R.layout.activity_schedule_item, parent, false);
    return new ScheduleViewHolder(root);
  }

  public void showQuantityDialog(int position, int part) {
    // The medication position and part index travel to the dialog through its arguments bundle
    // under medicationPosition and partPosition.
    final PillQuantityDialog menu = new PillQuantityDialog();
    Bundle args = new Bundle();
    args.putInt("medicationPosition", position);
    args.putInt("partPosition", part);
    menu.setArguments(args);
    menu.show(activity.getSupportFragmentManager(), "PillQuantityDialog");
  }
}
