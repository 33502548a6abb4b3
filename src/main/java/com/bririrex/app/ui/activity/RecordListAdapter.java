/*
 * List adapter that shows SlideAboutActivity's fileList of DeviceFileEntry records, one row each,
 * reusing inflated rows through ViewHolder. The list is read from the activity on every call, so
 * the adapter must be notified after fileList changes.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.file.model.DeviceFileEntry;
import com.bririrex.app.sdk.utils.TaskExecutor;

class RecordListAdapter extends BaseAdapter {
    final SlideAboutActivity activity;

    RecordListAdapter(SlideAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {return this.activity.fileList.size();}
    @Override
    public Object getItem(int index) {return this.activity.fileList.get(index);}
    @Override
    public long getItemId(int index) {return index;}
    
    @Override
    public View getView(int index, View convertView, ViewGroup group) {
        ViewHolder holder;

        // A new row is inflated and its four text views are cached in a ViewHolder tag. Recycled
        // rows reuse that tag, which is why all four texts are rewritten below for every row.
        if (convertView == null) {
        	convertView = View.inflate(activity, R.layout.slide_about_record_item, null);
            
            holder = new ViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.item_name);
            holder.sizeView = (TextView)convertView.findViewById(R.id.item_size);
            holder.timeView = (TextView)convertView.findViewById(R.id.item_time);
            holder.durationView = (TextView)convertView.findViewById(R.id.item_duration);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        DeviceFileEntry entry = (DeviceFileEntry) getItem(index);
        
        // Type 0 is labelled as a photo and any other type as a video, with the file name in
        // parentheses. For example, type 0 with IMG_01.jpg gives the photo label followed by
        // (IMG_01.jpg).
        holder.nameView.setText((entry.type == 0 ? activity.getString(R.string.photo) 
                : activity.getString(R.string.video))+"("+entry.fileName+")");
        // Size text comes from TaskExecutor.formatFileSize. Time and duration use
        // SlideAboutActivity's static formatters.
        holder.sizeView.setText(TaskExecutor.formatFileSize(entry.size));
        holder.timeView.setText(SlideAboutActivity.formatTime(activity, entry));
        holder.durationView.setText(SlideAboutActivity.formatDuration(activity, entry.duration));

        return convertView;
    }
}
