package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.bean.NoticeInfos;

import java.util.List;

public class NoticeInfosAdapter extends BaseAdapter{
    private List<NoticeInfos> list;
    private Context context;
    private SharedPreferences sp;
    public NoticeInfosAdapter(Context context, List<NoticeInfos> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_noticeinfos, null);
            holder.tv_notice = (TextView) convertView.findViewById(R.id.tv_notice);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        String bkId = list.get(position).getBkId();
        String farmerId = list.get(position).getFarmerId();
        // Read state is one string under key "id" in the "noticeInfo" preferences, of
        // comma-terminated keys. A notice counts as read when bkId + farmerId is one of its keys,
        // e.g. bkId "12" and farmerId "7" match "127," but not "3127,".
        sp = this.context.getSharedPreferences("noticeInfo", Context.MODE_PRIVATE);
        String id = sp.getString("id", "");
        if (("," + id).indexOf("," + bkId + farmerId + ",") != -1) {
            // Read notices are drawn with a gray background, the others with the row's white one.
            convertView.setBackgroundColor(this.context.getResources().getColor(R.color.bg_gray));
        } else {
            convertView.setBackgroundColor(this.context.getResources().getColor(R.color.white));
        }
        // Built by string concatenation, so a null name or count shows as the text "null".
        String notice =list.get(position).getFarmerName() + "有" + list.get(position).getBkCount()
                + "头（只）新增耳标的" + list.get(position).getBkName() + "需要进行二次免疫。";
        holder.tv_notice.setText(notice);
        return convertView;
    }

    public class ViewHolder{
        private TextView tv_date;
        private TextView tv_notice;
        private TextView tv_title;
    }
}
