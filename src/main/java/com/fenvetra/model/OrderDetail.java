/*
 * Holds the full detail of an order with its contacts, floors and a list of expanded property
 * records, parsed from one JSON object. The helpers all read the first record in list:
 * getExpandInfo returns it or a blank one, isPw and isPy test its flags, and floorName turns its
 * floor_id into a label by searching the floor list. Image lists come from comma-separated URL
 * strings, split by getImages for the order and by getRoomImages for a record.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetail implements Serializable {
    public String id;
    public String shop_id;
    public String name;
    public String image;
    public String shop_code;
    public String linkman;
    public String mobile;
    public String uid;
    public String province;
    public String city;
    public String area;
    public String address;
    public String house_introduction;
    public String bc_id;
    public List<Linkman> linkList;
    /**
     * Searched by floorName for the entry whose floorId matches the first record's floor_id.
     */
    public List<Floor> floor;
    // 公共属性
    public List<ExpandInfo> list;


    /**
     * Splits image on commas into one Image per piece with fileUrl set, so "a.jpg,b.jpg" gives two
     * Images; split drops trailing empty pieces, and a null image throws NullPointerException.
     */
    public List<Image> getImages() {
        List<Image> data = new ArrayList<Image>();

        String[] is = image.split(",");
        for (int i = 0; i < is.length; i++) {
            Image im = new Image();
            im.fileUrl = is[i];
            data.add(im);
        }

        return data;
    }

    /**
     * Starts from a blank record so that a null or empty list, whose get(0) throws, still yields
     * an object with all fields null; the exception is swallowed.
     */
    public ExpandInfo getExpandInfo() {
        ExpandInfo ei =new ExpandInfo();
        try {
            ei = list.get(0);
        } catch (Exception e) {}
        return ei;
    }

    /**
     * True only when the first record's isPw is exactly "1"; a missing record or any other value
     * gives false.
     */
    public boolean isPw(){
        return   "1".equals(getExpandInfo().isPw);
    }
    public boolean isPy(){
        return   "1".equals(getExpandInfo().isPy);
    }

    /**
     * Default label kept when nothing matches or anything below throws.
     */
    public String floorName() {
        String v = "选择楼层";
        // Any failure, such as a null or empty list, a null floor_id or a null floor list, is
        // caught and leaves v at its default.
        try {
            ExpandInfo ei = list.get(0);
            // "-1" and "-2" are reserved floor ids with fixed labels, checked before the floor
            // list is searched.
            if (ei.floor_id.equals("-1")) {
                v = "多层";
            } else if (ei.floor_id.equals("-2")) {
                v = "不选择";
            } else {
                // Linear search by floorId: floor_id "3" with a Floor("3", "3F") in the list
                // returns "3F", while an id not in the list keeps the default.
                for (int i = 0; i < floor.size(); i++) {
                    if (floor.get(i).floorId.equals(ei.floor_id)) {
                        v = floor.get(i).floorName;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return v;
    }


    /**
     * Property details for the order; it is Serializable so OrderDetail, which holds a list of
     * these, can be serialized with it.
     */
    public static class ExpandInfo  implements Serializable{

        public String id;
        public String floor_id;
        public String lease_area;
        public String rent_price;
        public String isPw;
        public String isPy;
        public String allowBizType;
        // 其他所有的参数
        public String house_type;
        /**
         * Comma-separated image URLs, split by getRoomImages.
         */
        public String room_drop_img;
        public String surround_area;
        public String student_people_amount;
        public String office_people_amount;
        public String house_people_amount;
        public String travel_people_amount;
        public String oil_sep_tank;
        public String is_inner_decoration;
        public String is_signs_billboards;
        public String rd_other_remark;
        public String public_transit;
        public String elevator;
        public String rent_deduction;
        public String gas;
        public String rent_format;
        public String lease_conditions_remark;
        public String fresh_volume;
        public String exhaust_volume;
        public String kindergarten;
        public String house_type_name;
        public String primary_school;
        public String middle_school;
        public String high_school;
        public String sep_other;
        public String ac_cd;
        public String diameter;
        public String pa;
        public String fire_system;
        public String ra;
        public String is_propertyRights_other;
        public String compete;
        public String competition_brand;
        public String business_competite;
        public String mgt_style_type;
        public String habits;
        public String water_pressure;
        public String cable_tv;
        public String voltage;
        public String is_ac_or_cb;
        public String storey;
        public String is_high_voltage_db_circuit;
        public String mm_ratio;
        public String biz_hours;
        public String competition_type;
        public String broadband;
        public String floor_bearing;
        public String is_provide_drawings;
        public String supporting;
        public String tele_line;
        public String restroom;
        public String is_junk_room;
        public String inc_pct;
        public String cc;
        public String pf_price;
        public String column_spacing;
        public String daily_use_water;
        public String is_opening;
        public String project_range;
        public String unit_price;
        public String room_rate_pct;
        public String outlet;
        public String ba;
        public String bay;
        public String roller_ladder;
        public String structure_type_name;
        public String is_drainage_water;
        public String exhaust_heat;
        public String shop_index;
        public String lease_remark;
        public String consumption_group;
        public String mgt_way_type;
        public String mgt_other_remark;
        public String  school;
        public String built_area;
        public String cargo_ladder;
        public String scenic;
        public String structure_type;
        public String  hospital;
        public String park;
        public String stadium;
        public String  office_building;
        public String  hotel;
        public String university;
        public String average_age;





        /**
         * Same comma splitting as getImages but on room_drop_img; a null value throws
         * NullPointerException.
         */
        public List<Image> getRoomImages() {
            List<Image> data = new ArrayList<Image>();

            String[] is = room_drop_img.split(",");
            for (int i = 0; i < is.length; i++) {
                Image im = new Image();
                im.fileUrl = is[i];
                data.add(im);
            }

            return data;
        }




    }



    /**
     * Returns null for null or empty input; fields missing from the JSON stay null.
     */
    public static OrderDetail parserObj(String jsonString) {
        Gson gson = new Gson();
        OrderDetail data = gson.fromJson(jsonString, new TypeToken<OrderDetail>() {
        }.getType());
        return data;
    }

}
