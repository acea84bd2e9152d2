/*
 * Shows a farmer's ear tags in a two-level expandable list. newInstance stores the FarmersInfos,
 * onCreate reads it back, and initView sorts its ear tags into three groups by ear_stype. The
 * inner adapter then draws each group as a header with its tags as rows. The grouped lists live in
 * listAll, which both the adapter and the child-click handler index by group and child position.
 * Tapping a row opens the ear-tag detail screen for that row's tag.
 */
package com.gallavik.hbvaccine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.DateTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.EarTagSearchDetailActivity;
import com.gallavik.hbvaccine.bean.EarTagInfo;
import com.gallavik.hbvaccine.bean.FarmersInfos;

import java.util.ArrayList;
import java.util.List;

public class FarmerInfoTab3Fragment extends BaseFragment {
    private ExpandableListView myExpandableLV;
    private MyExAdapter mAdapter;
    private FarmersInfos mInfo;
    /**
     * Holds three lists when built: index 0 for ear_stype "1", 1 for "2" and 2 for "3". The header
     * texts in getGroupView depend on this order. It stays null when the farmer has no ear tags.
     */
    private List<List<EarTagInfo>> listAll;
    /**
     * Empty-state view that the list shows while it has no adapter or an empty one.
     */
    private View i_empty;
    private String mEartag;

    /**
     * Stores the record under the "info" key that onCreate reads back, so the fragment has to be
     * created here. A fragment built with the plain constructor has no arguments, and
     * getArguments() returns null in onCreate.
     */
    public static FarmerInfoTab3Fragment newInstance(FarmersInfos infos) {
        FarmerInfoTab3Fragment fragment = new FarmerInfoTab3Fragment();
        Bundle args = new Bundle();
        args.putSerializable("info", infos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfo = (FarmersInfos) getArguments().getSerializable("info");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_farmer_info_tab3, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // getView() is only non-null once onCreateView has returned the inflated layout, so this
        // has to run after it.
        myExpandableLV = (ExpandableListView) getView().findViewById(R.id.expand_lv_tab3);
        i_empty = getView().findViewById(R.id.i_empty);
        // If the branch below is skipped because the farmer has no ear tags, no adapter is ever
        // set and the list shows i_empty.
        myExpandableLV.setEmptyView(i_empty);
        List<EarTagInfo> earList = mInfo.getEarList();
        if (earList != null && earList.size() > 0) {
            listAll = new ArrayList<>();
            List<EarTagInfo> zhuList = new ArrayList<>();
            List<EarTagInfo> niuList = new ArrayList<>();
            List<EarTagInfo> yangList = new ArrayList<>();
            // A tag whose ear_stype is not "1", "2" or "3" matches no branch and appears in no
            // group. For example, types "1", "3", "1", "5" give group sizes 2, 0 and 1, and the
            // "5" tag is left out.
            for (EarTagInfo earInfo : earList) {
                if ("1".equals(earInfo.getEar_stype())) {
                    zhuList.add(earInfo);
                } else if ("2".equals(earInfo.getEar_stype())) {
                    niuList.add(earInfo);
                } else if ("3".equals(earInfo.getEar_stype())) {
                    yangList.add(earInfo);
                }
            }
            // All three lists are added even when empty, so the adapter always reports three
            // groups. An empty group still shows its header with no rows, and the empty view stays
            // hidden because the adapter has groups.
            listAll.add(zhuList);
            listAll.add(niuList);
            listAll.add(yangList);
            mAdapter = new MyExAdapter(getActivity());
            myExpandableLV.setAdapter(mAdapter);
            // Null removes the default expand indicator; the ImageView arrow in each group row
            // takes its place.
            myExpandableLV.setGroupIndicator(null);
        }

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // initView assigns myExpandableLV, so it must run before this. Rows, and so clicks, only
        // exist when initView has filled listAll.
        myExpandableLV.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Sends the tapped tag string as the "content" extra. Returning true marks the
                // click as handled.
                startActivity(new Intent(getActivity(), EarTagSearchDetailActivity.class).putExtra("content", listAll.get(groupPosition).get(childPosition).getEar_tag()));
                return true;
            }
        });
    }

    /**
     * Reads the fragment's listAll directly, so group and child positions map one-to-one onto
     * listAll indices.
     */
    private class MyExAdapter extends BaseExpandableListAdapter {

        private Context context;

        public MyExAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return listAll.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return listAll.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return listAll.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return listAll.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions. hasStableIds can report true because no shown code changes
            // listAll after initView builds it.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolderGroup groupHolder;
            // A recycled row already carries its holder as the tag, so the child views are looked
            // up only when a new row is inflated.
            if (convertView == null) {
                groupHolder = new ViewHolderGroup();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_info_tab3_group, parent, false);
                groupHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_tap3_group);
                groupHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_tap3_group);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (ViewHolderGroup) convertView.getTag();

            }
            // The header text comes from the position alone, matching the ear_stype order used to
            // fill listAll.
            if (groupPosition == 0) {
                groupHolder.tv_name.setText("猪耳标");
            } else if (groupPosition == 1) {
                groupHolder.tv_name.setText("牛耳标");
            } else if (groupPosition == 2) {
                groupHolder.tv_name.setText("羊耳标");
            }

            // The arrow is set on every bind because a recycled header may come from a group that
            // was in the other state.
            if (isExpanded) {
                groupHolder.iv_arrow.setBackgroundResource(R.drawable.arrow_step_right);
            } else {
                groupHolder.iv_arrow.setBackgroundResource(R.drawable.arrow_step_down);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderChild childHolder;
            if (convertView == null) {
                childHolder = new ViewHolderChild();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_tap3_info_child, parent, false);
                childHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_child_time);
                childHolder.tv_ear = (TextView) convertView.findViewById(R.id.tv_child_ear);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ViewHolderChild) convertView.getTag();
            }
            // Each field is rewritten on every bind so a recycled row never keeps another tag's
            // date or number.
            EarTagInfo earInfo = listAll.get(groupPosition).get(childPosition);
            // add_time is a millisecond string and DateTool takes seconds, so "1500000000000"
            // becomes 1500000000. An empty string clears the time text.
            if (!"".equals(earInfo.getAdd_time())) {
                childHolder.tv_time.setText(DateTool.getStringDate(Long.parseLong(earInfo.getAdd_time()) / 1000, "yyyy/MM/dd"));
            } else {
                childHolder.tv_time.setText("");
            }
            childHolder.tv_ear.setText(earInfo.getEar_tag());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private class ViewHolderGroup {
            private TextView tv_name;
            private ImageView iv_arrow;
        }

        private class ViewHolderChild {
            private TextView tv_time;
            private TextView tv_ear;
        }
    }

}
