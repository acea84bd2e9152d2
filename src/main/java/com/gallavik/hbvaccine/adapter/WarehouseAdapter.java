/*
 * Shows a fixed menu of six vaccine-warehouse entries, each drawn as a button that opens its own
 * screen when clicked. The count, item and id methods all read the label array, so the list length
 * and order come from it alone. getView reuses row views through a holder stored in the view's
 * tag, and the click handler maps each position to one activity by a switch.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.InvalidWarningActivity;
import com.gallavik.hbvaccine.activity.TzjlActivity;
import com.gallavik.hbvaccine.activity.VaccineGetActivity;
import com.gallavik.hbvaccine.activity.YmbsActivity;
import com.gallavik.hbvaccine.activity.YmckActivity;
import com.gallavik.hbvaccine.activity.Ymkc2Activity;

import java.util.List;
import java.util.Map;

public class WarehouseAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;
    private LayoutInflater mInflater;
    /**
     * The array order sets both the order on screen and which switch case a button reaches, so
     * reordering labels means reordering the cases too.
     */
    private String[] menuLabels = {"疫苗入库", "疫苗库存", "疫苗出库", "疫苗报损", "台账记录", "失效预警"};

    public WarehouseAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Adding a label adds a button, but a position with no matching switch case does nothing
        // when clicked.
        return menuLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return menuLabels[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, which stays stable because the menu never changes at
        // runtime.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is built only for a freshly inflated view; a recycled view already carries its
        // holder in the tag read below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_warehouse, null);
            // the holder registers itself as the view's tag
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.button.setText(menuLabels[position]);
        // The listener is set again on every bind, so a recycled button opens the screen for its
        // current position rather than the one it was first drawn for.
        holder.button.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Shifts the 0-based position onto cases 1 to 6; for example, position 2 gives
                // case 3 and opens YmckActivity.
                switch (position + 1) {
                    case 1://疫苗入库
                        Intent intent1 = new Intent(context, VaccineGetActivity.class);
                        context.startActivity(intent1);
                        break;

                    case 2://疫苗库存
                        Intent intent2 = new Intent(context, Ymkc2Activity.class);
                        context.startActivity(intent2);
                        break;

                    case 3://疫苗出库
                        Intent intent3 = new Intent(context, YmckActivity.class);
                        context.startActivity(intent3);
                        break;

                    case 4://疫苗报损
                        Intent intent4 = new Intent(context, YmbsActivity.class);
                        context.startActivity(intent4);
                        break;

                    case 5://台账记录
                        Intent intent5 = new Intent(context, TzjlActivity.class);
                        context.startActivity(intent5);
                        break;

                    case 6://失效预警
                        Intent intent6 = new Intent(context, InvalidWarningActivity.class);
                        context.startActivity(intent6);
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Finds the button once per inflated view and stores itself as the view's tag, so later binds
     * skip the lookup.
     */
    private class ViewHolder {
        Button button;

        public ViewHolder(View view) {
            button = (Button) view.findViewById(R.id.btn_warehouse);
            view.setTag(this);
        }
    }


}
