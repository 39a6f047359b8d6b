/*
 * Gathers extended details for a shop listing and passes them, with the data from the launching
 * Intent, to a PublishDialogView. initViewData reads the Intent extras, branching on the nonBrand
 * flag. It then starts three requests whose responses fill in the default contact, the
 * operate-style grid and the business-type grid. The tap handlers either flip a 0/1 flag or open a
 * chooser fragment whose callback stores the pick in a field and shows its name on the tapped
 * view. submit runs validate, then getExpandInfo turns every field and flag into one JSON string
 * for the dialog.
 */
package com.fenvetra.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.activity.homepage.DcYtKtChooseFragment;
import com.fenvetra.activity.manager.PublishDialogView;
import com.fenvetra.activity.my.company.ContactChooseFragment;
import com.fenvetra.activity.my.company.FloorChooseFragment;
import com.fenvetra.adapter.ExpandInfoAdapter;
import com.fenvetra.adapter.PublishAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.DcYtKt;
import com.fenvetra.model.Floor;
import com.fenvetra.model.Linkman;
import com.fenvetra.model.Location;
import com.fenvetra.model.ShopInfo;
import com.fenvetra.model.User;
import com.fenvetra.request.ContactRequest;
import com.fenvetra.request.DcYtKtRequest;
import com.fenvetra.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the form state between taps: picks from chooser fragments, 0/1 toggle flags and the Intent
 * data that submit forwards unchanged.
 */
public class ExpandInfoActivity extends ZdwBaseActivity {

    private GridView mGridView;
    private GridView mOperateGridView;
    private GridView mRoomGridView;
    private TextView mChooseFloorTv;
    /**
     * Set by floor(); submit sends its floorId, or an empty string while it is still null.
     */
    private Floor floor;
    /**
     * Read only when nonBrand is 0; floor() takes its floor list from here.
     */
    private ShopInfo shopInfo;
    /**
     * Read only when nonBrand is 1; it stays null otherwise.
     */
    private Location storeInfo;
    private String shopCode;
    private String name;
    private String introduction;
    private String images;
    private String reward;
    /**
     * Holds the "nonBrand" extra, which is 0 when absent. Only 0 and 1 are handled, so any other
     * value reads and forwards neither shopInfo nor storeInfo.
     */
    private int brand;
    /**
     * Set by dcType and required by validate; getExpandInfo reads dc.id with no null check.
     */
    private DcYtKt dc;
    /**
     * fz comes from rentDeduction, jg from jgType and jyModel from operateWay. Each is optional
     * and is sent as an empty string while null.
     */
    private DcYtKt fz;
    private DcYtKt jg;
    private DcYtKt jyModel;
    /**
     * Defaults to the first contact loaded by setupContact and is replaced by contact(). It is
     * still null if that list is empty or hasn't loaded yet.
     */
    private Linkman linkman;
    /**
     * Each of these flags is 1 or 0, mirroring the selected state of its toggle view, and is sent
     * as "1" or "0".
     */
    private int isPw = 0;
    private int isPy = 0;
    private int isProvideDrawings = 0;
    private int isPropertyRightsOther = 0;
    private int isOpening = 0;
    private int isHighVoltage = 0;
    private int is_drainage_water = 0;
    private int is_ac_or_cb = 0;
    private int is_junk_room = 0;
    private int isZh = 0;
    private int isGg = 0;
    /**
     * These record what the next all-tap will do. Each flips only in all() or allOperateType and
     * is never recomputed from the items' own checked states.
     */
    private boolean allchecked = false;
    private boolean allOperateTypecheckde = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand_info);
        initTopBar(R.string.expandInfo, true);
        init();
    }

    @Override
    public void initView() {
        mOperateGridView = (GridView) this.findViewById(R.id.OperateGridview);
        mGridView = (GridView) this.findViewById(R.id.gridview);
        mRoomGridView = (GridView) this.findViewById(R.id.roomGridview);
        // initViewData hides this label, so views must be bound here before initViewData runs.
        mChooseFloorTv = (TextView) this.findViewById(R.id.expand_choose_floor_tv);
    }

    @Override
    public void initViewData() {
        Intent intent = getIntent();

        // getIntExtra falls back to 0, so an Intent without the extra takes the shop branch.
        brand = intent.getIntExtra("nonBrand", 0);
        if (brand == 0) {
            shopInfo = (ShopInfo) intent.getSerializableExtra("shopInfo");
            shopCode = intent.getStringExtra("shopCode");
        }

        // The floor label is hidden here because floor() reads shopInfo.floor, and shopInfo is not
        // loaded in this branch.
        if (brand == 1) {
            mChooseFloorTv.setVisibility(View.GONE);
            storeInfo = (Location) intent.getSerializableExtra("storeInfo");
        }

        name = intent.getStringExtra("name");
        introduction = intent.getStringExtra("introduction");
        images = intent.getStringExtra("images");
        reward = this.getIntent().getStringExtra("reward");

        // The room grid takes images through PublishAdapter; getExpandInfo later sends its URLs as
        // room_drop_img.
        PublishAdapter adapter = new PublishAdapter(this, 4);
        adapter.setdefalutIconId(R.drawable.default_indoor_style_icon);
        mRoomGridView.setAdapter(adapter);

        // All three requests start together. Until each response arrives, its grid has no adapter
        // and its contact or list stays empty, so later code checks for a null adapter.
        setupContact();
        setupOperateType();
        setupYtType();

    }

    @Override
    public void initViewListener() {

    }

    /**
     * Nothing is sent unless validate passes. The bundle repeats the Intent extras under the same
     * keys and adds linkman, floorId and the expandInfo JSON, leaving publishing to the dialog.
     */
    public void submit(View v) {
        if (validate()) {
            PublishDialogView dialog = new PublishDialogView();
            Bundle b = new Bundle();
            if (brand == 0) {
                b.putSerializable("shopInfo", shopInfo);
                b.putString("shopCode", shopCode);
                // With no floor picked, floorId is sent as an empty string rather than left out.
                b.putString("floorId", floor == null ? "" : floor.floorId);
            }
            // Since these branches mirror initViewData, only the object read there is forwarded.
            if (brand == 1) {
                b.putSerializable("storeInfo", storeInfo);
            }

            b.putInt("nonBrand", brand);
            b.putString("name", name);
            b.putString("introduction", introduction);
            b.putString("images", images);
            b.putString("reward", reward);
            b.putSerializable("linkman", linkman);
            // getExpandInfo runs only after validate has passed, which guarantees dc is set.
            b.putString("expandInfo", getExpandInfo());
            dialog.setArguments(b);
            dialog.show(getSupportFragmentManager(), null);

        }

    }

    // 选择楼层
    public void floor(View v) {
        // Shows the floors of shopInfo and waits for a pick; the callback stores the floor and
        // labels the tapped view.
        FloorChooseFragment acf = new FloorChooseFragment();
        acf.setListener(new FloorChooseFragment.FloorChooseListener() {
            @Override
            public void didFloor(Floor floor) {
                // The qualified name is needed because the callback parameter shadows the floor
                // field.
                ExpandInfoActivity.this.floor = floor;
                ((TextView) v).setText(floor.floorName);
            }
        });
        // Here shopInfo must be non-null, which holds only when nonBrand is 0.
        acf.showWithFloors(this, shopInfo.floor);
    }

    // 选择经营方式
    public void operateWay(View v) {
        // The choice is stored in jyModel and later sent as mgt_way_type. The list requested is
        // JY_MODEL, not the JY list used by the operate-style grid.
        DcYtKtChooseFragment acf = new DcYtKtChooseFragment();
        acf.setListener(new DcYtKtChooseFragment.DCYtKtChooseListener() {
            @Override
            public void didType(DcYtKt dyk) {
                ExpandInfoActivity.this.jyModel = dyk;
                ((TextView) v).setText(dyk.name);
            }
        });
        acf.showWithActivity(this, DcYtKtRequest.DcYtKtType.JY_MODEL);
    }

    // 选择租金抵扣
    public void rentDeduction(View v) {
        // The pick becomes fz, which getExpandInfo sends as rent_deduction.
        DcYtKtChooseFragment acf = new DcYtKtChooseFragment();
        acf.setListener(new DcYtKtChooseFragment.DCYtKtChooseListener() {
            @Override
            public void didType(DcYtKt dyk) {
                ExpandInfoActivity.this.fz = dyk;
                ((TextView) v).setText(dyk.name);
            }
        });
        acf.showWithActivity(this, DcYtKtRequest.DcYtKtType.FZ);
    }

    /**
     * Each toggle handler works the same way: it flips the view's selected state and copies it
     * into the flag. For example, a first tap sets selected to true and isPw to 1, and a second
     * tap sets both back to false and 0.
     */
    public void isPw(View v) {
        v.setSelected(!v.isSelected());
        isPw = v.isSelected() ? 1 : 0;
    }

    public void isPy(View v) {
        v.setSelected(!v.isSelected());
        isPy = v.isSelected() ? 1 : 0;
    }

    // 是否提供图纸
    public void isProvideDrawings(View v) {
        v.setSelected(!v.isSelected());
        isProvideDrawings = v.isSelected() ? 1 : 0;
    }

    // 是否其他产权
    public void isPropertyRightsOther(View v) {
        v.setSelected(!v.isSelected());
        isPropertyRightsOther = v.isSelected() ? 1 : 0;
    }

    // 是否开口
    public void isOpening(View v) {
        v.setSelected(!v.isSelected());
        isOpening = v.isSelected() ? 1 : 0;
    }

    // 是否高压
    public void isHighVoltage(View v) {
        v.setSelected(!v.isSelected());
        isHighVoltage = v.isSelected() ? 1 : 0;
    }

    // 是否可排废水
    public void is_drainage_water(View v) {
        v.setSelected(!v.isSelected());
        is_drainage_water = v.isSelected() ? 1 : 0;
    }

    /**
     * Sent as is_ac_or_cb.
     */
    public void is_ac_or_cb(View v) {
        v.setSelected(!v.isSelected());
        is_ac_or_cb = v.isSelected() ? 1 : 0;
    }

    // 是否有杂物间
    public void is_junk_room(View v) {
        v.setSelected(!v.isSelected());
        is_junk_room = v.isSelected() ? 1 : 0;
    }

    // 是否内部装修
    public void isZh(View v) {
        // Sent under the key is_inner_decoration.
        v.setSelected(!v.isSelected());
        isZh = v.isSelected() ? 1 : 0;
    }

    // 是否可以广告牌
    public void isGg(View v) {
        // Sent under the key is_signs_billboards.
        v.setSelected(!v.isSelected());
        isGg = v.isSelected() ? 1 : 0;
    }

    // 选择地产类型
    public void dcType(View v) {
        // dc is the one chooser pick that validate requires; its id is sent as house_type.
        DcYtKtChooseFragment acf = new DcYtKtChooseFragment();
        acf.setListener(new DcYtKtChooseFragment.DCYtKtChooseListener() {
            @Override
            public void didType(DcYtKt dyk) {
                ExpandInfoActivity.this.dc = dyk;
                ((TextView) v).setText(dyk.name);
            }
        });
        acf.showWithActivity(this, DcYtKtRequest.DcYtKtType.DZ);
    }

    // 选择结构
    public void jgType(View v) {
        // jg's id is sent as structure_type.
        DcYtKtChooseFragment acf = new DcYtKtChooseFragment();
        acf.setListener(new DcYtKtChooseFragment.DCYtKtChooseListener() {
            @Override
            public void didType(DcYtKt dyk) {
                ExpandInfoActivity.this.jg = dyk;
                ((TextView) v).setText(dyk.name);
            }
        });
        acf.showWithActivity(this, DcYtKtRequest.DcYtKtType.JG);
    }

    // 选择联系人
    public void contact(View v) {
        // Opens the contact chooser; setupContact makes the contact label unclickable when only
        // one contact exists.
        ContactChooseFragment acf = new ContactChooseFragment();
        acf.setListener(new ContactChooseFragment.ContactChooseListener() {
            @Override
            public void didContact(Linkman linkman) {
                // The qualified name is needed because the callback parameter shadows the linkman
                // field.
                ExpandInfoActivity.this.linkman = linkman;
                ((TextView) v).setText(linkman.linkName);
            }
        });
        acf.showWithActivity(this);
    }

    /**
     * Checks or clears every item in the operate-style grid. Does nothing until setupOperateType
     * installs the grid's adapter when its response arrives.
     */
    public void allOperateType(View v) {
        // A null adapter means the operate-style response has not arrived, so the tap is ignored
        // and the flag stays unchanged.
        ExpandInfoAdapter adapter = (ExpandInfoAdapter) mOperateGridView.getAdapter();
        if (adapter == null) {
            return;
        }
        List<DcYtKt> data = adapter.getData();
        // With the flag false, every item is checked and the flag becomes true; the next tap
        // clears every item and sets it back to false.
        if (!allOperateTypecheckde) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).checked = true;
            }
        } else {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).checked = false;
            }
        }
        allOperateTypecheckde = !allOperateTypecheckde;
        // Changing the items alone does not redraw the grid; this call refreshes the check marks.
        adapter.notifyDataSetChanged();
    }

    // 全部
    public void all(View v) {
        // Works like allOperateType but on the business-type grid, whose checked items validate
        // requires.
        ExpandInfoAdapter adapter = (ExpandInfoAdapter) mGridView.getAdapter();
        if (adapter == null) {
            return;
        }
        List<DcYtKt> data = adapter.getData();
        if (!allchecked) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).checked = true;
            }
        } else {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).checked = false;
            }
        }
        // Redrawing before flipping the flag gives the same result, because the redraw reads only
        // the items.
        adapter.notifyDataSetChanged();
        allchecked = !allchecked;
    }

    private void setupContact() {
        // Loads the contacts of the user returned by UserDao, showing the given text while the
        // request runs.
        User user = UserDao.shareInstance(this).getTypeUser(this);
        ContactRequest request = new ContactRequest(this, user);
        request.start("正在获取联系人", new Response.Listener<List<Linkman>>() {
            @Override
            public void onResponse(List<Linkman> response) {
                // A null or empty reply leaves linkman null, and it is later sent as an empty
                // name.
                if (response != null && response.size() > 0) {
                    linkman = response.get(0);
                    TextView c = (TextView) findViewById(R.id.contact);
                    c.setText(linkman.linkName);
                    // With a single contact there is nothing else to choose, so the label stops
                    // responding to taps.
                    if (response.size() < 2) {
                        c.setClickable(false);
                    }
                }
            }
        }, null);
    }

    private void setupOperateType() {
        DcYtKtRequest request = new DcYtKtRequest(this, DcYtKtRequest.DcYtKtType.JY);
        request.start("正在请求经营风格...", new Response.Listener<List<DcYtKt>>() {
            @Override
            public void onResponse(List<DcYtKt> response) {
                // A fresh adapter replaces any earlier one, so a repeated response resets all
                // check marks in the operate-style grid.
                ExpandInfoAdapter adapter = new ExpandInfoAdapter(ExpandInfoActivity.this);
                adapter.setData(response);
                mOperateGridView.setAdapter(adapter);
            }
        }, null);
    }

    private void setupYtType() {
        DcYtKtRequest request = new DcYtKtRequest(this, DcYtKtRequest.DcYtKtType.YT);
        request.start("正在请求业态类型...", new Response.Listener<List<DcYtKt>>() {
            @Override
            public void onResponse(List<DcYtKt> response) {
                // Until this adapter is installed, validate rejects the form because no business
                // type can be checked.
                ExpandInfoAdapter adapter = new ExpandInfoAdapter(ExpandInfoActivity.this);
                adapter.setData(response);
                mGridView.setAdapter(adapter);
            }
        }, null);
    }

    /**
     * Checks the required inputs in a fixed order and stops at the first one missing, showing one
     * toast for it. For example, with rent filled in and built area empty, only the built-area
     * message appears and false is returned. Only empty text fails, so input of just spaces
     * passes.
     */
    private boolean validate() {

        String rentPrice = ((EditText) findViewById(R.id.rent_price)).getText().toString();
        String builtArea = ((EditText) findViewById(R.id.built_area)).getText().toString();
        String leaseArea = ((EditText) findViewById(R.id.lease_area)).getText().toString();

        // A null adapter means the business types never loaded; the check below treats that as no
        // selection.
        ExpandInfoAdapter adapter = (ExpandInfoAdapter) mGridView.getAdapter();

        boolean b = true;

        if (TextUtils.isEmpty(rentPrice)) {
            ToastUtil.makeText("请输入租金", 700);
            b = false;
        }
        else if (TextUtils.isEmpty(builtArea)) {
            ToastUtil.makeText("请输入建筑面积", 700);
            b = false;
        }
        else if (TextUtils.isEmpty(leaseArea)) {
            ToastUtil.makeText("请输入租赁面积", 700);
            b = false;
        }
        else if (dc == null) {
            ToastUtil.makeText("请选择地产类型", 700);
            b = false;
        }
        else if (adapter == null || TextUtils.isEmpty(adapter.getCheckTypes())) {
            ToastUtil.makeText("请选择业态类型", 700);
            b = false;
        }

        return b;
    }

    /**
     * Reads every form field and flag into a map keyed by the server's field names and returns it
     * as a JSON string. Call this only after validate returns true, because dc and the
     * business-type adapter are used without null checks.
     */
    private String getExpandInfo() {

        String rentPrice = ((EditText) findViewById(R.id.rent_price)).getText().toString();
        String builtArea = ((EditText) findViewById(R.id.built_area)).getText().toString();
        String leaseArea = ((EditText) findViewById(R.id.lease_area)).getText().toString();

        String lease_remark = ((EditText) findViewById(R.id.lease_remark)).getText().toString();
        String inc_pct = ((EditText) findViewById(R.id.inc_pct)).getText().toString();
        String pf_price = ((EditText) findViewById(R.id.pf_price)).getText().toString();
        String rent_format = ((EditText) findViewById(R.id.rent_format)).getText().toString();
        String biz_hours = ((EditText) findViewById(R.id.biz_hours)).getText().toString();
        String room_rate_pct = ((EditText) findViewById(R.id.room_rate_pct)).getText().toString();
        String consumption_group = ((EditText) findViewById(R.id.consumption_group)).getText().toString();
        String unit_price = ((EditText) findViewById(R.id.unit_price)).getText().toString();
        String shop_index = ((EditText) findViewById(R.id.shop_index)).getText().toString();
        String lease_conditions_remark = ((EditText) findViewById(R.id.lease_conditions_remark)).getText().toString();
        String rd_other_remark = ((EditText) findViewById(R.id.rd_other_remark)).getText().toString();
        String storey = ((EditText) findViewById(R.id.storey)).getText().toString();
        String floor_bearing = ((EditText) findViewById(R.id.floor_bearing)).getText().toString();
        String bay = ((EditText) findViewById(R.id.bay)).getText().toString();
        String column_spacing = ((EditText) findViewById(R.id.column_spacing)).getText().toString();
        String fire_system = ((EditText) findViewById(R.id.fire_system)).getText().toString();
        String voltage = ((EditText) findViewById(R.id.voltage)).getText().toString();
        String diameter = ((EditText) findViewById(R.id.diameter)).getText().toString();
        String daily_use_water = ((EditText) findViewById(R.id.daily_use_water)).getText().toString();
        String water_pressure = ((EditText) findViewById(R.id.water_pressure)).getText().toString();
        String gas = ((EditText) findViewById(R.id.gas)).getText().toString();
        String ac_cd = ((EditText) findViewById(R.id.ac_cd)).getText().toString();
        String tele_line = ((EditText) findViewById(R.id.tele_line)).getText().toString();
        String cable_tv = ((EditText) findViewById(R.id.cable_tv)).getText().toString();
        String broadband = ((EditText) findViewById(R.id.broadband)).getText().toString();

        String elevator = ((EditText) findViewById(R.id.elevator)).getText().toString();
        String roller_ladder = ((EditText) findViewById(R.id.roller_ladder)).getText().toString();
        String cargo_ladder = ((EditText) findViewById(R.id.cargo_ladder)).getText().toString();
        String restroom = ((EditText) findViewById(R.id.restroom)).getText().toString();
        String outlet = ((EditText) findViewById(R.id.outlet)).getText().toString();
        String exhaust_volume = ((EditText) findViewById(R.id.exhaust_volume)).getText().toString();
        String fresh_volume = ((EditText) findViewById(R.id.fresh_volume)).getText().toString();
        String exhaust_heat = ((EditText) findViewById(R.id.exhaust_heat)).getText().toString();
        String oil_sep_tank = ((EditText) findViewById(R.id.oil_sep_tank)).getText().toString();
        String sep_other = ((EditText) findViewById(R.id.sep_other)).getText().toString();
        String project_range = ((EditText) findViewById(R.id.project_range)).getText().toString();
        String house_people_amount = ((EditText) findViewById(R.id.house_people_amount)).getText().toString();
        String office_people_amount = ((EditText) findViewById(R.id.office_people_amount)).getText().toString();
        String travel_people_amount = ((EditText) findViewById(R.id.travel_people_amount)).getText().toString();
        String student_people_amount = ((EditText) findViewById(R.id.student_people_amount)).getText().toString();
        String kindergarten = ((EditText) findViewById(R.id.kindergarten)).getText().toString();
        String primary_school = ((EditText) findViewById(R.id.primary_school)).getText().toString();
        String middle_school = ((EditText) findViewById(R.id.middle_school)).getText().toString();

        String high_school = ((EditText) findViewById(R.id.high_school)).getText().toString();
        String university = ((EditText) findViewById(R.id.university)).getText().toString();
        String average_age = ((EditText) findViewById(R.id.average_age)).getText().toString();
        String mm_ratio = ((EditText) findViewById(R.id.mm_ratio)).getText().toString();
        String habits = ((EditText) findViewById(R.id.habits)).getText().toString();
        String surround_area = ((EditText) findViewById(R.id.surround_area)).getText().toString();
        String business_competite = ((EditText) findViewById(R.id.business_competite)).getText().toString();
        String competition_type = ((EditText) findViewById(R.id.competition_type)).getText().toString();
        String public_transit = ((EditText) findViewById(R.id.public_transit)).getText().toString();
        String office_building = ((EditText) findViewById(R.id.office_building)).getText().toString();
        String school = ((EditText) findViewById(R.id.school)).getText().toString();
        String hospital = ((EditText) findViewById(R.id.hospital)).getText().toString();
        String hotel = ((EditText) findViewById(R.id.hotel)).getText().toString();
        String stadium = ((EditText) findViewById(R.id.stadium)).getText().toString();
        String park = ((EditText) findViewById(R.id.park)).getText().toString();
        String scenic = ((EditText) findViewById(R.id.scenic)).getText().toString();
        String competition_brand = ((EditText) findViewById(R.id.competition_brand)).getText().toString();

        // HashMap sets no order, so the keys in the JSON may come out in any order.
        Map<String, String> params = new HashMap<String, String>();

        // dc is non-null here because validate rejects the form without it.
        params.put("house_type", dc.id);
        params.put("rent_price", rentPrice);
        params.put("built_area", builtArea);
        params.put("lease_area", leaseArea);
        // Each flag becomes the string "0" or "1", and every other value is also sent as a string.
        params.put("isPw", String.valueOf(isPw));
        params.put("isPy", String.valueOf(isPy));
        // The contact goes out by name, not by id.
        params.put("linkman", linkman == null ? "" : linkman.linkName);
        // The adapter exists here because validate checked it; the value is whatever getCheckTypes
        // returns for the checked business types.
        params.put("allowBizType", ((ExpandInfoAdapter) mGridView.getAdapter()).getCheckTypes());
        params.put("lease_remark", lease_remark);
        params.put("inc_pct", inc_pct);
        params.put("pf_price", pf_price);
        params.put("rent_format", rent_format);
        // The operate-style selection may be empty, or its list not loaded. Nothing requires it.
        params.put("mgt_style_type", mOperateGridView.getAdapter() == null ? ""
                : ((ExpandInfoAdapter) mOperateGridView.getAdapter()).getCheckTypes());
        // Optional chooser picks are sent by id, or as an empty string when none was made.
        params.put("mgt_way_type", jyModel == null ? "" : jyModel.id);
        params.put("biz_hours", biz_hours);
        params.put("room_rate_pct", room_rate_pct);
        params.put("consumption_group", consumption_group);
        params.put("unit_price", unit_price);
        params.put("shop_index", shop_index);
        params.put("lease_conditions_remark", lease_conditions_remark);
        params.put("rent_deduction", fz == null ? "" : fz.id);
        params.put("rd_other_remark", rd_other_remark);
        params.put("is_provide_drawings", String.valueOf(isProvideDrawings));
        params.put("is_propertyRights_other", String.valueOf(isPropertyRightsOther));
        params.put("storey", storey);
        params.put("floor_bearing", floor_bearing);
        params.put("structure_type", jg == null ? "" : jg.id);
        params.put("bay", bay);
        params.put("column_spacing", column_spacing);
        // The room adapter is installed in initViewData, so the cast never meets a null adapter.
        params.put("room_drop_img", ((PublishAdapter) mRoomGridView.getAdapter()).getImageUrls());
        params.put("is_opening", String.valueOf(isOpening));
        params.put("fire_system", fire_system);
        params.put("voltage", voltage);
        params.put("isHighVoltage", String.valueOf(isHighVoltage));
        params.put("diameter", diameter);
        params.put("daily_use_water", daily_use_water);
        params.put("water_pressure", water_pressure);
        params.put("gas", gas);
        params.put("is_drainage_water", String.valueOf(is_drainage_water));
        params.put("is_ac_or_cb", String.valueOf(is_ac_or_cb));
        params.put("ac_cd", ac_cd);
        params.put("tele_line", tele_line);
        params.put("cable_tv", cable_tv);
        params.put("broadband", broadband);
        params.put("elevator", elevator);
        params.put("roller_ladder", roller_ladder);
        params.put("cargo_ladder", cargo_ladder);
        params.put("restroom", restroom);
        params.put("outlet", outlet);
        params.put("is_junk_room", String.valueOf(is_junk_room));
        // The field names isZh and isGg map to these two key names.
        params.put("is_inner_decoration", String.valueOf(isZh));
        params.put("is_signs_billboards", String.valueOf(isGg));
        params.put("exhaust_volume", exhaust_volume);
        params.put("fresh_volume", fresh_volume);
        params.put("exhaust_heat", exhaust_heat);
        params.put("oil_sep_tank", oil_sep_tank);
        params.put("sep_other", sep_other);
        params.put("project_range", project_range);
        params.put("house_people_amount", house_people_amount);
        params.put("office_people_amount", office_people_amount);
        params.put("travel_people_amount", travel_people_amount);
        params.put("student_people_amount", student_people_amount);
        params.put("kindergarten", kindergarten);
        params.put("primary_school", primary_school);
        params.put("middle_school", middle_school);
        params.put("high_school", high_school);
        params.put("university", university);
        params.put("average_age", average_age);
        params.put("mm_ratio", mm_ratio);
        params.put("habits", habits);
        params.put("surround_area", surround_area);
        params.put("business_competite", business_competite);
        params.put("competition_type", competition_type);
        params.put("public_transit", public_transit);
        params.put("office_building", office_building);
        params.put("school", school);
        params.put("hospital", hospital);
        params.put("hotel", hotel);
        params.put("stadium", stadium);
        params.put("park", park);
        params.put("scenic", scenic);
        params.put("competition_brand", competition_brand);

        // JSONObject escapes each value, and toString gives compact JSON with every value a
        // string.
        return new JSONObject(params).toString();
    }

}
