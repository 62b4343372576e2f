/*
 * Shows a list of labelled radio buttons and checks the row at selectedIndex. The index starts at
 * the constructor value. A row click goes to the listener when one is set. Otherwise the adapter
 * moves the check itself and redraws the list.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.zenrolio.mehndidesigns.R;

import java.util.ArrayList;

public class OptionListAdapter extends BaseAdapter {
    private ArrayList<String> options;
    private int selectedIndex;
    private LayoutInflater inflater;
    private OnOptionSelectedListener listener;

    public OptionListAdapter(Context context, int selectedIndex, ArrayList<String> options) {
        this.options = options;
        this.selectedIndex = selectedIndex;
        inflater = LayoutInflater.from(context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.options_item_view, viewGroup, false);
            holder = new ViewHolder();
            holder.radioButton = view.findViewById(R.id.option_rdbtn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.radioButton.setText(options.get(i));
        // Every bind sets the checked state explicitly, so a recycled row never keeps the check
        // from the option it showed before.
        holder.radioButton.setChecked(selectedIndex == i);
        // The click handler is replaced on each bind, so it always reports the position this row
        // currently shows.
        view.setOnClickListener(v -> {
            // With a listener set, selectedIndex is left unchanged, and getSelectedIndex keeps
            // returning the old value until the adapter is rebuilt.
            if (listener != null) {
                listener.onOptionSelected(i);
            } else {
                selectedIndex = i;
                notifyDataSetChanged();
            }
        });

        return view;
    }

    static class ViewHolder {
        RadioButton radioButton;
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(int index);
    }
}
