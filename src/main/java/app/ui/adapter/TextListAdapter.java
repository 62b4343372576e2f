/*
 * Shows each string of the given list as the title of one row. The list is kept by reference, so
 * changes made by the caller appear after notifyDataSetChanged.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrolio.mehndidesigns.R;

import java.util.ArrayList;

public class TextListAdapter extends BaseAdapter {
    
    ArrayList<String> items;
    private LayoutInflater inflater;
    
    public TextListAdapter(Context context, ArrayList<String> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, so a null list passed to the constructor fails
        // here.
        return items.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        
        final String text = items.get(i);
        
        final ViewHolder holder;
        
        // Only new rows look up the title view, and recycled rows take it from their tag.
        if(view == null) {
            view = inflater.inflate(R.layout.listing_row, viewGroup, false);
            holder = new ViewHolder();
            holder.titleView = view.findViewById(R.id.title_txtv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        holder.titleView.setText(text);
        
        return view;
    }
    
    static class ViewHolder {
        TextView titleView;
    }
}
