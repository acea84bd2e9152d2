/*
 * Records one empty-bottle recycle entry through a form of cascading pickers. initData fills the
 * fixed bottle-type choices, shows today's date and calls getData, which loads vaccine kinds,
 * vaccines and specs in a single request. processSuccessResult uses to_stype to tell that
 * catalogue reply (1) from the submit reply (2). Picking a kind filters the vaccine names, and
 * picking a name sets vacId and filters the specs. The submit button checks bottle type and count,
 * switches to_stype to 2 and posts c.recycle.add; when that succeeds the screen shows a toast and
 * closes.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.MyTvAdapter;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.VaccineInfo;
import com.gallavik.hbvaccine.bean.VaccineKindInfo;
import com.gallavik.hbvaccine.bean.VaccineSpecInfo;
import com.gallavik.hbvaccine.widget.MySpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class EmptyBottleRecycleCommitActivity extends BaseActivity implements View.OnClickListener {

    private MySpinner spn_vacKind;
    private MySpinner spn_vacName;
    private MySpinner spn_vacGuige;
    private MyTvAdapter arr_adapter1;
    private MyTvAdapter arr_adapter2;
    private MyTvAdapter arr_adapter3;
    /**
     * Kept in the same order as data_list1, so a position in the kind picker indexes this list
     * directly.
     */
    private List<VaccineKindInfo> vaccineKIList;
    private List<String> data_list1;
    private List<VaccineInfo> vaccineInfoList;
    /**
     * Names of the vaccines in the chosen kind, rebuilt on each kind pick.
     */
    private List<String> data_list2;
    /**
     * Specs of the chosen vaccine, rebuilt on each name pick and emptied on each kind pick.
     */
    private List<String> data_list3;
    private List<VaccineSpecInfo> vaccineSIL;
    private int select_index1 = -1;
    private int select_index2 = -1;
    private int select_index3 = -1;
    private int select_index4 = -1;
    /**
     * Chooses which reply processSuccessResult expects: 1 for the catalogue loaded at start, 2
     * after a submit.
     */
    private int to_stype = 1;
    private MySpinner spn_bottleType;
    private List<String> data_list4;
    private MyTvAdapter arr_adapter4;
    private EditText ed_nu;
    private TextView tv_time;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_empty_bottle_recycle_commit);
        initTitle();
        spn_vacKind = (MySpinner) findViewById(R.id.spn_vacKind);
        spn_vacName = (MySpinner) findViewById(R.id.spn_vacName);
        spn_vacGuige = (MySpinner) findViewById(R.id.spn_vacGuige);
        spn_bottleType = (MySpinner) findViewById(R.id.spn_bottleType);
        ed_nu = (EditText) findViewById(R.id.ed_nu);
        tv_time = (TextView) findViewById(R.id.tv_time);

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("空瓶回收");
        ll_left.setVisibility(View.VISIBLE);
        tv_right.setText("提交");
    }

    @Override
    protected void initData() {
        super.initData();
        data_list1 = new ArrayList<>();
        data_list2 = new ArrayList<>();
        data_list3 = new ArrayList<>();
        arr_adapter1 = new MyTvAdapter(this, data_list1);
        arr_adapter2 = new MyTvAdapter(this, data_list2);
        arr_adapter3 = new MyTvAdapter(this, data_list3);
        data_list4 = new ArrayList<>();
        data_list4.add("玻璃瓶");
        data_list4.add("塑料瓶");
        arr_adapter4 = new MyTvAdapter(this, data_list4);
        spn_bottleType.setAdapter(arr_adapter4);
        dialogFlag = 2;

        // The yyyy-MM-dd pattern gives a four-digit year with a two-digit month and day; this date
        // is only displayed and is not put into the submit parameters.
        Date date=new Date();
        SimpleDateFormat format = new SimpleDateFormat ("yyyy-MM-dd");
        String nowDate = format.format(date);
        tv_time.setText(nowDate);
        getData();
    }

    private void getData() {
        map.clear();
        // The catalogue request goes out with an empty map, so no earlier parameters are carried
        // into it.
        getServer(MyConstant.VACCINE_KIND_IP, map, false, null);

    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject obj = JSONTool.parseFromJson(res);
        if(to_stype == 1){
            vaccineKIList = VaccineKindInfo.parse(obj);
            vaccineInfoList = VaccineInfo.parse(obj);
            vaccineSIL = VaccineSpecInfo.parse(obj);
            // Only the kind list is filled here; the name and spec lists stay empty until the user
            // picks a kind and then a name.
            for (VaccineKindInfo kindInfo : vaccineKIList) {
                data_list1.add(kindInfo.getName());
            }
            // Adapters are attached only after the catalogue is parsed, so the pickers have
            // nothing to show before the reply arrives.
            spn_vacKind.setAdapter(arr_adapter1);
            spn_vacName.setAdapter(arr_adapter2);
            spn_vacGuige.setAdapter(arr_adapter3);
        } else if(to_stype ==2){
            showShortToast("提交成功");
            finish();
        }

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);



        spn_vacKind.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Choosing a kind rebuilds the name list from the vaccines with that kind id. It
                // also blanks the name and spec text and the spec list, since earlier choices may not
                // belong to the new kind.
                spn_vacKind.setMyText(data_list1.get(position));
                spn_vacKind.dismissPop();
                data_list2.clear();
                for (VaccineInfo info : vaccineInfoList) {

                    // Vaccines are matched to the chosen kind by id, not by name.
                    if (vaccineKIList.get(position).getId().equals(info.getKindId())) {
                        data_list2.add(info.getVacName());
                    }
                }
                spn_vacName.setMyText("");
                spn_vacGuige.setMyText("");
                vacId = "";
                data_list3.clear();
                arr_adapter2.notifyDataSetChanged();
                arr_adapter3.notifyDataSetChanged();


            }
        });
        spn_vacName.setOnItemSelectedListener(new AdapterView.OnItemClickListener(

        ) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                spn_vacName.setMyText(data_list2.get(position));
                spn_vacName.dismissPop();
                // The loop does not stop at the first match, so if two vaccines share a name,
                // vacId ends up holding the later one's id.
                for (VaccineInfo info : vaccineInfoList) {
                    if (info.getVacName().equals(data_list2.get(position))) {
                        vacId = info.getVacId();
                    }
                }
                data_list3.clear();
                for (VaccineSpecInfo info : vaccineSIL) {

                    // Specs are filtered by the vacId set just above, so the spec choices always
                    // follow the most recent name pick.
                    if(vacId.equals(info.getVacId())){
                        data_list3.add(info.getVacSpec());
                    }
                }
                // The old spec text is cleared because it may belong to the previously chosen
                // vaccine.
                spn_vacGuige.setMyText("");
                arr_adapter3.notifyDataSetChanged();


            }
        });
        spn_vacGuige.setOnItemSelectedListener(new AdapterView.OnItemClickListener(

        ) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                spn_vacGuige.setMyText(data_list3.get(position));
                spn_vacGuige.dismissPop();

            }
        });

        spn_bottleType.setOnItemSelectedListener(new AdapterView.OnItemClickListener(

        ) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                spn_bottleType.setMyText(data_list4.get(position));
                spn_bottleType.dismissPop();

            }
        });



    }

    /**
     * Set by the name picker and cleared by the kind picker; it is sent with the submit as it
     * stands, even when it is empty.
     */
    String vacId = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_right:
                // Only the bottle type and the count are checked before sending; the vaccine and
                // spec pickers may still be blank.
                String bottleType = spn_bottleType.getText().toString().trim();
                if(bottleType.isEmpty()){
                    showShortToast("请选择瓶子类别！");
                    break;
                }
                String nu = ed_nu.getText().toString().trim();
                if(nu.isEmpty()){
                    showShortToast("瓶子数量不能为空！");
                    break;
                }
                // to_stype must change before getServer so that the reply is handled as a submit
                // and not parsed as the catalogue again.
                to_stype = 2;

                dialogFlag = 2;
                map.clear();
                // The first bottle option sends pingType 1 and any other text sends 0.
                if("玻璃瓶".equals(bottleType)){
                    map.put("pingType","1");
                } else{
                    map.put("pingType","0");
                }
                map.put("surplusNum",nu);
                map.put("vacId",vacId);
                // The spec id is found by matching both vacId and the displayed spec text; if
                // nothing matches, vacSpecId is left out, and if several match, the last one wins.
                for (VaccineSpecInfo info : vaccineSIL) {
                    if(vacId.equals(info.getVacId()) && info.getVacSpec().equals(spn_vacGuige.getText().toString())){
                        map.put("vacSpecId",info.getSpecId());
                    }
                }
                map.put("api_method","c.recycle.add");
                getServer(MyConstant.EMPTY_BOTTES_IP, map,
                        true, null);
                break;
            default:
                break;
        }
    }
}
